/*
 * Meets the ConnectivityMonitor contract with empty callbacks. Callers can start, stop and destroy
 * it like the real monitor without checking which one they hold.
 */
package requests;

import com.bumptech.glide.manager.ConnectivityMonitor;

/**
 * The monitor handed out without ACCESS_NETWORK_STATE: connectivity can't be read then, so it
 * registers nothing and never calls its listener.
 */
final class NullConnectivityMonitor implements ConnectivityMonitor {
    @Override
    public void onStart() {
        // nothing to watch without the permission
    }

    @Override
    public void onStop() {
        // nothing was registered
    }

    @Override
    public void onDestroy() {
        // nothing to release
    }
}
