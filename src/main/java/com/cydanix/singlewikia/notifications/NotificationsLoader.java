/*
 * Turns the raw page calls of NotificationsRequestProvider into the pages the presenter shows.
 * Both page methods go through load: each page's call runs off the subscriber's thread, passes
 * through RxUtil.propagateExceptions and is rebuilt with the marker's read state. Only the first
 * page then asks the unread counter to refresh. The marker and the counter are fetched from the
 * session manager at each use rather than kept.
 */
package com.cydanix.singlewikia.notifications;

import com.cydanix.api.RxUtil;
import com.cydanix.api.response.notifications.NotificationsResponse;
import com.cydanix.commons.di.qualifier.SiteId;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.singlewikia.di.session.UserSessionManager;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Loads the pages of the notifications list on the io scheduler. A page that the service refuses
 * is an error, like a failed call; the notifications of a page come with the read state that the
 * session's marker knows.
 */
public class NotificationsLoader {

    /**
     * Only the first request carries this size; nextPageObservable passes nothing but the link.
     */
    private static final int PAGE_SIZE = 20;

    private final NotificationsRequestProvider requestProvider;
    private final UserSessionManager userSessionManager;
    private final String siteId;
    private final SchedulerProvider schedulerProvider;

    @Inject
    public NotificationsLoader(NotificationsRequestProvider requestProvider,
                               UserSessionManager userSessionManager,
                               @SiteId String siteId,
                               SchedulerProvider schedulerProvider) {
        this.requestProvider = requestProvider;
        this.userSessionManager = userSessionManager;
        this.siteId = siteId;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * A fresh first page also brings the unread count up to date.
     */
    public Observable<NotificationsResponse> firstPageObservable() {
        return load(requestProvider.notificationsObservable(siteId, PAGE_SIZE))
                .doOnNext(new Action1<NotificationsResponse>() {
                    @Override
                    public void call(NotificationsResponse response) {
                        // doOnNext sits after load, so it runs on the io thread once the page is
                        // mapped, and a failed first page leaves the count alone.
                        userSessionManager.unreadNotificationsCounter().refreshCounter();
                    }
                });
    }

    public Observable<NotificationsResponse> nextPageObservable(String nextLink) {
        return load(requestProvider.nextPageObservable(nextLink));
    }

    /**
     * The request observables are lazy, so each subscription makes the call anew. subscribeOn
     * applies to that call wherever it sits in the chain, and the map below runs on the same io
     * thread.
     */
    private Observable<NotificationsResponse> load(Observable<NotificationsResponse> request) {
        return request
                .subscribeOn(schedulerProvider.io())
                .compose(RxUtil.<NotificationsResponse>propagateExceptions())
                .map(new Func1<NotificationsResponse, NotificationsResponse>() {
                    @Override
                    public NotificationsResponse call(NotificationsResponse response) {
                        // The status code and next link carry over unchanged; only the list is
                        // replaced, with locally opened notifications now shown as read.
                        return new NotificationsResponse(response.getStatusCode(),
                                userSessionManager.notificationsMarker().withReadState(response.getNotifications()),
                                response.getNextLink());
                    }
                });
    }
}
