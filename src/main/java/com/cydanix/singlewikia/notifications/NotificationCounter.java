package com.cydanix.singlewikia.notifications;

import rx.Observable;

/**
 * The number of the signed-in user's unread notifications on this site.
 */
public interface NotificationCounter {

    /**
     * The latest count at once, then every change; it may emit off the main thread.
     */
    Observable<Integer> counter();

    /**
     * Asks the service for the count unless a request is already under way.
     */
    void refreshCounter();

    /**
     * Asks the service for the count now; an answer still pending is dropped, since it may have
     * been counted before a change that the caller knows of.
     */
    void forceRefresh();

    /**
     * Sets the count to zero without asking the service, e.g. once everything is marked read.
     */
    void clear();
}
