/*
 * Reads Setting.HD_STITCHING on every call and caches nothing, so a change in the settings applies
 * at once.
 */
package data;

import android.content.Context;

import storage.Setting;

/** Whether the phone camera's panoramas are stitched in HD, a user setting. */
public class QualitySettings {

    public static boolean isHd(Context context) {
        return Setting.HD_STITCHING.isOn(context);
    }
}
