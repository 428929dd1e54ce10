/*
 * Drives MyFireBaseMessagingService directly, the way the Firebase messaging library would on a
 * device, and checks the results through Robolectric's NotificationManager shadow and the test
 * backend. One test gives the service a token and then a message with a notification part. It
 * checks the posted notification's title, text and channel, then starts MainActivity so its device
 * registration reaches the server carrying that token. The other test shows that a data-only
 * message posts nothing.
 */
package ir.ixrevel.ixrevel.fcm;

import static ir.ixrevel.ixrevel.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import ir.ixrevel.ixrevel.main.MainActivity;

/** Push messages: shown as notifications; a new token goes with the next device registration. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Builds a RemoteMessage from a raw bundle, as the library receives it. RemoteMessage reads
     * its notification part from the gcm.n. keys, so without them the message carries only the
     * "from" and "offer" data.
     */
    private static RemoteMessage message(boolean withNotification) {
        Bundle data = new Bundle();
        data.putString("from", "sender-1");
        data.putString("offer", "30%");
        if (withNotification) {
            data.putString("gcm.n.e", "1");
            data.putString("gcm.n.title", "New offer");
            data.putString("gcm.n.body", "Tours are 30% off this week");
        }
        return new RemoteMessage(data);
    }

    @Test
    public void messageIsShownAndNewTokenGoesWithTheNextRegistration() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Signs in against the rule's server first, so the later MainActivity start has an account
        // to register the device for. The returned phone is the key the server stores the device
        // record under.
        String phone = signIn(app, backend.server, "9120000019");
        MyFireBaseMessagingService service = Robolectric.buildService(MyFireBaseMessagingService.class).create().get();

        // Device point: Google Play services hands the running app a new token and then a message.
        service.onNewToken("token-A1");
        service.onMessageReceived(message(true));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow looks up the notification posted with id 0 and no tag, so this also requires
        // the service to post under that id.
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("New offer", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tours are 30% off this week", shown.extras.getString(Notification.EXTRA_TEXT));
        // The channel lookup returns non-null only if the service created the channel it posted
        // on.
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));

        // the next start registers the device with the kept token
        Robolectric.buildActivity(MainActivity.class).setup();
        // Registration reaches the server asynchronously after the start, so the test polls until
        // the device record exists before reading it.
        await(() -> backend.server.device(phone) != null);
        Map<String, Object> device = backend.server.device(phone);
        assertEquals("token-A1", device.get("firebaseToken"));
    }

    @Test
    public void dataOnlyMessageShowsNothing() {
        MyFireBaseMessagingService service = Robolectric.buildService(MyFireBaseMessagingService.class).create().get();
        service.onMessageReceived(message(false));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // size() counts every notification posted in this test's application, so zero means the
        // data-only message posted nothing at all.
        assertEquals(0, shadowOf(manager).size());
    }
}
