/*
 * Turns discussion card callbacks into screen launches. Each method builds an Intent from the
 * given ids through the target screen's helper and starts it with the supplied context. No state
 * is kept, so one instance can serve any number of cards.
 */
package com.cydanix.singlewikia.util;

import android.content.Context;

import com.google.common.base.Strings;
import com.cydanix.api.model.discussion.PostCreator;
import com.cydanix.discussions.action.DiscussionActionHandler;
import com.cydanix.discussions.ui.DiscussionsReplyActivity;
import com.cydanix.discussions.utils.IntentUtils;
import com.cydanix.singlewikia.ui.profile.ProfileActivity;

import org.jetbrains.annotations.Nullable;

/**
 * The app's answer to taps on discussion cards: the thread opens in the discussions screen, a
 * reply in the reply screen and a user in the profile screen.
 */
public class DefaultDiscussionActionHandler implements DiscussionActionHandler {

    /**
     * Passed as the tracking type of every reply opened from here, next to the caller's tracking
     * context.
     */
    private static final String TRACKING_TYPE_POST = "post";

    @Override
    public void onPostItemClicked(Context context, String discussionDomain, String siteId, String threadId,
                                  @Nullable String threadTitle) {
        // threadTitle may be null and is passed through unchanged.
        context.startActivity(IntentUtils.getIndividualThreadIntent(context, discussionDomain, siteId, threadId,
                threadTitle));
    }

    @Override
    public void onReplyButtonClicked(Context context, String discussionDomain, String siteId, String threadId,
                                     String trackingContext) {
        // The helper takes siteId and threadId before discussionDomain, unlike this method's
        // parameters. The literal false fills the flag between the domain and the tracking
        // context.
        context.startActivity(DiscussionsReplyActivity.getAddReplyIntent(context, siteId, threadId,
                discussionDomain, false, trackingContext, TRACKING_TYPE_POST));
    }

    /**
     * The profile screen is titled with the user's name, so a user without one isn't opened.
     */
    @Override
    public void onUserProfileClicked(Context context, String userId, @Nullable String userName,
                                     @Nullable String avatarUrl, String discussionDomain, String siteId,
                                     @Nullable PostCreator.Badge badge) {
        if (Strings.isNullOrEmpty(userName)) {
            return;
        }
        // avatarUrl and badge may still be null here; only the user name has been checked.
        context.startActivity(ProfileActivity.getProfileIntent(context, discussionDomain, userId, userName,
                avatarUrl, siteId, badge));
    }
}
