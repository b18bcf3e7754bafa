/*
 * Reports two discussion goals to Optimizely by fixed event names, with no parameters.
 */
package com.cydanix.discussions.tracker;

import com.optimizely.Optimizely;

/**
 * Discussion goals reported to Optimizely; the names must match the goals set up there.
 */
public class OptimizelyTrackerUtil {

    private OptimizelyTrackerUtil() {

    }

    public static void postViewed() {
        Optimizely.trackEvent("PostViewed");
    }

    public static void feedItemTapped() {
        Optimizely.trackEvent("FeedItemTapped");
    }
}
