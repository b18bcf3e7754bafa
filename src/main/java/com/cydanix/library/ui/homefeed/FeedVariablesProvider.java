/*
 * Supplies the feed URL and the list indexes where feed modules go.
 */
package com.cydanix.library.ui.homefeed;

public interface FeedVariablesProvider {

    int getViewArticlesItemPosition();

    int getViewInviteFriendsFeedItemPosition();

    String getFeedUrl();
}
