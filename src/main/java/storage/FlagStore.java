/*
 * Stores booleans as the text "true" or "false" through Preferences.
 */
package storage;

import android.content.Context;

/** Flags of the app among its settings (Preferences). A flag never written is on. */
public class FlagStore {

    public static boolean checkFlag(Context context, long key) {
        // Only the exact text "false" turns a flag off. Null, "true" or any other text reads as
        // on.
        return !"false".equals(Preferences.getString(context, key));
    }

    public static void setFlag(Context context, long key, boolean value) {
        Preferences.putString(context, key, String.valueOf(value));
    }
}
