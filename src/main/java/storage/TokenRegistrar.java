/*
 * Saves a push token into SessionStore for the application; nothing is sent from here.
 */
package storage;

import android.app.Application;

import session.SessionStore;

/** Keeps a new push token; UserProfile sends it with the next device registration. */
public class TokenRegistrar {

    public static void registerToken(Application application, String token) {
        SessionStore.setToken(application, token);
    }
}
