/*
 * Ties Facebook app-event sessions to the activity lifecycle, activating on resume with the app ID
 * from string resources and deactivating on pause.
 */
package com.cydanix.singlewikia.util;

import android.app.Activity;

import com.facebook.appevents.AppEventsLogger;
import com.cydanix.singlewikia.R;
import com.cydanix.tracker.Trackable;

public class FacebookTracker extends Trackable {

    @Override
    public void onResume(Activity activity) {
        AppEventsLogger.activateApp(activity, activity.getString(R.string.facebook_app_id));
    }

    @Override
    public void onPause(Activity activity) {
        AppEventsLogger.deactivateApp(activity);
    }

    /**
     * Returning false keeps this tracker registered when EventTracker drops limitable trackers.
     */
    @Override
    public boolean canBeLimited() {
        return false;
    }

}
