/*
 * Stores the dialling prefix and the national number as two separate settings and joins them on
 * read. getPhoneNumber and getDeviceId return the same text, so changing the saved number also
 * changes the device id.
 */
package device;

import android.content.Context;

import storage.Preferences;

/**
 * The identity of this install: the phone number the user signed in with. The full number
 * ("+98" and the national number) is the device id that the server and the tours know.
 */
public class DeviceIdentifier {
    private static final long PREFIX_KEY = 1L;
    private static final long PHONE_KEY = 2L;

    public static void savePhone(Context context, String prefix, String phone) {
        Preferences.putString(context, PREFIX_KEY, prefix);
        Preferences.putString(context, PHONE_KEY, phone);
    }

    /** The national number as typed at login, or null before the first login. */
    public static String getSavedPhone(Context context) {
        return Preferences.getString(context, PHONE_KEY);
    }

    /** The full number, such as "+989123456789", or null before the first login. */
    public static String getPhoneNumber(Context context) {
        String phone = getSavedPhone(context);
        // The saved number decides: without it nothing is returned, even if a prefix is stored.
        if (phone == null) {
            return null;
        }
        String prefix = Preferences.getString(context, PREFIX_KEY);
        // A missing prefix gives the bare national number, for example "9123456789".
        return (prefix == null ? "" : prefix) + phone;
    }

    public static String getDeviceId(Context context) {
        return getPhoneNumber(context);
    }
}
