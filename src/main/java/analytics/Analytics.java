/*
 * Writes each event's name to the system log under the tag "Analytics" and to Crashlytics as a
 * breadcrumb line prefixed "event: ". Any exception from the crash reporter is caught, so
 * reporting still returns to the caller when that reporter is unavailable.
 */
package analytics;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Reports what the user does: each event goes to the log and, as a breadcrumb, to the crash
 * reports, so a report shows the steps that led to it.
 */
public class Analytics {

    public static void log(Context context, AnalyticsEvent event) {
        Log.i("Analytics", event.name());
        try {
            FirebaseCrashlytics.getInstance().log("event: " + event.name());
        } catch (Exception ignored) {
            // crash reporting is not set up in this process
        }
    }
}
