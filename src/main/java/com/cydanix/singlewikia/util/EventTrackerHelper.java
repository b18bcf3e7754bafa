/*
 * Keeps the user's tracking limit as a boolean in the default shared preferences and applies each
 * change to the EventTracker singleton straight away. Reads default to false, so tracking is
 * unlimited until the user sets the limit.
 */
package com.cydanix.singlewikia.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.cydanix.tracker.EventTracker;

/**
 * The user's "limit tracking" choice and the trackers it governs.
 */
public final class EventTrackerHelper {

    private static final String KEY_LIMIT_TRACKING = "limit_tracking";

    private EventTrackerHelper() {
    }

    public static boolean isTrackingLimited(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_LIMIT_TRACKING, false);
    }

    /**
     * Stores the choice and applies it at once: limiting drops the limitable trackers, lifting the
     * limit registers them again.
     */
    public static void setTrackingLimited(Context context, boolean isLimited) {
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new value, so isTrackingLimited returns it right after this call.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(KEY_LIMIT_TRACKING, isLimited)
                .apply();
        if (isLimited) {
            EventTracker.get().unregisterLimitableTrackers();
        } else {
            registerLimitableReleaseTrackers(context);
        }
    }

    /**
     * Registers the release trackers that the user may turn off. Every tracker of the app answers
     * canBeLimited() with false and is registered by the application itself, so none is left to
     * add here.
     */
    public static void registerLimitableReleaseTrackers(Context context) {
        // no limitable release tracker
    }
}
