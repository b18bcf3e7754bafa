/*
 * Robolectric tests of the language notification, each run with an Application subclass picked by
 * @Config that prepares state before the app's own onCreate. LaunchAfterEnglishCame stores an
 * earlier language set of German only. Its start therefore finds a new language, schedules an
 * alarm a day ahead, and the test fires that alarm and taps the posted notification. FirstLaunch
 * clears earlier state, so the app only records the current languages and schedules nothing.
 */
package com.cydanix.singlewikia.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notification that tells the user, a day after the launch that first offers it, that the app
 * has come out in their language: scheduled at the start, posted when the alarm goes off.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageNotificationTest {

    /**
     * The start of the app after an earlier launch that offered German only.
     */
    public static class LaunchAfterEnglishCame extends SingleWikiaApplication {
        /**
         * Set just before the app's onCreate; it is the lower bound for the alarm's trigger time.
         */
        static long launched;

        @Override
        public void onCreate() {
            launched = System.currentTimeMillis();
            // commit() writes synchronously, so the German-only set is stored before
            // super.onCreate reads the same file and key.
            getSharedPreferences("language_notification", MODE_PRIVATE).edit()
                    .putStringSet("languages", Collections.singleton("de")).commit();
            // Called last so the app's start sees the prepared preferences.
            super.onCreate();
        }
    }

    /**
     * The first start of the app, with the configuration that it comes with (not one that an
     * earlier test's start fetched).
     */
    public static class FirstLaunch extends SingleWikiaApplication {
        @Override
        public void onCreate() {
            // Runs before super.onCreate so the app's start finds no state left by an earlier
            // test.
            Harness.forgetEarlierProcess(this);
            super.onCreate();
        }
    }

    @Test
    @Config(application = LaunchAfterEnglishCame.class)
    public void languageAddedSinceTheLastLaunchIsAnnouncedADayLater() throws PendingIntent.CanceledException {
        // The app schedules the alarm asynchronously; the test waits until exactly one exists.
        Harness.runUntil("the alarm", () -> alarms().getScheduledAlarms().size() == 1);
        final ShadowAlarmManager.ScheduledAlarm alarm = alarms().getScheduledAlarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The two bounds form a window: with launch at T and this check 5 s later, the trigger
        // must lie between T + 1 day and T + 5 s + 1 day.
        assertTrue(alarm.getTriggerAtMs() >= LaunchAfterEnglishCame.launched + TimeUnit.DAYS.toMillis(1));
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1));

        // Sends the alarm's PendingIntent; the notification is posted in response, so the next
        // line waits for it.
        alarms().fireAlarm(alarm);
        Harness.runUntil("the notification", () -> notifications().size() == 1);
        final Notification notification = notifications().get(0);
        assertEquals("Single Wiki app", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The app is now available in English.", notification.extras.getString(Notification.EXTRA_TEXT));

        notification.contentIntent.send();
        // The tap's activity start may come later, so the test waits until one is queued before
        // taking it.
        Harness.runUntil("the tap", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        final Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeWikiActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    @Config(application = FirstLaunch.class)
    public void firstLaunchRemembersTheLanguagesAndAnnouncesNone() {
        final Context app = RuntimeEnvironment.getApplication();
        // The languages are stored asynchronously; the test waits for a non-null set before
        // comparing it.
        Harness.runUntil("the languages remembered", () -> app.getSharedPreferences("language_notification", Context.MODE_PRIVATE)
                .getStringSet("languages", null) != null);
        assertEquals(Collections.singleton("en"), app.getSharedPreferences("language_notification", Context.MODE_PRIVATE)
                .getStringSet("languages", null));
        // Nothing was offered earlier, so no language counts as new and no alarm is set.
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
