/*
 * Keeps one DiscussionSessionComponent at a time and hands out its managers. startSession replaces
 * the component, and the getters create an anonymous one on first use. Both paths run under the
 * instance lock, so a swap and a lazy start cannot interleave.
 */
package com.cydanix.discussions.session;

import com.cydanix.commons.di.qualifier.SiteId;
import com.cydanix.discussions.following.FollowManager;
import com.cydanix.discussions.helper.ModerationStateManager;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Owns the current discussion session. The application starts a new one whenever the logged-in
 * user changes; screens that ask before any session was started get an anonymous session for the
 * current site.
 */
@Singleton
public class DiscussionSessionManager {

    private final Provider<DiscussionSessionComponent.Builder> builderProvider;
    private final Provider<String> siteIdProvider;

    /**
     * Null until startSession or the first getter call, and never null again after that, because
     * only a new component replaces it.
     */
    @Nullable
    private DiscussionSessionComponent sessionComponent;

    @Inject
    public DiscussionSessionManager(Provider<DiscussionSessionComponent.Builder> builderProvider,
                                    @SiteId Provider<String> siteIdProvider) {
        this.builderProvider = builderProvider;
        this.siteIdProvider = siteIdProvider;
    }

    /**
     * Drops the follow and moderation state of the previous session.
     *
     * @param userId the logged-in user, or null when nobody is logged in
     */
    public synchronized void startSession(@Nullable String userId, @NotNull String siteId) {
        // A new builder and module are used each time, so every scoped manager is built anew,
        // while callers still holding a manager from before keep the old one.
        sessionComponent = builderProvider.get()
                .sessionModule(new DiscussionSessionModule(userId, siteId))
                .build();
    }

    /**
     * Looks the manager up on every call, so callers should not cache it across session changes.
     */
    public FollowManager followingManager() {
        return getSessionComponent().followingManager();
    }

    public ModerationStateManager moderationStateManager() {
        return getSessionComponent().moderationStateManager();
    }

    /**
     * Calls the synchronized startSession while already holding the same lock, which works because
     * Java monitors are reentrant. The site is read from the provider at that moment.
     */
    private synchronized DiscussionSessionComponent getSessionComponent() {
        if (sessionComponent == null) {
            startSession(null, siteIdProvider.get());
        }
        return sessionComponent;
    }
}
