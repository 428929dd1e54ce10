/*
 * Answers whether export is offered by reading the EXPORT_BUTTON setting, which is on by default.
 */
package sync;

import android.content.Context;

import storage.Setting;

/** Whether tours on this device offer the export button, a user setting. */
public class SyncSettings {

    public static boolean isEnabled(Context context) {
        return Setting.EXPORT_BUTTON.isOn(context);
    }
}
