/*
 * Immutable wrapper around a single int count, stored as given without any checks.
 */
package com.cydanix.api.model.notifications;

/**
 * How many notifications of one site the user has not read yet.
 */
public class UnreadCount {
    private final int unreadCount;

    public UnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
