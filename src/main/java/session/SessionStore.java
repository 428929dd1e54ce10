/*
 * Keeps the token as plain text under key 12 of Preferences. getToken gives null when none has
 * been stored.
 */
package session;

import android.content.Context;

import storage.Preferences;

/** The push (FCM) token of this install, sent to the server when the device registers. */
public class SessionStore {
    private static final long KEY = 12L;

    public static String getToken(Context context) {
        return Preferences.getString(context, KEY);
    }

    public static void setToken(Context context, String token) {
        Preferences.putString(context, KEY, token);
    }
}
