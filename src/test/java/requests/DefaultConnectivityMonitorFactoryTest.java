/*
 * Tests the Glide `ConnectivityMonitor` made by `DefaultConnectivityMonitorFactory`.
 * `setConnected` changes the shadow's active network and broadcasts `CONNECTIVITY_ACTION`, and the
 * test records every state the monitor passes to its listener. It checks that a monitor without
 * the network-state permission reports nothing, that a monitor with it reports only real changes
 * between `onStart` and `onStop`, and that it says nothing after stopping.
 */
package requests;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.bumptech.glide.manager.ConnectivityMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultConnectivityMonitorFactoryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void setConnected(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network, or null for no active network at all.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idles the main looper so the broadcast reaches the registered receivers before the
        // method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportsChangesWhileStartedOnlyWithNetworkStatePermission() {
        List<Boolean> changes = new ArrayList<>();
        DefaultConnectivityMonitorFactory factory = new DefaultConnectivityMonitorFactory();
        // Starts disconnected, so the switch to connected below would be a change worth reporting.
        setConnected(false);
        ConnectivityMonitor withoutPermission = factory.createMonitor(app, changes::add);
        withoutPermission.onStart();
        setConnected(true);
        // The app has not been granted `ACCESS_NETWORK_STATE` yet, so this monitor must report
        // nothing.
        assertEquals(0, changes.size());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityMonitor monitor = factory.createMonitor(app, changes::add);
        // Starts while connected, the state left by the earlier call.
        monitor.onStart();
        setConnected(false);
        // The repeated false is no change, so it is reported once.
        setConnected(false);
        setConnected(true);
        monitor.onStop();
        // Sent after `onStop`, so it must not be reported.
        setConnected(false);
        // Only the two real changes are recorded: connected to disconnected, then back.
        assertEquals(List.of(false, true), changes);
    }
}
