package com.cydanix.singlewikia.notifications;

import com.cydanix.api.model.notifications.UnreadCount;
import com.cydanix.commons.scheduler.SchedulerProvider;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

/**
 * Keeps the unread count of a signed-in user, fetched from the notifications service on the io
 * scheduler. A failed fetch keeps the last count.
 */
public class UnreadNotificationsManager implements NotificationCounter {

    private final NotificationsRequestProvider requestProvider;
    private final SchedulerProvider schedulerProvider;
    private final String siteId;

    private final BehaviorSubject<Integer> countSubject = BehaviorSubject.create(0);

    private Subscription refreshSubscription;

    public UnreadNotificationsManager(@NotNull NotificationsRequestProvider requestProvider,
                                      @NotNull SchedulerProvider schedulerProvider,
                                      @NotNull String siteId) {
        this.requestProvider = requestProvider;
        this.schedulerProvider = schedulerProvider;
        this.siteId = siteId;
    }

    @Override
    public Observable<Integer> counter() {
        return countSubject.distinctUntilChanged();
    }

    @Override
    public synchronized void refreshCounter() {
        if (refreshSubscription == null || refreshSubscription.isUnsubscribed()) {
            refresh();
        }
    }

    @Override
    public synchronized void forceRefresh() {
        cancelRefresh();
        refresh();
    }

    @Override
    public synchronized void clear() {
        cancelRefresh();
        countSubject.onNext(0);
    }

    private void refresh() {
        refreshSubscription = requestProvider.unreadCountObservable(siteId)
                .subscribeOn(schedulerProvider.io())
                .subscribe(new Action1<UnreadCount>() {
                    @Override
                    public void call(UnreadCount unreadCount) {
                        countSubject.onNext(unreadCount.getUnreadCount());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // offline or failed: the last count stays
                    }
                });
    }

    private void cancelRefresh() {
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
        }
    }
}
