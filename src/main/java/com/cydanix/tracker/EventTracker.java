/*
 * Process-wide registry that passes lifecycle callbacks, events, user ID and beacon ID to every
 * registered Trackable in registration order. get() lazily creates the single instance under the
 * class lock. The tracker list itself has no locking.
 */
package com.cydanix.tracker;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EventTracker {

    private static EventTracker sInstance;

    private final List<Trackable> trackers = new ArrayList<Trackable>();

    private EventTracker() {}

    public static synchronized EventTracker get() {
        if (sInstance == null) {
            sInstance = new EventTracker();
        }

        return sInstance;
    }

    public EventTracker register(final Trackable trackable) {
        // Duplicates are detected with equals, so registering the same tracker twice keeps one
        // entry; returning this allows chained register calls.
        if (!trackers.contains(trackable)) {
            trackers.add(trackable);
        }
        return this;
    }

    public boolean unregister(final Trackable trackable) {
        if (trackers.contains(trackable)) {
            // The tracker is told to unregister before it is removed from the list.
            trackable.unregisterTracker();
            return trackers.remove(trackable);
        }
        return false;
    }

    public void unregisterLimitableTrackers() {
        // Removal goes through the iterator because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException; unlike unregister, this does not call
        // unregisterTracker on the removed trackers.
        Iterator<Trackable> iter = trackers.iterator();
        while (iter.hasNext()) {
            if (iter.next().canBeLimited()) {
                iter.remove();
            }
        }
    }

    public void onStart(Activity activity) {
        for (Trackable trackable : trackers) {
            trackable.onStart(activity);
        }
    }

    public void onStop(Activity activity) {
        for (Trackable trackable : trackers) {
            trackable.onStop(activity);
        }
    }

    public void onResume(Activity activity) {
        for (Trackable trackable : trackers) {
            trackable.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (Trackable trackable : trackers) {
            trackable.onPause(activity);
        }
    }

    public void onEvent(String eventName, Map<String, String> params) {
        for (Trackable trackable : trackers) {
            trackable.onEvent(eventName, params);
        }
    }

    public void onEvent(String eventName) {
        // A new empty map is passed each time; WikiaTracker turns an empty map into a single event
        // with no per-key entries.
        onEvent(eventName, new HashMap<String, String>());
    }

    public void setUserId(String userId) {
        for (Trackable trackable : trackers) {
            trackable.setUserId(userId);
        }
    }

    public void setBeaconId(String beaconId) {
        for (Trackable trackable : trackers) {
            trackable.setBeaconId(beaconId);
        }
    }
}
