/*
 * Tests of the local notification alarms, run against a ServicesServer. Each alarm's PendingIntent
 * carries its notification's number in the "id" extra. scheduledIds and alarm(id) read that extra
 * back from Robolectric's shadow AlarmManager, with -1 for an alarm that lacks it.
 * NotificationPreferences holds the launch count and the time of the first notification setting,
 * which the second test moves back to stand for time passing. A launch is simulated by building
 * SplashActivity.
 */
package com.cydanix.singlewikia.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.ui.HomeWikiActivity;
import com.cydanix.singlewikia.ui.splash.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The local notifications that the launches schedule: an invitation back two weeks after the
 * first launch, and reminders four weeks apart, set again every fourth launch.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    private static ServicesServer server;

    @BeforeClass
    public static void startServices() {
        server = ServicesServer.start();
    }

    @AfterClass
    public static void stopServices() {
        server.stop();
    }

    @Test
    public void firstLaunchSchedulesTheInvitationBackWhichPostsAndOpensHome() throws Exception {
        // A full first launch through the home screen schedules every local notification.
        Harness.startHome(server);
        // Id 1 is the invitation back, taken below; ids 2 to 6 are set at the same launch.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), scheduledIds());
        final ShadowAlarmManager.ScheduledAlarm invitation = alarm(1);
        final Calendar at = Calendar.getInstance();
        at.setTimeInMillis(invitation.getTriggerAtMs());
        final Calendar inTwoWeeks = Calendar.getInstance();
        inTwoWeeks.add(Calendar.DATE, 14);
        // Both dates come from Calendar.add on today's date, so a two-week span that crosses a
        // year end still compares equal.
        assertEquals(inTwoWeeks.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        // The invitation fires at 17:00 sharp local time.
        assertEquals(17, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));

        // Sending the invitation's alarm makes the app post the notification, which the test waits
        // for next.
        alarms().fireAlarm(invitation);
        Harness.runUntil("the notification", () -> notifications().size() == 1);
        final Notification notification = notifications().get(0);
        assertEquals("Single Wiki app", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("See what is new on the wiki since you last looked.",
                notification.extras.getString(Notification.EXTRA_TEXT));

        notification.contentIntent.send();
        final Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeWikiActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void laterLaunchCancelsTheInvitationAndEveryFourthSetsTheRemindersAgain() {
        Harness.pointAppAt(server);
        final NotificationPreferences preferences = new NotificationPreferences(RuntimeEnvironment.getApplication());
        // The first launch sets the count to 1.
        launch();
        assertEquals(1, preferences.getLaunchCount());

        // Two hours later the user is back, after the first reminder went off: the invitation is no
        // longer needed.
        preferences.setFirstNotificationSettingTime(preferences.getFirstNotificationSettingTime() - 2 * 3600000L);
        alarms().fireAlarm(alarm(2));
        launch();
        // After alarm 2 fired and the second launch ran, ids 1 and 2 are gone and 3 to 6 remain.
        assertEquals(Arrays.asList(3, 4, 5, 6), scheduledIds());
        assertEquals(2, preferences.getLaunchCount());

        launch();
        launch();
        // The third and fourth launches leave the alarms as they were.
        assertEquals(Arrays.asList(3, 4, 5, 6), scheduledIds());
        launch();
        // The fifth launch starts the count over at 1 and sets alarm 2 again. The count thus runs
        // 1, 2, 3, 4, 1, which is the every-fourth-launch cycle.
        assertEquals(1, preferences.getLaunchCount());
        assertEquals(Arrays.asList(2, 3, 4, 5, 6), scheduledIds());
    }

    private static void launch() {
        // setup() runs the splash screen through create, start and resume, which is where a launch
        // does its scheduling.
        Robolectric.buildActivity(SplashActivity.class).setup();
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * The ids of the notifications that alarms are set for, in order.
     */
    private static List<Integer> scheduledIds() {
        final List<Integer> ids = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            ids.add(shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1));
        }
        // Sorted so the comparison does not depend on the order in which the shadow returns the
        // alarms.
        java.util.Collections.sort(ids);
        return ids;
    }

    private static ShadowAlarmManager.ScheduledAlarm alarm(int id) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1) == id) {
                return alarm;
            }
        }
        // Fails with the missing id instead of returning null to the caller.
        throw new AssertionError("no alarm for notification " + id);
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
