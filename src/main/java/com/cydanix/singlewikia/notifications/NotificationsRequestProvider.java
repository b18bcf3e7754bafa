/*
 * Every call method hands its request's callable to whenConnected, which wraps it in a lazy
 * observable. Nothing runs when the method returns; at each subscription the network state is
 * checked first, then the request runs and its one result is emitted. Any exception from either
 * step goes to onError. Scheduling is left to callers, which add io with subscribeOn.
 */
package com.cydanix.singlewikia.notifications;

import com.cydanix.api.model.notifications.UnreadCount;
import com.cydanix.api.request.notifications.MarkAllAsReadRequest;
import com.cydanix.api.request.notifications.NotificationsRequest;
import com.cydanix.api.request.notifications.UnreadCountRequest;
import com.cydanix.api.response.BaseResponse;
import com.cydanix.api.response.notifications.NotificationsResponse;
import com.cydanix.api.util.NetworkStateProvider;

import java.io.IOException;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import rx.Observable;

/**
 * Builds the calls of the on-site notifications service as observables that run on the
 * subscribing thread. While the device is offline each one fails with
 * {@link NoConnectionException} and sends nothing, so callers can tell "offline" from a failed
 * call.
 */
public class NotificationsRequestProvider {

    private final NetworkStateProvider networkStateProvider;

    @Inject
    public NotificationsRequestProvider(NetworkStateProvider networkStateProvider) {
        this.networkStateProvider = networkStateProvider;
    }

    /**
     * The first page of the site's notifications, newest first.
     */
    public Observable<NotificationsResponse> notificationsObservable(String siteId, int limit) {
        return whenConnected(new NotificationsRequest(siteId, limit, 0).callable());
    }

    /**
     * The page at a next link that an earlier page gave.
     */
    public Observable<NotificationsResponse> nextPageObservable(String nextLink) {
        return whenConnected(new NotificationsRequest(nextLink).callable());
    }

    public Observable<UnreadCount> unreadCountObservable(String siteId) {
        return whenConnected(new UnreadCountRequest(siteId).callable());
    }

    public Observable<BaseResponse> markAllAsReadObservable(String siteId) {
        return whenConnected(new MarkAllAsReadRequest(siteId).callable());
    }

    /**
     * The network state is read when the observable is subscribed, not when it is built.
     */
    private <T> Observable<T> whenConnected(final Callable<T> call) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                if (!networkStateProvider.isNetworkConnected()) {
                    // Thrown inside the callable, so fromCallable turns it into onError rather
                    // than throwing it to whoever subscribed.
                    throw new NoConnectionException();
                }
                // Exceptions from the request itself reach onError the same way, so callers tell
                // the two apart by type.
                return call.call();
            }
        });
    }

    /**
     * Extending IOException lets handlers of I/O failures catch it too. The presenter picks it out
     * with instanceof to show its connection row, and the private constructor leaves whenConnected
     * as the only place that creates it.
     */
    public static class NoConnectionException extends IOException {
        private NoConnectionException() {
            super("No network connection");
        }
    }
}
