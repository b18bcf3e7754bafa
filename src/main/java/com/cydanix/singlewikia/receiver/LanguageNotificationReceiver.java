/*
 * Handles two broadcasts for the language notification. One posts a prebuilt Notification carried
 * in the intent, and the other opens the home activity. Each reports its event to TrackerUtil
 * after acting.
 */
package com.cydanix.singlewikia.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

public class LanguageNotificationReceiver extends BroadcastReceiver {

	public static final String ACTION_SHOW_NOTIFICATION = "LanguagePushReceiver.SHOW_NOTIFICATION";
	public static final String ACTION_OPEN_NOTIFICATION = "LanguagePushReceiver.OPEN_NOTIFICATION";

	public static final String EXTRA_NOTIFICATION = "notification";
	public static final String EXTRA_NOTIFICATION_ID = "notification_id";


	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// The action must be one of the two constants above; any other action throws
		// IllegalStateException.
		switch (action) {
			case ACTION_SHOW_NOTIFICATION:
				showNotification(context, intent);
				break;

			case ACTION_OPEN_NOTIFICATION:
				openNotificationContent(context);
				break;

			default:
				throw new IllegalStateException("Unsupported action by this receiver: " + action);
		}
	}

	private void showNotification(Context context, Intent intent) {
		NotificationManager notificationManager
				= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = intent.getParcelableExtra(EXTRA_NOTIFICATION);
		// Without an id extra the notification is posted under id 0, and posting again under an id
		// already shown replaces that notification.
		int id = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0);

		notificationManager.notify(id, notification);
		TrackerUtil.langugageNotificationViewed();
	}

	private void openNotificationContent(Context context) {
		Intent startIntent = new Intent(context, HomeWikiActivity.class);
		// setPackage keeps the intent inside this app. FLAG_ACTIVITY_NEW_TASK is required because
		// a receiver's context is not an activity and has no task to start into.
		startIntent.setPackage(context.getPackageName());
		startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(startIntent);
		TrackerUtil.languageNotificationOpened();
	}
}
