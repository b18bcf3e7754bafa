/*
 * Adapts the Trackable callbacks to WikiaTracker's static API. Each activity start is reported as
 * a screen event named by the activity's fully qualified class name, and events, user ID and
 * beacon ID are forwarded unchanged.
 */
package com.cydanix.singlewikia.util;

import android.app.Activity;

import com.cydanix.tracker.Trackable;
import com.cydanix.tracker.WikiaTracker;

import java.util.Map;

public class WikiaTrackerInterface extends Trackable {


    @Override
    public void onStart(Activity activity) {
        // WikiaTracker.onScreenEvent throws IllegalStateException unless WikiaTracker.init ran
        // first.
        WikiaTracker.onScreenEvent(activity.getClass().getName());
    }

    @Override
    public void onEvent(String eventName, Map<String, String> params) {
        WikiaTracker.onEvent(eventName, params);
    }

    @Override
    public void setUserId(String userId) {
        WikiaTracker.setUserId(userId);
    }

    @Override
    public void setBeaconId(String beaconId) {
        WikiaTracker.setBeaconId(beaconId);
    }

    @Override
    public boolean canBeLimited() {
        return false;
    }
}
