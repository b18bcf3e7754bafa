/*
 * Drives the notifications screen. The view subscribes to the view type and the rows, and feeds
 * scroll positions, taps and retry taps into the observers it is given. The first rows
 * subscription starts loadFirstPage, and reaching the last row starts loadNextPage; both run
 * through one SerialSubscription. Each result is stored in the notifications, nextLink and flag
 * fields, then turned into rows by showContent or showItem. Those push to two BehaviorSubjects, so
 * a view that subscribes again gets the last state.
 */
package com.cydanix.singlewikia.notifications;

import com.cydanix.api.adapter.AdapterItem;
import com.cydanix.api.model.notifications.Notification;
import com.cydanix.api.response.notifications.NotificationsResponse;
import com.cydanix.commons.rx.RxRecyclerView;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.singlewikia.di.session.UserSessionManager;
import com.cydanix.singlewikia.notifications.adapter.data.NotificationConnectionErrorItem;
import com.cydanix.singlewikia.notifications.adapter.data.NotificationEmptyItem;
import com.cydanix.singlewikia.notifications.adapter.data.NotificationLoadErrorItem;
import com.cydanix.singlewikia.notifications.adapter.data.NotificationLoadMoreErrorItem;
import com.cydanix.singlewikia.notifications.adapter.data.NotificationLoadMoreItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.SerialSubscription;

/**
 * Loads the notifications list when the view first asks for it, pages it as the view scrolls to
 * its end and retries on the error rows. Its state changes on the main scheduler only.
 */
public class NotificationsPresenter {

    /**
     * PROGRESS shows only while a first page is loading; every later state, error rows and the
     * empty row included, is CONTENT.
     */
    public enum ViewType {
        CONTENT, PROGRESS
    }

    private static final AdapterItem EMPTY_ITEM = new NotificationEmptyItem();
    private static final AdapterItem LOAD_MORE_ITEM = new NotificationLoadMoreItem();
    private static final AdapterItem LOAD_MORE_ERROR_ITEM = new NotificationLoadMoreErrorItem();
    private static final AdapterItem LOAD_ERROR_ITEM = new NotificationLoadErrorItem();
    private static final AdapterItem CONNECTION_ERROR_ITEM = new NotificationConnectionErrorItem();

    private final NotificationsLoader loader;
    private final UserSessionManager userSessionManager;
    private final SchedulerProvider schedulerProvider;

    /**
     * Starts at PROGRESS so a view that subscribes before any load shows the spinner.
     */
    private final BehaviorSubject<ViewType> viewTypeSubject = BehaviorSubject.create(ViewType.PROGRESS);
    /**
     * Starts without a value, so hasValue() tells whether any rows were emitted yet.
     */
    private final BehaviorSubject<List<AdapterItem>> adapterItemsSubject = BehaviorSubject.create();
    private final PublishSubject<RxRecyclerView.PositionInfo> listPositionSubject = PublishSubject.create();
    private final PublishSubject<Notification> itemClickSubject = PublishSubject.create();
    private final PublishSubject<Void> retryLoadClickSubject = PublishSubject.create();
    private final PublishSubject<Void> retryLoadMoreClickSubject = PublishSubject.create();

    /**
     * Holds at most one load. Setting a new one unsubscribes the one before, so a first-page retry
     * drops a pending next page and its answer never arrives.
     */
    private final SerialSubscription loadSubscription = new SerialSubscription();

    /**
     * Set by the first rows subscription and never cleared, so later views do not reload.
     */
    private boolean started;
    private List<Notification> notifications = Collections.emptyList();
    /**
     * Null once the last page is shown.
     */
    @Nullable
    private String nextLink;
    private boolean loadingMore;
    /**
     * Stops automatic paging after a failed next page, until the retry row is tapped or the first
     * page loads again.
     */
    private boolean loadMoreFailed;

    @Inject
    public NotificationsPresenter(NotificationsLoader loader,
                                  UserSessionManager userSessionManager,
                                  SchedulerProvider schedulerProvider) {
        this.loader = loader;
        this.userSessionManager = userSessionManager;
        this.schedulerProvider = schedulerProvider;

        // Example: 20 notifications plus the load-more row make itemCount 21, so the filter passes
        // once the last visible position reaches 20 and canLoadNextPage holds.
        listPositionSubject
                .filter(new Func1<RxRecyclerView.PositionInfo, Boolean>() {
                    @Override
                    public Boolean call(RxRecyclerView.PositionInfo positionInfo) {
                        // The last row, the loading one, has come into view.
                        return positionInfo.getLastVisiblePosition() >= positionInfo.getItemCount() - 1
                                && canLoadNextPage();
                    }
                })
                .subscribe(new Action1<RxRecyclerView.PositionInfo>() {
                    @Override
                    public void call(RxRecyclerView.PositionInfo positionInfo) {
                        loadNextPage();
                    }
                });

        // Reloads from scratch whatever the current state, replacing any load still running.
        retryLoadClickSubject.subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                loadFirstPage();
            }
        });

        retryLoadMoreClickSubject.subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Ignored unless the last next-page load failed. Clearing the flag first means a
                // double tap starts only one load, and showContent swaps the error row back to the
                // loading row before the request goes out.
                if (loadMoreFailed) {
                    loadMoreFailed = false;
                    showContent();
                    loadNextPage();
                }
            }
        });

        // The same taps also feed trackItemClickObservable and openItemObservable, which map them
        // separately.
        itemClickSubject.subscribe(new Action1<Notification>() {
            @Override
            public void call(Notification notification) {
                markAsRead(notification);
            }
        });
    }

    /**
     * Every showContent pushes CONTENT again; distinctUntilChanged lets the view see only real
     * switches.
     */
    public Observable<ViewType> viewTypeObservable() {
        return viewTypeSubject.distinctUntilChanged();
    }

    /**
     * The first subscription starts the first load; a view made again later gets the list as it
     * stands.
     */
    public Observable<List<AdapterItem>> adapterItemsObservable() {
        // Runs at every subscription; a later subscriber first gets the last emitted rows from the
        // BehaviorSubject.
        return adapterItemsSubject.doOnSubscribe(new Action0() {
            @Override
            public void call() {
                if (!started) {
                    started = true;
                    loadFirstPage();
                }
            }
        });
    }

    public Observer<RxRecyclerView.PositionInfo> listPositionObserver() {
        return listPositionSubject;
    }

    public Observer<Notification> itemClickObserver() {
        return itemClickSubject;
    }

    public Observer<Void> retryLoadClickObserver() {
        return retryLoadClickSubject;
    }

    public Observer<Void> retryLoadMoreClickObserver() {
        return retryLoadMoreClickSubject;
    }

    /**
     * The kind of each tapped notification, for tracking.
     */
    public Observable<String> trackItemClickObservable() {
        return itemClickSubject.map(new Func1<Notification, String>() {
            @Override
            public String call(Notification notification) {
                return notification.getNotificationType().name().toLowerCase(Locale.US);
            }
        });
    }

    /**
     * The address to open for each tapped notification.
     */
    public Observable<String> openItemObservable() {
        return itemClickSubject.map(new Func1<Notification, String>() {
            @Override
            public String call(Notification notification) {
                return notification.getUri();
            }
        });
    }

    /**
     * Marks everything read on the service when subscribed; once it has, the list shows every
     * notification read and the unread count is zero. It never fails.
     */
    public Observable<Boolean> markAllAsReadObservable() {
        // defer makes the call only at subscription, so each subscription sends its own request
        // and uses the marker of the session current at that time.
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return userSessionManager.notificationsMarker().markAllAsReadObservable();
            }
        })
                .observeOn(schedulerProvider.main())
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean success) {
                        // Runs on the main scheduler like every other change to the presenter's
                        // fields. On false, nothing changes: the rows stay and the counter is left
                        // as it is.
                        if (success) {
                            userSessionManager.unreadNotificationsCounter().clear();
                            // Only notifications already loaded change here; pages loaded later
                            // take their read state from their own response and from the marker.
                            final List<Notification> read = new ArrayList<>(notifications.size());
                            for (Notification notification : notifications) {
                                read.add(notification.isRead() ? notification : NotificationsMarker.asRead(notification));
                            }
                            notifications = read;
                            // Skipped before any rows were emitted, so a first load still running
                            // keeps its spinner. Also skipped when the list is empty, e.g. after a
                            // failed first load, so an error row is not replaced by the empty row.
                            if (adapterItemsSubject.hasValue() && !notifications.isEmpty()) {
                                showContent();
                            }
                        }
                    }
                });
    }

    private void loadFirstPage() {
        // loadingMore is cleared because setting the subscription below drops any next-page load
        // still running, whose own reset would never come.
        viewTypeSubject.onNext(ViewType.PROGRESS);
        loadingMore = false;
        loadSubscription.set(loader.firstPageObservable()
                .observeOn(schedulerProvider.main())
                .subscribe(new Subscriber<NotificationsResponse>() {
                    @Override
                    public void onNext(NotificationsResponse response) {
                        // A fresh first page replaces all rows loaded before and clears a failed
                        // next-page state.
                        notifications = response.getNotifications();
                        nextLink = response.getNextLink();
                        loadMoreFailed = false;
                        showContent();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // nextLink is cleared as well, which keeps canLoadNextPage false even
                        // though the error row sets the view type to CONTENT.
                        notifications = Collections.emptyList();
                        nextLink = null;
                        // Being offline gets its own row; any other failure, a refused page
                        // included, gets the general error row.
                        showItem(e instanceof NotificationsRequestProvider.NoConnectionException
                                ? CONNECTION_ERROR_ITEM
                                : LOAD_ERROR_ITEM);
                    }
                }));
    }

    private boolean canLoadNextPage() {
        // The CONTENT check keeps scroll events during the first load from starting a page load.
        return nextLink != null && !loadingMore && !loadMoreFailed
                && viewTypeSubject.getValue() == ViewType.CONTENT;
    }

    private void loadNextPage() {
        // nextLink is read now, so the request follows the link that came with the rows on screen.
        loadingMore = true;
        loadSubscription.set(loader.nextPageObservable(nextLink)
                .observeOn(schedulerProvider.main())
                .subscribe(new Subscriber<NotificationsResponse>() {
                    @Override
                    public void onNext(NotificationsResponse response) {
                        // Appends to a copy of the loaded rows. A reload in between would already
                        // have unsubscribed this subscriber, so pages from two different lists
                        // never mix.
                        final List<Notification> all = new ArrayList<>(notifications);
                        all.addAll(response.getNotifications());
                        notifications = all;
                        nextLink = response.getNextLink();
                        loadingMore = false;
                        showContent();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingMore = false;
                        // The loaded rows stay; since nextLink is still set, showContent ends them
                        // with the retry row instead of the loading row.
                        loadMoreFailed = true;
                        showContent();
                    }
                }));
    }

    private void markAsRead(Notification notification) {
        // The mark is recorded even when the row is gone or already read, so the marker knows of
        // every open.
        userSessionManager.notificationsMarker().markAsRead(notification);
        final int index = notifications.indexOf(notification);
        // index is -1 once the tapped notification is no longer in the list, e.g. after a reload;
        // a row that is already read needs no new copy.
        if (index >= 0 && !notification.isRead()) {
            final List<Notification> updated = new ArrayList<>(notifications);
            updated.set(index, NotificationsMarker.asRead(notification));
            notifications = updated;
            showContent();
        }
    }

    /**
     * A list without notifications shows the empty row, unless more pages may still hold some.
     */
    private void showContent() {
        // Example: an empty page with a next link shows only the load-more row. With itemCount 1,
        // a last visible position of 0 passes the scroll filter and the next page loads.
        if (notifications.isEmpty() && nextLink == null) {
            showItem(EMPTY_ITEM);
        } else {
            // Notifications are AdapterItems themselves, so the rows are the notifications plus at
            // most one footer row.
            final List<AdapterItem> items = new ArrayList<AdapterItem>(notifications);
            if (nextLink != null) {
                items.add(loadMoreFailed ? LOAD_MORE_ERROR_ITEM : LOAD_MORE_ITEM);
            }
            // Rows go out before the view type, so a view switching to CONTENT already has them.
            adapterItemsSubject.onNext(items);
            viewTypeSubject.onNext(ViewType.CONTENT);
        }
    }

    private void showItem(AdapterItem item) {
        // Replaces all rows with one status row; the stored notifications and nextLink stay as the
        // caller left them.
        adapterItemsSubject.onNext(Collections.singletonList(item));
        viewTypeSubject.onNext(ViewType.CONTENT);
    }
}
