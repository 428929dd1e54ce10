package mode;

import android.content.Context;

import storage.Setting;

/** Advanced mode, a user setting: 2D or 3D tours, importing a tour, narration. */
public class AdvanceMode {

    /**
     * Reads the ADVANCED_MODE setting on every call; nothing is cached here.
     */
    public static boolean isAdvance(Context context) {
        return Setting.ADVANCED_MODE.isOn(context);
    }
}
