/*
 * Base class for analytics back ends. It has empty lifecycle, event and identity hooks and a
 * single abstract member, canBeLimited, which each back end must implement.
 */
package com.cydanix.tracker;

import android.app.Activity;

import java.util.Map;

/**
 * One analytics back end as EventTracker sees it. Every hook does nothing by default, so a tracker
 * overrides only the calls its service needs; canBeLimited tells whether the user's "limit
 * tracking" setting turns it off.
 */
public abstract class Trackable {

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onEvent(String eventName, Map<String, String> params) {
    }

    public void setUserId(String userId) {
    }

    public void setBeaconId(String beaconId) {
    }

    public void registerTracker() {
    }

    public void unregisterTracker() {
    }

    /**
     * No default is given, so each subclass has to decide. The answer decides whether
     * unregisterLimitableTrackers removes the tracker when the user limits tracking.
     */
    public abstract boolean canBeLimited();
}
