/*
 * Keeps one UserSessionComponent and rebuilds it from the shared builder on every startSession.
 * The two getters reach the counter and marker through it, and create a session lazily if none
 * exists. Both starting and the lazy lookup are synchronized on the manager, so two threads cannot
 * both create the lazy session or read a half-set field.
 */
package com.cydanix.singlewikia.di.session;

import com.cydanix.singlewikia.notifications.NotificationCounter;
import com.cydanix.singlewikia.notifications.NotificationsMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Owns the current user session. The application starts a new one whenever the logged-in user
 * changes; screens that ask before any session was started get an anonymous one, whose counter
 * never asks the service.
 */
public class UserSessionManager {

    /**
     * Site of the anonymous session. The module only checks it: the session's objects read the
     * current site id from the application graph.
     */
    private static final String NO_SITE_ID = "";

    /**
     * The builder is reused for every session: each call sets a new module and builds again.
     */
    private final UserSessionComponent.Builder builder;

    @Nullable
    private UserSessionComponent sessionComponent;

    public UserSessionManager(UserSessionComponent.Builder builder) {
        this.builder = builder;
    }

    /**
     * Drops the unread count and the read marks of the previous session.
     *
     * @param userId the logged-in user, or null when nobody is logged in
     */
    public synchronized void startSession(@Nullable String userId, @NotNull String siteId) {
        // The component is always replaced, even for the same user and site, so a counter or
        // marker fetched earlier belongs to the old session.
        sessionComponent = builder
                .sessionModule(new UserSessionModule(userId, siteId))
                .build();
    }

    /**
     * Each call goes through the current component, so callers that keep the returned object
     * across a session change hold the old session's counter.
     */
    public NotificationCounter unreadNotificationsCounter() {
        return getSessionComponent().unreadNotificationsCounter();
    }

    public NotificationsMarker notificationsMarker() {
        return getSessionComponent().notificationsMarker();
    }

    private synchronized UserSessionComponent getSessionComponent() {
        if (sessionComponent == null) {
            // This re-enters the lock: startSession is also synchronized on this manager, and the
            // thread already holds that lock.
            startSession(null, NO_SITE_ID);
        }
        return sessionComponent;
    }
}
