/*
 * A subcomponent whose two getters expose a session's objects. It is built through its Builder,
 * which needs a UserSessionModule before build(), and bindings marked @UserSessionScope are
 * created once per component.
 */
package com.cydanix.singlewikia.di.session;

import com.cydanix.singlewikia.notifications.NotificationCounter;
import com.cydanix.singlewikia.notifications.NotificationsMarker;

import dagger.Subcomponent;

/**
 * Holds the notification state of one user on one site; a new session gets a new counter and
 * forgets what was marked read.
 */
@UserSessionScope
@Subcomponent(modules = UserSessionModule.class)
public interface UserSessionComponent {

    NotificationCounter unreadNotificationsCounter();

    NotificationsMarker notificationsMarker();

    @Subcomponent.Builder
    interface Builder {

        Builder sessionModule(UserSessionModule module);

        UserSessionComponent build();
    }
}
