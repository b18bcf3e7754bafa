/*
 * Provides the videos tab, whose fragment is a video pager built from the hosting activity's wiki
 * data.
 */
package com.cydanix.singlewikia.ui.bottombar;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.cydanix.commons.ui.BaseActivity;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.ui.VideoPagerFragment;
import com.cydanix.singlewikia.R;

import org.jetbrains.annotations.NotNull;

public final class VideosBottomBarTab extends BottomBarTab {

    public VideosBottomBarTab() {
        super(VideoPagerFragment.TAG, R.drawable.ic_video_24x);
    }

    @Override
    protected Fragment createFragment(BaseActivity activity) {
        // A new pager is built on each call, reading the wiki data from the activity at that time.
        return VideoPagerFragment.newInstance(activity.getWikiData());
    }

    @Override
    public String getTitle(@NotNull Context context) {
        return BottomBarLabelProvider.getTabVideosLabel(context);
    }

    @Override
    public void onTabSelected() {
        TrackerUtil.videosTab();
    }
}
