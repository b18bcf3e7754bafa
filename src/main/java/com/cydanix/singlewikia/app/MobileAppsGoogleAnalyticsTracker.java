/*
 * Makes a GoogleAnalyticsTracker use the R.xml.analytics_mobile_apps configuration resource and
 * report "CommunityApps" as its event category name, by overriding the two hooks the base class
 * exposes.
 */
package com.cydanix.singlewikia.app;

import android.content.Context;

import com.cydanix.library.tracker.GoogleAnalyticsTracker;
import com.cydanix.singlewikia.R;

/**
 * Custom GoogleAnalyticsTracker supporting MobileApps Google Analytics Account
 */
public class MobileAppsGoogleAnalyticsTracker extends GoogleAnalyticsTracker {

    public MobileAppsGoogleAnalyticsTracker(Context context) {
        super(context);
    }

    @Override
    public int getConfigResId() {
        return R.xml.analytics_mobile_apps;
    }

    @Override
    public String getEventCategoryName() {
        return "CommunityApps";
    }
}
