/*
 * Holds a finished notifications page with immutable fields: the list to show, the path of the
 * next page and the status code.
 */
package com.cydanix.api.response.notifications;

import com.cydanix.api.model.notifications.Notification;
import com.cydanix.api.response.BaseResponse;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One page of notifications that the app can show, with the path of the next page.
 */
public class NotificationsResponse extends BaseResponse {

    @NotNull
    private final List<Notification> notifications;

    @Nullable
    private final String nextLink;

    /**
     * Unlike the other page responses, this constructor takes the status code first and the list
     * second.
     */
    public NotificationsResponse(int statusCode, @NotNull List<Notification> notifications,
                                 @Nullable String nextLink) {
        this.notifications = notifications;
        this.nextLink = nextLink;
        setStatusCode(statusCode);
    }

    @NotNull
    public List<Notification> getNotifications() {
        // Returns the list as it was given, without copying it; it is marked NotNull, so callers
        // do not need a null check.
        return notifications;
    }

    /**
     * Null on the last page; otherwise a path for NotificationsRequest(String).
     */
    @Nullable
    public String getNextLink() {
        return nextLink;
    }
}
