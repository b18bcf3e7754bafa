/*
 * Provides the articles tab, backed by a wiki module fragment built from the hosting activity's
 * wiki data.
 */
package com.cydanix.singlewikia.ui.bottombar;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.cydanix.commons.ui.BaseActivity;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.WikiModuleFragment;

import org.jetbrains.annotations.NotNull;

public final class WikiBottomBarTab extends BottomBarTab {

    public WikiBottomBarTab() {
        super(WikiModuleFragment.TAG, R.drawable.ic_articles_24x);
    }

    @Override
    protected Fragment createFragment(BaseActivity activity) {
        // Each call builds a fresh module fragment; nothing is kept between calls.
        return WikiModuleFragment.newInstance(activity.getWikiData());
    }

    @Override
    public String getTitle(@NotNull Context context) {
        return BottomBarLabelProvider.getTabArticlesLabel(context);
    }

    @Override
    public void onTabSelected() {
        TrackerUtil.wikiTab();
    }
}
