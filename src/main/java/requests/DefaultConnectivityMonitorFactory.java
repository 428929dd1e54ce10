package requests;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.manager.ConnectivityMonitor;

/**
 * A default {@link ConnectivityMonitorFactory} that returns a {@link DefaultConnectivityMonitor}
 * if the ACCESS_NETWORK_STATE permission is granted and otherwise returns a
 * {@link NullConnectivityMonitor}.
 */
public class DefaultConnectivityMonitorFactory implements ConnectivityMonitorFactory {
    @Override
    public ConnectivityMonitor createMonitor(
            Context context, ConnectivityMonitor.ConnectivityListener listener) {
        // Only PERMISSION_GRANTED counts as granted; any other result from checkSelfPermission is treated as a
        // missing permission.
        boolean hasPermission =
                ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE")
                        == PackageManager.PERMISSION_GRANTED;
        // The message is written only when the ConnectivityMonitor tag is enabled at DEBUG level.
        if (Log.isLoggable("ConnectivityMonitor", Log.DEBUG)) {
            Log.d(
                    "ConnectivityMonitor",
                    hasPermission
                            ? "ACCESS_NETWORK_STATE permission granted, registering connectivity monitor"
                            : "ACCESS_NETWORK_STATE permission missing, cannot register connectivity monitor");
        }

        // Both branches return a monitor, so callers never get null when the permission is
        // missing.
        return hasPermission
                ? new DefaultConnectivityMonitor(context, listener)
                : new NullConnectivityMonitor();
    }
}
