/*
 * Turns Firebase Cloud Messaging pushes into notifications on the device and hands each refreshed
 * registration token to TokenRegistrar. When a message carries a notification payload,
 * onMessageReceived passes its title and body to showNotification. showNotification builds a
 * notification with the default notification sound on the "messages" channel and posts it. A
 * data-only message is logged by sender and produces nothing else.
 */
package ir.ixrevel.ixrevel.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.utils.AppUtils;

import storage.TokenRegistrar;

public class MyFireBaseMessagingService extends FirebaseMessagingService {
    /**
     * The builder uses this channel id, and on API 26 and later the channel with this id is
     * created just before posting, so the two must match.
     */
    private static final String CHANNEL_ID = "messages";

    private void showNotification(String title, String message) {
        // The sound is set on the builder; on API 26 and later the channel's own settings govern
        // sound instead.
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(sound);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification shows only on a channel the app has created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.message), NotificationManager.IMPORTANCE_DEFAULT));
        // Every notification is posted with id 0, so a new message replaces the one still shown
        // instead of stacking. setAutoCancel removes it when the user taps it.
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        AppUtils.logMessage("From: " + remoteMessage.getFrom());
        // Check if message contains a notification payload.
        RemoteMessage.Notification notification = remoteMessage.getNotification();

        // Data-only messages have no notification object, so they are skipped here.
        if (notification != null) {
            showNotification(notification.getTitle(), notification.getBody());

        }
    }
    @Override
    public void onNewToken(String token) {
        // The token is registered against the application context rather than the service, which
        // may be stopped once this call returns.
        super.onNewToken(token);

        // Register the new token
        TokenRegistrar.registerToken(getApplication(), token);
    }
}
