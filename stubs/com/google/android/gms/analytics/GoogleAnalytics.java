package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Analytics' GoogleAnalytics: makes the trackers and keeps in memory which
 * activities are being reported; nothing is sent.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final List<Tracker> trackers = new ArrayList<>();
    private final List<String> startedActivities = new ArrayList<>();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * The resource is the tracker's configuration file, which holds its property id.
     */
    public synchronized Tracker newTracker(int configResId) {
        // The configuration resource is only stored, never read, so its property id and other
        // settings have no effect here, unlike the real SDK, which loads them from it.
        final Tracker tracker = new Tracker(configResId);
        trackers.add(tracker);
        return tracker;
    }

    public synchronized void reportActivityStart(Activity activity) {
        startedActivities.add(activity.getClass().getName());
    }

    public synchronized void reportActivityStop(Activity activity) {
        startedActivities.remove(activity.getClass().getName());
    }
}
