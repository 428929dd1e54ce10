package settings;

import android.content.Context;

import storage.Setting;

/** Whether guides and confirmations are shown while capturing, a user setting. */
public class GuideUtils {

    /**
     * Reads the GUIDES setting anew on every call.
     */
    public static boolean check(Context context) {
        return Setting.GUIDES.isOn(context);
    }
}
