/*
 * Stores numbers as decimal text through Preferences and parses them back on reading.
 */
package storage;

import android.content.Context;

/** Numbers among the settings of Preferences; null when the key holds no number. */
public class LongStore {

    public static Long getLong(Context context, long key) {
        String value = Preferences.getString(context, key);
        try {
            // Text that is not a long, such as "abc" or a number beyond the long range, gives
            // null, like a missing key.
            return value == null ? null : Long.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static void putLong(Context context, long key, long value) {
        Preferences.putString(context, key, String.valueOf(value));
    }
}
