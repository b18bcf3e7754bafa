package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Analytics' Tracker: keeps its fields and every hit it is given in memory;
 * nothing is sent.
 */
public class Tracker {

    private static final String SCREEN_NAME = "&cd";

    private final int configResId;
    private final Map<String, String> fields = new HashMap<>();
    private final List<Map<String, String>> hits = new ArrayList<>();
    private boolean advertisingIdCollection;
    private boolean autoActivityTracking;

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    public synchronized void set(String key, String value) {
        fields.put(key, value);
    }

    public synchronized void setScreenName(String screenName) {
        fields.put(SCREEN_NAME, screenName);
    }

    /**
     * Like the real tracker, a hit carries the tracker's fields under its own.
     */
    public synchronized void send(Map<String, String> params) {
        final Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        hits.add(hit);
    }

    public synchronized void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public synchronized void enableAutoActivityTracking(boolean enabled) {
        // The flag is only stored: starting an activity sends no screen view, unlike the real
        // tracker, which sends one for each activity it sees start.
        autoActivityTracking = enabled;
    }
}
