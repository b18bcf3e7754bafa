/*
 * Supplies home feed settings from Optimizely. Unlike the providers that cache values in an
 * instance initializer, each getter here queries its variable on every call, so it returns the
 * current value.
 */
package com.cydanix.singlewikia.ab;

import com.optimizely.Optimizely;
import com.cydanix.library.ui.homefeed.FeedVariablesProvider;

public class HomeFeedAbTestProvider implements FeedVariablesProvider {
    private static final String KEY_FEED_URL = "curatedHomeFeedUrl";
    private static final String KEY_VIEW_INVITE_FRIENDS_ITEM_POSITION = "viewInviteFriendsFeedItemPosition";
    private static final String KEY_VIEW_ARTICLES_ITEM_POSITION = "viewArticlesItemPosition";

    @Override
    public String getFeedUrl() {
        return Optimizely.stringForKey(KEY_FEED_URL, "").get();
    }

    @Override
    public int getViewArticlesItemPosition() {
        // Defaults are position 3 for the articles item and 10 for the invite friends item.
        return Optimizely.integerForKey(KEY_VIEW_ARTICLES_ITEM_POSITION, 3).get();
    }

    @Override
    public int getViewInviteFriendsFeedItemPosition() {
        return Optimizely.integerForKey(KEY_VIEW_INVITE_FRIENDS_ITEM_POSITION, 10).get();
    }
}
