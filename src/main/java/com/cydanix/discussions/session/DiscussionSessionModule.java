/*
 * Dagger module holding one session's user and site, from which it builds that session's follow
 * requester for threads.
 */
package com.cydanix.discussions.session;

import com.google.common.base.Preconditions;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.discussions.following.DiscussionFollowRequester;

import dagger.Provides;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Carries the identity of one discussion session: the user (null when nobody is logged in) and
 * the site whose threads are followed.
 */
@dagger.Module
public class DiscussionSessionModule {

    /**
     * Item type under which followed threads are kept by the following service.
     */
    private static final String FOLLOW_TYPE_THREAD = "discussion-thread";

    @Nullable
    private final String userId;
    private final String siteId;

    public DiscussionSessionModule(@Nullable String userId, @NotNull String siteId) {
        this.userId = userId;
        // The site is required and is checked at once, with a NullPointerException on null. The
        // user may stay null for an anonymous session.
        this.siteId = Preconditions.checkNotNull(siteId);
    }

    @Provides
    @DiscussionSessionScope
    public DiscussionFollowRequester provideFollowRequester(SchedulerProvider schedulerProvider) {
        // The provider is session-scoped, so each component gets one requester, bound to this
        // user, this site and the thread item type.
        return new DiscussionFollowRequester(siteId, userId, FOLLOW_TYPE_THREAD, schedulerProvider);
    }
}
