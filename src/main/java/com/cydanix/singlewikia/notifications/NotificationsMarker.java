/*
 * Applies the session's read marks to pages as they load. The presenter calls markAsRead on a tap,
 * and the loader passes each page through withReadState, which asks isRead for each notification.
 * Both touch the map only under the instance lock, so a tap on the main thread and a page mapped
 * on the io thread do not race. markAllAsReadObservable only calls the service and leaves the map
 * as it is.
 */
package com.cydanix.singlewikia.notifications;

import com.cydanix.api.model.notifications.Notification;
import com.cydanix.api.response.BaseResponse;
import com.cydanix.commons.di.qualifier.SiteId;
import com.cydanix.commons.scheduler.SchedulerProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

/**
 * Knows which notifications of the user's session are read. The service marks them all read at
 * once; a single notification counts as read here from the time the user opens it, for as long as
 * the session lasts. Opening a reply notification opens its thread, so marks are kept per thread:
 * the reply id of a post address is dropped.
 */
public class NotificationsMarker {

    private final NotificationsRequestProvider requestProvider;
    private final SchedulerProvider schedulerProvider;
    private final String siteId;
    private final NotificationsUrlHelper urlHelper;

    /**
     * Marked address and the date of the latest event it had when it was opened: a later event
     * on the same content makes it unread again, as the service does.
     */
    private final Map<String, Date> openedUrls = new HashMap<>();

    @Inject
    public NotificationsMarker(NotificationsRequestProvider requestProvider,
                               SchedulerProvider schedulerProvider,
                               @SiteId String siteId,
                               NotificationsUrlHelper urlHelper) {
        this.requestProvider = requestProvider;
        this.schedulerProvider = schedulerProvider;
        this.siteId = siteId;
        this.urlHelper = urlHelper;
    }

    /**
     * Asks the service to mark every notification of the site read, on the io scheduler. Emits
     * once whether it did; it never fails.
     */
    public Observable<Boolean> markAllAsReadObservable() {
        return requestProvider.markAllAsReadObservable(siteId)
                .subscribeOn(schedulerProvider.io())
                .map(new Func1<BaseResponse, Boolean>() {
                    @Override
                    public Boolean call(BaseResponse response) {
                        return response.isSuccess();
                    }
                })
                .onErrorReturn(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        // Offline, the NoConnectionException from the request provider also ends
                        // here, so subscribers see being offline as a plain false.
                        return false;
                    }
                });
    }

    public synchronized void markAsRead(Notification notification) {
        // A later open in the same thread overwrites the stored date with that notification's
        // date. Example: opening a reply dated 10:00 and then one dated 10:05 in the same thread
        // keeps 10:05.
        openedUrls.put(urlHelper.removeReplyIdIfPostUrl(notification.getUri()), notification.getDate());
    }

    private synchronized boolean isRead(Notification notification) {
        // The service's own read flag wins at once; a local mark can only turn unread into read,
        // never the reverse.
        if (notification.isRead()) {
            return true;
        }
        final Date openedAt = openedUrls.get(urlHelper.removeReplyIdIfPostUrl(notification.getUri()));
        // after is strict, so equal dates count as read. Example: with 10:05 stored, a
        // notification dated 10:05 is read and one dated 10:06 is unread again.
        return openedAt != null && !notification.getDate().after(openedAt);
    }

    /**
     * The same notifications, those that are read here given as read.
     */
    public List<Notification> withReadState(List<Notification> notifications) {
        // The input list is left untouched; the result has the same size and order.
        final List<Notification> result = new ArrayList<>(notifications.size());
        for (Notification notification : notifications) {
            // isRead is true whenever the notification's own flag is, so the two differ only when
            // a local mark says read. In that case a read copy goes in; otherwise the same object
            // does.
            result.add(isRead(notification) == notification.isRead()
                    ? notification
                    : asRead(notification));
        }
        return result;
    }

    /**
     * Passes every field through unchanged except the read flag, which is set to true; it is
     * static so the presenter can build read copies without a marker.
     */
    public static Notification asRead(Notification notification) {
        return new Notification(notification.getUri(), notification.getActor(), notification.getDate(),
                notification.getUniqueActorCount(), notification.getCommunity(),
                notification.getNotificationType(), notification.getReferredContent(), true);
    }
}
