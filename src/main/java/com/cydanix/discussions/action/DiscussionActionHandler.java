/*
 * Callbacks for taps on discussion cards, with the context and the ids each destination needs.
 * Implementations receive the discussion domain and site id along with every tap.
 */
package com.cydanix.discussions.action;

import android.content.Context;

import com.cydanix.api.model.discussion.PostCreator;

import org.jetbrains.annotations.Nullable;

/**
 * What a tap on a discussion card leads to. The app decides where the thread, the reply screen
 * and the user's profile open, so the discussion screens only report the tap.
 */
public interface DiscussionActionHandler {

    /**
     * threadTitle may be null, so the handler must be able to open the thread from its id alone.
     */
    void onPostItemClicked(Context context, String discussionDomain, String siteId, String threadId,
                           @Nullable String threadTitle);

    /**
     * @param trackingContext the screen the tap came from, e.g. "post list" or "home card"
     */
    void onReplyButtonClicked(Context context, String discussionDomain, String siteId, String threadId,
                              String trackingContext);

    /**
     * Only userId, discussionDomain and siteId are always given; the name, avatar and badge may be
     * null.
     */
    void onUserProfileClicked(Context context, String userId, @Nullable String userName,
                              @Nullable String avatarUrl, String discussionDomain, String siteId,
                              @Nullable PostCreator.Badge badge);
}
