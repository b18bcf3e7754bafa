/*
 * Provides the home tab, choosing between a content feed and the plain home screen depending on
 * whether a content id was given.
 */
package com.cydanix.singlewikia.ui.bottombar;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.common.base.Strings;
import com.cydanix.commons.ui.BaseActivity;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.HomeFragment;
import com.cydanix.singlewikia.ui.homefeed.HomeFeedFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HomeBottomBarTab extends BottomBarTab {

    private static final String HOME_FRAGMENT_TAG = "homeFragment";

    @Nullable
    private final String contentId;

    public HomeBottomBarTab(@Nullable String contentId) {
        super(HOME_FRAGMENT_TAG, R.drawable.ic_nav_home);
        this.contentId = contentId;
    }

    @Override
    protected Fragment createFragment(BaseActivity activity) {
        // Example: a contentId of "abc" gives a HomeFeedFragment for that id, while null or ""
        // gives a HomeFragment.
        return hasHomeFeed() ? HomeFeedFragment.newInstance(contentId) : HomeFragment.newInstance();
    }

    @Override
    public boolean hasToolbarTitle() {
        // The feed variant reports no toolbar title, while the plain home screen keeps the base
        // class default of showing one.
        return !hasHomeFeed();
    }

    private boolean hasHomeFeed() {
        return !Strings.isNullOrEmpty(contentId);
    }

    @Override
    public String getTitle(@NotNull Context context) {
        return BottomBarLabelProvider.getTabHomeLabel(context);
    }

    @Override
    public void onTabSelected() {
        TrackerUtil.homeTab();
    }
}
