/*
 * Static lookups of the four bottom bar tab labels from string resources; the private constructor
 * keeps the class from being instantiated.
 */
package com.cydanix.singlewikia.ui.bottombar;

import android.content.Context;

import com.cydanix.singlewikia.R;

/**
 * Labels of the bottom bar's fixed tabs, in one place so that the tabs and the screens they open
 * name them alike.
 */
public final class BottomBarLabelProvider {

    private BottomBarLabelProvider() {
    }

    public static String getTabHomeLabel(Context context) {
        // Resolved on each call with the context passed in, so the text follows that context's
        // locale and configuration.
        return context.getString(R.string.tab_home);
    }

    public static String getTabDiscussionLabel(Context context) {
        return context.getString(R.string.tab_discussions);
    }

    public static String getTabArticlesLabel(Context context) {
        return context.getString(R.string.navigation_tab_articles);
    }

    public static String getTabVideosLabel(Context context) {
        return context.getString(R.string.videos_header);
    }
}
