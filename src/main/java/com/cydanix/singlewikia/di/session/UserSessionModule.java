/*
 * Dagger module holding one session's user id and site id; its single provider method picks the
 * NotificationCounter implementation depending on whether a user id was supplied.
 */
package com.cydanix.singlewikia.di.session;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.cydanix.commons.di.qualifier.SiteId;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.singlewikia.notifications.EmptyNotificationCounter;
import com.cydanix.singlewikia.notifications.NotificationCounter;
import com.cydanix.singlewikia.notifications.NotificationsRequestProvider;
import com.cydanix.singlewikia.notifications.UnreadNotificationsManager;

import dagger.Provides;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@dagger.Module
public class UserSessionModule {

    private final String userId;
    private final String siteId;

    /**
     * userId may be null or empty; siteId must not be null, and Guava's checkNotNull throws
     * NullPointerException right here if it is.
     */
    public UserSessionModule(final @Nullable String userId, final @NotNull String siteId) {
        this.userId = userId;
        this.siteId = Preconditions.checkNotNull(siteId);
    }

    @Provides
    @UserSessionScope
    public NotificationCounter provideUnreadNotificationManager(
            NotificationsRequestProvider notificationsRequestProvider,
            SchedulerProvider schedulerProvider,
            @SiteId String siteId) {
        // Decided by the userId field captured at construction: null or "" yields
        // EmptyNotificationCounter, while a value such as "42" yields UnreadNotificationsManager,
        // which is built from the injected @SiteId parameter, not from the siteId field.
        return Strings.isNullOrEmpty(userId)
                ? new EmptyNotificationCounter()
                : new UnreadNotificationsManager(notificationsRequestProvider, schedulerProvider, siteId);
    }
}
