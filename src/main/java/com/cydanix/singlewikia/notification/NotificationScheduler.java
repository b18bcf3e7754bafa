/*
 * Schedules local reminder alarms through an alarm wrapper. It keeps its bookkeeping in
 * notification preferences and builds each alarm's pending intent from a notification id.
 * setFirstLocalNotification handles the single early reminder with id 1.
 * setSecondLocalNotification counts launches and reschedules the series with ids 2 to 6. The
 * second constructor takes the collaborators directly so tests can supply their own.
 */
package com.cydanix.singlewikia.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.support.annotation.VisibleForTesting;

import java.util.Calendar;

// Notifications are scheduled for 17:00. The first one is set two weeks after the first launch and is
// cancelled on a launch more than an hour later. When the launch counter is unset or passes the launch limit,
// five notifications are set four weeks apart and the counter starts again.
public class NotificationScheduler {

    private static final int WEEK = 7;
    private static final int TWO_WEEKS = 2 * WEEK;
    private static final int FOUR_WEEKS = 4 * WEEK;
    private static final int NOTIFICATION_HOUR = 17;
    private static final int NOTIFICATION_MINUTE = 0;
    private static final int NOTIFICATION_FIRST_ID = 1;
    private static final int MAX_NUMBER_OF_NOTIFICATIONS = 5;
    private static final long ONE_HOUR_MS = 3600000L;
    private static final int LAUNCH_LIMIT = 4;

    private final AlarmScheduler alarmScheduler;
    private final NotificationPreferences notificationPreferences;
    private final PendingIntentFactory pendingIntentFactory;

    public NotificationScheduler(Context context) {
        this.alarmScheduler = new AlarmScheduler(context);
        this.notificationPreferences = new NotificationPreferences(context);
        this.pendingIntentFactory = new PendingIntentFactory(context);
    }

    @VisibleForTesting
    public NotificationScheduler(AlarmScheduler alarmScheduler, NotificationPreferences notificationPreferences,
            PendingIntentFactory pendingIntentFactory) {
        this.alarmScheduler = alarmScheduler;
        this.notificationPreferences = notificationPreferences;
        this.pendingIntentFactory = pendingIntentFactory;
    }

    public void setFirstLocalNotification() {
        long firstSettingTime = notificationPreferences.getFirstNotificationSettingTime();

        // A stored time of zero means the first reminder was never set. The current time is saved
        // right after scheduling, so later calls take the other branches.
        if (firstSettingTime == 0) {
            setLocalNotificationAlarm(NOTIFICATION_FIRST_ID, TWO_WEEKS);
            notificationPreferences.setFirstNotificationSettingTime(System.currentTimeMillis());
        } else if (System.currentTimeMillis() - firstSettingTime > ONE_HOUR_MS) {
            PendingIntent pendingIntent = pendingIntentFactory.createLocalNotificationPendingIntent(NOTIFICATION_FIRST_ID);

            alarmScheduler.cancel(pendingIntent);
        }
    }

    public void setSecondLocalNotification() {
        int launchCount = notificationPreferences.getLaunchCount();
        // A count of -1 forces scheduling. Counts 1 to 3 just advance by one. At 4, 4 + 1 exceeds
        // the limit, so the count returns to 1 and the series is set again.
        boolean shouldLaunch = launchCount == -1;
        boolean isMaxLimitReached = launchCount + 1 > LAUNCH_LIMIT;

        if (!shouldLaunch && !isMaxLimitReached) {
            notificationPreferences.setLaunchCount(launchCount + 1);
        } else {
            notificationPreferences.setLaunchCount(1);
            setFourWeeksNotification();
        }
    }

    private void setFourWeeksNotification() {
        for (int i = 1; i <= MAX_NUMBER_OF_NOTIFICATIONS; i++) {
            // Ids start at 2 so the series never replaces reminder 1. For i = 1 to 5 this gives
            // ids 2 to 6 at 28, 56, 84, 112 and 140 days.
            int notificationId = i + 1;
            setLocalNotificationAlarm(notificationId, FOUR_WEEKS * i);
        }
    }

    private Calendar getNotificationCalendar(int daysFromNow) {
        Calendar calendar = Calendar.getInstance();
        // Adding to DATE carries over month and year boundaries, so 28 days added near a month's
        // end lands in the following month.
        calendar.add(Calendar.DATE, daysFromNow);
        calendar.set(Calendar.HOUR_OF_DAY, NOTIFICATION_HOUR);
        calendar.set(Calendar.MINUTE, NOTIFICATION_MINUTE);

        return calendar;
    }

    private void setLocalNotificationAlarm(int notificationId, int daysFromNow) {
        Calendar calendar = getNotificationCalendar(daysFromNow);
        PendingIntent pendingIntent = pendingIntentFactory.createLocalNotificationPendingIntent(notificationId);
        // Any alarm already held for this id's pending intent is cancelled first, so repeated
        // scheduling replaces the alarm rather than adding another.
        alarmScheduler.cancel(pendingIntent);
        alarmScheduler.setAlarm(calendar.getTimeInMillis(), pendingIntent);
    }
}
