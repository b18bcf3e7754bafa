/*
 * Static helpers that each report one fixed event name to Optimizely. The private constructor
 * stops the class from being instantiated. TrackerUtil.articleViewed also calls articleViewed
 * here.
 */
package com.cydanix.library.tracker;

import com.optimizely.Optimizely;

public class OptimizelyTrackerUtil {

    private OptimizelyTrackerUtil() {

    }

    public static void articleViewed() {
        Optimizely.trackEvent("ArticleViewed");
    }

    public static void articleContentDisplayed() {
        Optimizely.trackEvent("ArticleContentDisplayed");
    }

    public static void videoViewed() {
        Optimizely.trackEvent("VideoViewed");
    }

    public static void bottomBarModuleClicked() {
        Optimizely.trackEvent("BottomBarModuleClicked");
    }

}
