/*
 * Keeps a launch count that persists across runs in a private preferences file. As a singleton it
 * gives one shared instance to everyone who injects it.
 */
package com.cydanix.singlewikia.util;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Counts the app's launches across runs, in its own preferences file.
 */
@Singleton
public class LaunchCounter {

    private static final String PREFERENCES_NAME = "launch_counter";
    private static final String KEY_LAUNCH_COUNT = "launch_count";

    private final SharedPreferences preferences;

    @Inject
    public LaunchCounter(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 0 before the first launch was counted.
     */
    public int getLaunchCount() {
        return preferences.getInt(KEY_LAUNCH_COUNT, 0);
    }

    /**
     * Called once per launch, by the launcher screen.
     */
    public void incrementLaunchCount() {
        // Reads the current count and stores one more. Example: from 0, the first call stores 1.
        // apply persists in the background, while getLaunchCount sees the new value at once.
        preferences.edit().putInt(KEY_LAUNCH_COUNT, getLaunchCount() + 1).apply();
    }
}
