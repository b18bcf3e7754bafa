/*
 * Thin wrapper around the system AlarmManager, which it looks up once, that sets and cancels
 * one-shot alarms for pending intents.
 */
package com.cydanix.singlewikia.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Sends pending intents at a wall-clock time through the AlarmManager, waking the device.
 */
public class AlarmScheduler {

    private final AlarmManager alarmManager;

    public AlarmScheduler(Context context) {
        // Looked up once and reused for every call.
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * An alarm already set for an equal pending intent is replaced.
     */
    public void setAlarm(long triggerAtMillis, PendingIntent pendingIntent) {
        // RTC_WAKEUP takes wall-clock time as System.currentTimeMillis gives it, and wakes the
        // device. Since API 19 the system may deliver alarms set this way late.
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
    }

    public void cancel(PendingIntent pendingIntent) {
        // Removes any alarm whose intent matches this one under Intent.filterEquals.
        alarmManager.cancel(pendingIntent);
    }
}
