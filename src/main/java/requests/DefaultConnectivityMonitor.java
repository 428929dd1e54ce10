/*
 * Tracks whether the device has a connected active network and reports only changes. onStart takes
 * a fresh reading and registers a receiver for the connectivity broadcast. Each broadcast reads
 * again and calls the listener only if the value flipped. onStop and onDestroy unregister, and the
 * registered flag keeps registering and unregistering paired in any call order.
 */
package requests;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bumptech.glide.manager.ConnectivityMonitor;

/**
 * While started, listens to the system's connectivity broadcasts and tells the listener each time
 * the device goes on or off line.
 */
final class DefaultConnectivityMonitor implements ConnectivityMonitor {
    private final Context context;
    private final ConnectivityListener listener;
    /**
     * The last reading, which the receiver compares against so repeated broadcasts with no change
     * stay silent.
     */
    private boolean connected;
    private boolean registered;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean wasConnected = connected;
            connected = isConnected();
            // A broadcast for switching from wifi to mobile data, for example, leaves connected
            // true and calls nothing.
            if (wasConnected != connected) {
                listener.onConnectivityChanged(connected);
            }
        }
    };

    DefaultConnectivityMonitor(Context context, ConnectivityListener listener) {
        // Keeping the application context means the monitor holds no shorter-lived context.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    private boolean isConnected() {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void onStart() {
        if (!registered) {
            // Reading before registering gives the receiver a current baseline, so a change that
            // happened while stopped is not reported as a flip.
            connected = isConnected();
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    @Override
    public void onStop() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    @Override
    public void onDestroy() {
        // Destroy unregisters just as a stop does. After an earlier stop it does nothing.
        onStop();
    }
}
