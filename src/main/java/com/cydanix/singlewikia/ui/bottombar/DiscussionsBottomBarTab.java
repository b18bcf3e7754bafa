/*
 * Provides the discussions tab, whose fragment shows threads from the forum that matches the
 * wiki's language code.
 */
package com.cydanix.singlewikia.ui.bottombar;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.commons.ui.BaseActivity;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.ui.HomeThreadTabFragment;

import org.jetbrains.annotations.NotNull;

public final class DiscussionsBottomBarTab extends BottomBarTab {

    public DiscussionsBottomBarTab() {
        super("ThreadTabFragment", R.drawable.ic_nav_discussion);
    }

    @Override
    protected Fragment createFragment(BaseActivity activity) {
        // Configuration is read afresh each time a fragment is created, so the forum is looked up
        // with the wiki language current at that moment.
        ConfigHelper configHelper = new ConfigHelper(activity);
        WikiConfigurationResponse.ForumPayload forumPayload = configHelper
                .getDiscussionsModule()
                .getForumPayloadForLanguageCode(
                        configHelper.getWikiData().getLangCode()
                );

        // A missing payload means discussions are off for this language; creating the fragment
        // then throws instead of returning null, so the tab only works where such a payload
        // exists.
        if (forumPayload == null) {
            throw new IllegalStateException("Discussions aren't enabled for the current language");
        }

        return HomeThreadTabFragment.newInstance(
                forumPayload.getDomain(),
                forumPayload.getSiteId()
        );
    }

    @Override
    public String getTitle(@NotNull Context context) {
        return BottomBarLabelProvider.getTabDiscussionLabel(context);
    }

    @Override
    public void onTabSelected() {
        TrackerUtil.discussionsTab();
    }
}
