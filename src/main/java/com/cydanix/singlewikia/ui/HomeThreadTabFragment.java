package com.cydanix.singlewikia.ui;

import com.cydanix.discussions.ui.tab.ThreadTabFragment;

import org.jetbrains.annotations.NotNull;

/**
 * The discussions tab of the home screen: the thread tabs of the forum of the wiki's language,
 * in the order and with the categories chosen last.
 */
public class HomeThreadTabFragment extends ThreadTabFragment {

    public static HomeThreadTabFragment newInstance(@NotNull String discussionDomain, @NotNull String siteId) {
        final HomeThreadTabFragment fragment = new HomeThreadTabFragment();
        fragment.setArguments(ThreadTabFragment.newInstance(discussionDomain, siteId, null, null).getArguments());
        return fragment;
    }
}
