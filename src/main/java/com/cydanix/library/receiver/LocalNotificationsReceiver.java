/*
 * Subclasses give the small icon and supply the title, the text and the tap intent.
 * invokeNotification first makes sure the channel exists on Android 8 and later, then wraps the
 * intent in a pending intent keyed by the notification id, and posts a notification whose text
 * expands in full.
 */
package com.cydanix.library.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.cydanix.library.R;

/**
 * Base of the receiver of the app's scheduled local notifications (reminders to come back): the
 * subclass reads the broadcast and posts the notification through invokeNotification.
 */
public abstract class LocalNotificationsReceiver extends BroadcastReceiver {

    /**
     * Every notification shares this channel. The id must stay the same, since the system keeps
     * the user's settings per channel id.
     */
    private static final String CHANNEL_ID = "local_notifications";

    /**
     * The small icon of the notifications.
     */
    @DrawableRes
    public abstract int getIconResource();

    /**
     * Posts a notification under the id, replacing an earlier one of the same id; tapping it starts
     * the given activity intent and dismisses it.
     */
    protected void invokeNotification(Context context, int id, String title, String copy, Intent notificationIntent) {
        // Runs on every post, since creating a channel that already exists is allowed and only
        // refreshes its name.
        createChannel(context);
        // The notification id doubles as the request code, so each id gets its own pending intent
        // and UPDATE_CURRENT refreshes its extras. FLAG_IMMUTABLE stops the sender from altering
        // the intent.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, id, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // BigTextStyle shows the whole copy when the notification is expanded, while the collapsed
        // view shows one line of it.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(getIconResource())
                .setContentTitle(title)
                .setContentText(copy)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(copy))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }

    private static void createChannel(Context context) {
        // Channels exist only from Android 8 (API 26); older versions ignore the builder's channel
        // id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.local_notifications_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
