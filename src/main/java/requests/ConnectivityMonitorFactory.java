/*
 * Lets callers choose how a Glide ConnectivityMonitor is built for a given context and listener.
 */
package requests;

import android.content.Context;

import com.bumptech.glide.manager.ConnectivityMonitor;

/**
 * Builds a {@link ConnectivityMonitor} instance.
 */
public interface ConnectivityMonitorFactory {
    ConnectivityMonitor createMonitor(Context context, ConnectivityMonitor.ConnectivityListener listener);
}
