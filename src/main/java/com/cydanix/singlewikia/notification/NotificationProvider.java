/*
 * Builds the language notification and cancels notifications by id, using the system notification
 * manager fetched once at construction. The notification's tap action is a broadcast carrying the
 * language receiver's open action. Because of that, a receiver handles the tap rather than an
 * activity. The notification dismisses itself once tapped.
 */
package com.cydanix.singlewikia.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.receiver.LanguageNotificationReceiver;

public class NotificationProvider {
    private final Context context;
    private final NotificationManager notificationManager;

    public NotificationProvider(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void cancel(int id) {
        notificationManager.cancel(id);
    }

    public Notification getLanguageNotification(String language) {
        // The language name is substituted into the localized content string as its format
        // argument.
        String content = context.getString(R.string.language_push_content, language);

        return new Notification.Builder(context)
                .setContentTitle(context.getString(R.string.app_name_full))
                .setContentText(content)
                .setSmallIcon(R.drawable.ic_fandom_notification)
                .setContentIntent(getHomeIntent())
                .setAutoCancel(true)
                .build();
    }

    private PendingIntent getHomeIntent() {
        Intent intent = new Intent(LanguageNotificationReceiver.ACTION_OPEN_NOTIFICATION);
        // Limiting the intent to this app's package means only this app's receivers get the
        // broadcast.
        intent.setPackage(context.getPackageName());

        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }
}
