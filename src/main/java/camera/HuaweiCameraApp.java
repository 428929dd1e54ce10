/*
 * Passes the module name "VrCapture" to ModuleInfo and reports ACTION_CAPTURE as the module's
 * intent action through getIntentAction.
 */
package camera;

import android.app.Activity;

import modules.ModuleInfo;

/**
 * The camera app of the Huawei CV60 360° camera ("VrCapture"). It takes a picture into DCIM/CV60
 * and returns; DownloadHuawei installs it when it is missing.
 */
public class HuaweiCameraApp extends ModuleInfo {
    public static final String ACTION_CAPTURE = "com.huawei.vrcapture.action.CAPTURE";

    public HuaweiCameraApp(Activity activity) {
        super("VrCapture");
    }

    @Override
    public String getIntentAction() {
        return ACTION_CAPTURE;
    }
}
