/*
 * Analytics tracker for the cross-platform account. It only swaps in that account's configuration
 * resource and its own event category name.
 */
package com.cydanix.singlewikia.app;

import android.content.Context;

import com.cydanix.library.tracker.GoogleAnalyticsTracker;
import com.cydanix.singlewikia.R;

/**
 * GoogleAnalyticsTracker of the account that follows logged-in users across platforms; the
 * application registers it only while a user is logged in.
 */
public class CrossPlatformGoogleAnalyticsTracker extends GoogleAnalyticsTracker {

    public CrossPlatformGoogleAnalyticsTracker(Context context) {
        super(context);
    }

    @Override
    public int getConfigResId() {
        // The XML configuration that picks which analytics account receives the hits.
        return R.xml.analytics_cross_platform;
    }

    @Override
    public String getEventCategoryName() {
        // The category that every event sent by this tracker is filed under.
        return "CrossPlatform";
    }
}
