/*
 * Dagger subcomponent for one session: its builder takes the module naming user and site, and it
 * exposes the session-scoped follow and moderation managers.
 */
package com.cydanix.discussions.session;

import com.cydanix.discussions.following.FollowManager;
import com.cydanix.discussions.helper.ModerationStateManager;

import dagger.Subcomponent;

/**
 * Holds the follow and moderation state of one user on one site; a new session gets new, empty
 * managers.
 */
@DiscussionSessionScope
@Subcomponent(modules = DiscussionSessionModule.class)
public interface DiscussionSessionComponent {

    FollowManager followingManager();

    ModerationStateManager moderationStateManager();

    @Subcomponent.Builder
    interface Builder {

        /**
         * The module has no no-argument constructor, so it must be supplied before build.
         */
        Builder sessionModule(DiscussionSessionModule module);

        DiscussionSessionComponent build();
    }
}
