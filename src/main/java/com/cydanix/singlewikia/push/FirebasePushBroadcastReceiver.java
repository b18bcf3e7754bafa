/*
 * Shows push notifications and handles their taps, all through explicit broadcasts to this app. A
 * caller builds a display intent with one of the static factories. onReceive then posts a
 * notification whose content intent is an ACTION_OPEN_NOTIFICATION broadcast back to this same
 * receiver. When that broadcast arrives, the payload's action string is resolved by
 * PushActionFactory into a PushAction, which supplies the activity to launch. Every step reports
 * received or opened events through PushEventTracker.
 */
package com.cydanix.singlewikia.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import com.google.common.base.Preconditions;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.singlewikia.BuildConfig;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.actions.DefaultAction;
import com.cydanix.singlewikia.actions.PushAction;
import com.cydanix.singlewikia.actions.ReplyAction;
import com.cydanix.singlewikia.actions.factory.PushActionFactory;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

public class FirebasePushBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_DISPLAY_NOTIFICATION
        = "FirebasePushBroadcastReceiver.ACTION_DISPLAY_NOTIFICATION";
    public static final String ACTION_DISPLAY_NOTIFICATION_WITH_LARGE_ICON
        = "FirebasePushBroadcastReceiver.ACTION_DISPLAY_NOTIFICATION_WITH_LARGE_ICON";

    public static final String ACTION_OPEN_NOTIFICATION
        = "FirebasePushBroadcastReceiver.ACTION_OPEN_NOTIFICATION";

    private static final String KEY_PAYLOAD = "payload";
    private static final String KEY_AVATAR_BITMAP = "user_avatar";

    /**
     * Set at the start of each onReceive, because every helper below builds intents and
     * notifications from it.
     */
    private Context context;

    private PushEventTracker pushEventTracker;
    private PushActionFactory actionFactory;

    public static Intent getDisplayNotificationAction(PushPayload payload) {
        return new Intent(ACTION_DISPLAY_NOTIFICATION)
            .setPackage(BuildConfig.APPLICATION_ID)
            .putExtra(KEY_PAYLOAD, payload);
    }

    public static Intent getDisplayNotificationActionWithLargeIcon(PushPayload payload, Bitmap userAvatar) {
        return new Intent(ACTION_DISPLAY_NOTIFICATION_WITH_LARGE_ICON)
            .setPackage(BuildConfig.APPLICATION_ID)
            .putExtra(KEY_PAYLOAD, payload)
            .putExtra(KEY_AVATAR_BITMAP, userAvatar);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        InviteFriendsBridge inviteFriendsBridge = SingleWikiaApplication.get(context)
            .appComponent()
            .inviteFriendsBridge();

        actionFactory = new PushActionFactory(context, inviteFriendsBridge);
        pushEventTracker = new PushEventTracker(LaunchRequester.get(context));

        // All three actions need the payload, so a broadcast without one fails here with a
        // NullPointerException before any branch runs.
        PushPayload payload = (PushPayload) Preconditions.checkNotNull(intent.getSerializableExtra(KEY_PAYLOAD));

        switch (intent.getAction()) {
            case ACTION_DISPLAY_NOTIFICATION:
                displayNotification(payload);
                break;
            case ACTION_DISPLAY_NOTIFICATION_WITH_LARGE_ICON:
                // The avatar may be absent; the large-icon path then shows the notification
                // without one.
                Bitmap userAvatar = intent.getParcelableExtra(KEY_AVATAR_BITMAP);
                displayNotificationWithLargeIcon(payload, userAvatar);
                break;
            case ACTION_OPEN_NOTIFICATION:
                openPushNotification(payload);
                break;
            default:
                throw new IllegalArgumentException("Invalid broadcast action.");
        }
    }

    private void displayNotification(PushPayload payload) {
        Notification notification = createNotificationBuilder(payload, getPushPendingIntent(payload)).build();
        display(notification, payload);
    }

    private void displayNotificationWithLargeIcon(PushPayload payload, Bitmap userAvatar) {
        NotificationCompat.Builder builder = createNotificationBuilder(payload, getPushPendingIntent(payload));

        if (userAvatar != null) {
            builder.setLargeIcon(userAvatar);
        }

        // Only reply-type actions get the extra upvote and reply buttons; the action is resolved
        // here just to test its type and is resolved again when the buttons are built.
        if (actionFactory.createAction(payload.getAction()) instanceof ReplyAction) {
            setDiscussionUserActions(payload, builder);
        }

        display(builder.build(), payload);
    }

    private void display(Notification notification, PushPayload payload) {
        // The payload id is the notification id, so a payload with the same id replaces the
        // earlier notification instead of adding a new one.
        NotificationManagerCompat.from(context).notify(payload.getId(), notification);
        pushEventTracker.trackPushReceived(payload);
    }

    private PendingIntent getPushPendingIntent(PushPayload payload) {
        Intent openPushNotificationAction = new Intent(ACTION_OPEN_NOTIFICATION)
            .setPackage(BuildConfig.APPLICATION_ID)
            .putExtra(KEY_PAYLOAD, payload);

        // The request code is the payload id, and FLAG_UPDATE_CURRENT replaces the extras of a
        // matching pending intent, so a tap always delivers the latest payload for that id.
        return PendingIntent.getBroadcast(
            context,
            payload.getId(),
            openPushNotificationAction,
            PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    private void openPushNotification(PushPayload payload) {
        PushAction action = actionFactory.createAction(payload.getAction());
        Intent intent = action.getPushActivityIntent(context, payload.getAction());
        startActivity(intent, action);
        pushEventTracker.trackPushOpen(payload, action.getType());
    }

    /**
     * A DefaultAction intent is started on its own in a new task. Any other action is stacked
     * above HomeWikiActivity, so going back from it lands on the wiki home screen and not outside
     * the app.
     */
    private void startActivity(Intent activityIntent, PushAction action) {
        if (action instanceof DefaultAction) {
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(activityIntent);
        } else {
            Intent wikiIntent = new Intent(context, HomeWikiActivity.class);
            wikiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivities(new Intent[]{wikiIntent, activityIntent});
        }
    }

    private NotificationCompat.Builder createNotificationBuilder(PushPayload payload, PendingIntent pendingIntent) {
        // BigTextStyle lets the full text show when the notification is expanded; setAutoCancel
        // removes it once tapped.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle().bigText(payload.getText());
        return new NotificationCompat.Builder(context)
            .setSmallIcon(R.drawable.ic_fandom_notification)
            .setContentTitle(payload.getTitle())
            .setContentText(payload.getText())
            .setStyle(bigTextStyle)
            .setContentIntent(pendingIntent)
            .setColor(ContextCompat.getColor(context, R.color.active_element))
            .setAutoCancel(true);
    }

    private void setDiscussionUserActions(PushPayload payload, NotificationCompat.Builder builder) {
        ReplyAction action = (ReplyAction) actionFactory.createAction(payload.getAction());

        String upvoteButtonText = context.getResources().getString(R.string.post_layout_upvote_button);
        String replyButtonText = context.getResources().getString(R.string.post_layout_reply_button);

        Intent upvoteIntent = action.getUpvoteIntent(context, payload.getAction(), payload);
        Intent replyIntent = action.getReplyScreenIntent(context, payload.getAction(), payload);

        // Both buttons launch activities directly instead of passing through this receiver's open
        // handling, and both use the payload id as request code.
        PendingIntent upvoteActionIntent = PendingIntent.getActivity(
            context, payload.getId(), upvoteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent replyActionIntent = PendingIntent.getActivity(
            context, payload.getId(), replyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.addAction(R.drawable.ic_upvote_18x, upvoteButtonText, upvoteActionIntent);
        builder.addAction(R.drawable.ic_replies_18_x, replyButtonText, replyActionIntent);
    }
}
