/*
 * Sends activity starts, screen views and custom events to one Google Analytics tracker; a
 * subclass supplies the configuration resource and the event category. onStart reports the
 * activity start and then sends a screen view named after the activity's class, and onStop reports
 * the stop. Custom events go out as one hit, or as one hit per parameter. User and beacon ids
 * stored on the tracker are sent with the hits that follow.
 */
package com.cydanix.library.tracker;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.cydanix.tracker.Trackable;

import java.util.Map;

public abstract class GoogleAnalyticsTracker extends Trackable {

    public static final String USER_ID_KEY = "&uid";
    public static final String BEACON_ID_KEY = "beacon_id";

    private Tracker tracker;

    public GoogleAnalyticsTracker(Context context) {
        // getConfigResId is abstract and is called here, before the subclass constructor body has
        // run, so an override must not read subclass fields that are set in that constructor.
        tracker = GoogleAnalytics.getInstance(context).newTracker(getConfigResId());
        tracker.enableAdvertisingIdCollection(true);
    }

    @Override
    public void onStart(Activity activity) {
        GoogleAnalytics.getInstance(activity).reportActivityStart(activity);
        // The screen name is the fully qualified class name, such as com.example.MainActivity, so
        // renaming or moving an activity changes what is reported.
        tracker.setScreenName(activity.getClass().getName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onStop(Activity activity) {
        GoogleAnalytics.getInstance(activity).reportActivityStop(activity);
    }

    @Override
    public void onEvent(String name, Map<String, String> parameters) {
        // An empty map sends a single hit whose action is the bare name. Otherwise each entry
        // becomes its own hit, so a map with three pairs sends three hits. A null map throws a
        // NullPointerException at this call.
        if (parameters.isEmpty()) {
            tracker.send(getSingleEvent(name));
        } else {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                Map<String, String> event = getEvent(name, entry.getKey(), entry.getValue());
                tracker.send(event);
            }
        }
    }

    private Map<String, String> getEvent(String name, String key, String value) {
        // The action joins the event name and the key with a hyphen, so ArticleViewed with key
        // domain and value foo is sent as action ArticleViewed-domain and label foo.
        String action = name + "-" + key;
        return new HitBuilders.EventBuilder()
                .setCategory(getEventCategoryName())
                .setAction(action)
                .setLabel(value)
                .build();
    }

    private Map<String, String> getSingleEvent(String name) {
        return new HitBuilders.EventBuilder()
                .setCategory(getEventCategoryName())
                .setAction(name)
                .build();
    }

    @Override
    public void unregisterTracker() {
        // This only turns the library's automatic activity tracking on or off for this tracker;
        // onStart still sends its own screen view in either state.
        tracker.enableAutoActivityTracking(false);
    }

    @Override
    public void registerTracker() {
        tracker.enableAutoActivityTracking(true);
    }

    @Override
    public void setUserId(String userId) {
        // The value is stored on the tracker under the &uid key, so it is sent with every later
        // hit until it is set again.
        tracker.set(USER_ID_KEY, userId);
    }

    @Override
    public void setBeaconId(String beaconId) {
        tracker.set(BEACON_ID_KEY, beaconId);
    }

    @Override
    public boolean canBeLimited() {
        return false;
    }

    public abstract int getConfigResId();

    public abstract String getEventCategoryName();

}
