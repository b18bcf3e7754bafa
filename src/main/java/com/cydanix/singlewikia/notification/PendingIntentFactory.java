/*
 * Builds the PendingIntents that scheduled alarms fire, one kind for each receiver. Both methods
 * pass FLAG_UPDATE_CURRENT, so building an intent again for an id that is still pending keeps that
 * pending intent but replaces its extras, and the receiver gets the newest copy text or
 * notification. A local intent and a language intent never match each other, even under the same
 * id, because their target class and action differ.
 */
package com.cydanix.singlewikia.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cydanix.library.util.IntentActions;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.receiver.LanguageNotificationReceiver;
import com.cydanix.singlewikia.receiver.SwaLocalNotificationsReceiver;

/**
 * Builds the broadcasts that scheduled alarms send to the app's notification receivers. The
 * notification id is the request code, so the intents of different ids never replace each other
 * and one built again for an id matches the one scheduled, e.g. to cancel it.
 */
public class PendingIntentFactory {

    /**
     * Only id 1 gets the first-time copy; every other id, 0 and negatives included, gets the
     * reminder copy.
     */
    private static final int FIRST_LOCAL_NOTIFICATION_ID = 1;

    private final Context context;

    public PendingIntentFactory(Context context) {
        this.context = context;
    }

    /**
     * Asks SwaLocalNotificationsReceiver to post local notification {@code notificationId}: the
     * first one invites the user back, the later ones remind them.
     */
    public PendingIntent createLocalNotificationPendingIntent(int notificationId) {
        // The text is resolved when the intent is built and travels as a plain string, so the
        // receiver shows it as it read at scheduling time.
        String copy = context.getString(notificationId == FIRST_LOCAL_NOTIFICATION_ID
                ? R.string.local_notification_first_copy
                : R.string.local_notification_reminder_copy);
        Intent intent = new Intent(context, SwaLocalNotificationsReceiver.class)
                .setAction(IntentActions.openLocalNotification(context))
                .putExtra("id", notificationId)
                .putExtra("copy", copy);
        // FLAG_IMMUTABLE keeps whoever fires the intent from filling in or changing its extras.
        return PendingIntent.getBroadcast(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Asks LanguageNotificationReceiver to post the given notification under {@code notificationId}.
     */
    public PendingIntent createLanguageNotificationPendingIntent(int notificationId, Notification notification) {
        // Notification is Parcelable, so it travels whole inside the intent and the receiver needs
        // nothing else to post it.
        Intent intent = new Intent(context, LanguageNotificationReceiver.class)
                .setAction(LanguageNotificationReceiver.ACTION_SHOW_NOTIFICATION)
                .putExtra(LanguageNotificationReceiver.EXTRA_NOTIFICATION, notification)
                .putExtra(LanguageNotificationReceiver.EXTRA_NOTIFICATION_ID, notificationId);
        return PendingIntent.getBroadcast(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
