package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Crashlytics (crash reports sent to Google), which needs its online settings
 * and sessions to start. It writes what the app reports to the log; a recorded exception comes
 * with the user id and the custom keys set before it.
 */
public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private String userId;
    private final Map<String, String> keys = new LinkedHashMap<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void setUserId(String id) {
        userId = id;
        Log.i(TAG, "user " + id);
    }

    public synchronized void setCustomKey(String key, String value) {
        keys.put(key, value);
        Log.i(TAG, key + " = " + value);
    }

    /**
     * Only goes to the log here, while Crashlytics keeps these messages and sends the recent ones
     * with the next report.
     */
    public void log(String message) {
        Log.i(TAG, message);
    }

    public synchronized void recordException(Throwable throwable) {
        Log.w(TAG, "recorded for user " + userId + " " + keys, throwable);
    }
}
