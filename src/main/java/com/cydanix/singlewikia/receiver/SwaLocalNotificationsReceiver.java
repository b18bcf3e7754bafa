/*
 * Shows a scheduled local notification and records which one was seen. onReceive first validates
 * the intent. It then builds a notification titled with the full app name whose tap opens
 * HomeWikiActivity, and hands it to the inherited invokeNotification. Ids 2 and 4 are tracked as
 * the two-week and four-week notifications, and id 4 also resets the launch count kept in
 * NotificationPreferences.
 */
package com.cydanix.singlewikia.receiver;

import android.content.Context;
import android.content.Intent;

import com.cydanix.library.receiver.LocalNotificationsReceiver;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.IntentActions;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.notification.NotificationPreferences;
import com.cydanix.singlewikia.ui.HomeWikiActivity;
import com.cydanix.tracker.logger.CrashlyticsLogger;

public class SwaLocalNotificationsReceiver extends LocalNotificationsReceiver {

	private static final String TAG = SwaLocalNotificationsReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {

		// Validation runs before anything is shown, so a bad intent throws and no notification is
		// posted.
		checkIntent(context, intent);

		String title = context.getString(R.string.app_name_full);
		// A missing id extra becomes -1, which matches neither tracked case below.
		int id = intent.getIntExtra("id", -1);
		String copy = intent.getStringExtra("copy");
		Intent notificationIntent = getIntentForNotification(context, copy, id);
		invokeNotification(context, id, title, copy, notificationIntent);

		if(id== 2) {
			TrackerUtil.twoWeeksNotificationViewed();
		}
		else if(id == 4){
			NotificationPreferences localNotificationPreferences = new NotificationPreferences(context);
			localNotificationPreferences.setLaunchCount(0); // Important: resetting launch counter
			TrackerUtil.fourWeeksNotificationViewed(copy);
		}
	}

	/**
	 * The action must equal IntentActions.openLocalNotification, ignoring case, and the copy extra
	 * must be present, though its value may still be null. Each failure is logged to Crashlytics
	 * before it is thrown.
	 */
	private void checkIntent(Context context, Intent intent) {
		String expectedAction = IntentActions.openLocalNotification(context);
		if (!expectedAction.equalsIgnoreCase(intent.getAction())) {
			IllegalArgumentException exception = new IllegalArgumentException(intent.getAction() + " action is not supported");
			CrashlyticsLogger.log(TAG, exception);
			throw exception;
		}
		if (!intent.hasExtra("copy")) {
			IllegalArgumentException exception = new IllegalArgumentException("Intent should contain copy argument.");
			CrashlyticsLogger.log(TAG, exception);
			throw exception;
		}
	}

	@Override
	public int getIconResource() {
		return R.drawable.ic_fandom_notification;
	}

	/**
	 * Puts the same id and copy on the activity intent, under the same keys this receiver read
	 * them from.
	 */
	private Intent getIntentForNotification(Context context, String copy, int id) {

		Intent intentOnTap = new Intent(context, HomeWikiActivity.class)
				.putExtra("id", id)
				.putExtra("copy", copy);
		return intentOnTap;
	}
}
