/*
 * Reads the download address from a string resource on each call, so the value for the current
 * configuration is always used.
 */
package huawei;

import android.content.Context;

import ir.ixrevel.ixrevel.R;

/** Where the Huawei 360 camera app (the "VrCapture" module) is downloaded from: a setting. */
public class Huawei360 {
    private final Context context;

    public Huawei360(Context context) {
        this.context = context;
    }

    public String getUrl() {
        return context.getString(R.string.huawei_app_url);
    }
}
