/*
 * Keeps two values of the local notification schedule in an app-private shared-preferences file,
 * so they outlive the process: when the first notification was set, and a launch counter. A getter
 * returns 0 or -1 while its key was never written. A setter saves through apply(), which updates
 * the in-memory values at once and writes to disk in the background.
 */
package com.cydanix.singlewikia.notification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the local notification schedule remembers between launches.
 */
public class NotificationPreferences {

    private static final String SHARED_PREFS_NAME = "local_notifications";
    private static final String KEY_FIRST_NOTIFICATION_SETTING_TIME = "first_notification_setting_time";
    private static final String KEY_LAUNCH_COUNT = "launch_count";

    private final SharedPreferences preferences;

    public NotificationPreferences(Context context) {
        // Every instance opens the same file, so a value set through one instance is read through
        // any other.
        preferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * When the first notification was set, in milliseconds since the epoch; 0 while it never was.
     */
    public long getFirstNotificationSettingTime() {
        return preferences.getLong(KEY_FIRST_NOTIFICATION_SETTING_TIME, 0);
    }

    public void setFirstNotificationSettingTime(long time) {
        preferences.edit().putLong(KEY_FIRST_NOTIFICATION_SETTING_TIME, time).apply();
    }

    /**
     * Launches counted in the current round of notifications; -1 while the counter is unset.
     */
    public int getLaunchCount() {
        return preferences.getInt(KEY_LAUNCH_COUNT, -1);
    }

    public void setLaunchCount(int launchCount) {
        preferences.edit().putInt(KEY_LAUNCH_COUNT, launchCount).apply();
    }
}
