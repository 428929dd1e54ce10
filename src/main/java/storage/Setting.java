/*
 * Stores each on/off setting as the string "true" or "false" under its numeric key in Preferences.
 * Reading it back gives the enum's default when nothing has been stored.
 */
package storage;

import android.content.Context;

/**
 * The user's on/off choices among the app's settings (Preferences), each under its key, with the
 * value it has until the user changes it (SettingsFragment).
 */
public enum Setting {
    /** guides and confirmations while capturing */
    GUIDES(7, true),
    /** 2D or 3D tours, importing a tour, narration */
    ADVANCED_MODE(8, false),
    /** the phone camera's panoramas are stitched in HD */
    HD_STITCHING(9, false),
    /** tours on this device offer the export button */
    EXPORT_BUTTON(10, true);

    private final long key;
    private final boolean defaultOn;

    Setting(long key, boolean defaultOn) {
        this.key = key;
        this.defaultOn = defaultOn;
    }

    public boolean isOn(Context context) {
        String value = Preferences.getString(context, key);
        // An absent string means the user never chose, so the default holds. Any stored string
        // other than a case-insensitive "true" reads as off.
        return value == null ? defaultOn : Boolean.parseBoolean(value);
    }

    public void set(Context context, boolean on) {
        Preferences.putString(context, key, String.valueOf(on));
    }
}
