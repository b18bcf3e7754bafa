/*
 * Reads and writes three tracker settings in one private preferences file. When nothing is stored,
 * the defaults apply: flush at 10 buffered events, every 60 seconds, to production.
 */
package com.cydanix.tracker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Batching and destination settings of WikiaTracker, kept in their own shared preferences so the
 * developer screen can change them and EventManager and EventDispatcher read the new values on
 * their next batch.
 */
public class TrackingPreferences {

    private static final String PREFERENCES_NAME = "tracking_preferences";
    private static final String KEY_MINIMAL_EVENTS_NUMBER = "minimal_events_number";
    private static final String KEY_INTERVAL_TIME = "interval_time";
    private static final String KEY_PRODUCTION_ENABLED = "production_enabled";

    private static final int DEFAULT_MINIMAL_EVENTS_NUMBER = 10;
    /**
     * 60 * 1000 ms is 60 seconds. The int product is widened to long and is far from overflow.
     */
    private static final long DEFAULT_INTERVAL_TIME = 60 * 1000;

    private final SharedPreferences preferences;

    public TrackingPreferences(Context context) {
        // The application context is used so that holding this object never keeps an activity
        // alive.
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Number of buffered events that triggers a flush without waiting for the interval.
     */
    public int getMinimalEventsNumber() {
        return preferences.getInt(KEY_MINIMAL_EVENTS_NUMBER, DEFAULT_MINIMAL_EVENTS_NUMBER);
    }

    /**
     * In milliseconds.
     */
    public long getIntervalTime() {
        return preferences.getLong(KEY_INTERVAL_TIME, DEFAULT_INTERVAL_TIME);
    }

    /**
     * False sends the events to the development services instead.
     */
    public boolean isProductionEnabled() {
        // Defaults to true, so a fresh install reports to the production service.
        return preferences.getBoolean(KEY_PRODUCTION_ENABLED, true);
    }

    public void setPreferences(int minimalEventsNumber, long intervalTime, boolean isProductionEnabled) {
        // All three values go through one editor and one apply, so a reader never sees one of them
        // changed without the others.
        preferences.edit()
                .putInt(KEY_MINIMAL_EVENTS_NUMBER, minimalEventsNumber)
                .putLong(KEY_INTERVAL_TIME, intervalTime)
                .putBoolean(KEY_PRODUCTION_ENABLED, isProductionEnabled)
                .apply();
    }
}
