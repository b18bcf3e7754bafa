/*
 * Turns a RecyclerView's scroll callbacks into an observable of PositionInfo snapshots. Each
 * subscription adds its own scroll listener and emits the current state at once. It then emits one
 * snapshot per scroll and removes its listener when it unsubscribes.
 */
package com.cydanix.commons.rx;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

/**
 * Rx bindings of a {@link RecyclerView}.
 */
public final class RxRecyclerView {

    /**
     * No instances; the class holds only a static factory.
     */
    private RxRecyclerView() {
    }

    /**
     * Emits where the list stands now and after every scroll. RecyclerView also reports a scroll
     * of zero after a layout that changes the visible rows, so new items are seen too. The list
     * must have a {@link LinearLayoutManager}; subscribe on the main thread.
     */
    public static Observable<PositionInfo> positionInfo(@NonNull final RecyclerView recyclerView) {
        return Observable.create(new Observable.OnSubscribe<PositionInfo>() {
            @Override
            public void call(final Subscriber<? super PositionInfo> subscriber) {
                final RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView view, int dx, int dy) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(PositionInfo.of(view));
                        }
                    }
                };
                // Each subscriber gets its own listener, so several subscriptions report
                // independently.
                recyclerView.addOnScrollListener(listener);
                // MainThreadSubscription runs onUnsubscribe on the main thread, so the listener is
                // removed there even when the unsubscribe happens on another thread.
                subscriber.add(new MainThreadSubscription() {
                    @Override
                    protected void onUnsubscribe() {
                        recyclerView.removeOnScrollListener(listener);
                    }
                });
                // The first value arrives before any scroll; before layout its last visible
                // position is NO_POSITION.
                subscriber.onNext(PositionInfo.of(recyclerView));
            }
        });
    }

    /**
     * The last row on screen and the number of rows of the list.
     */
    public static final class PositionInfo {
        private final int lastVisiblePosition;
        private final int itemCount;

        private PositionInfo(int lastVisiblePosition, int itemCount) {
            this.lastVisiblePosition = lastVisiblePosition;
            this.itemCount = itemCount;
        }

        private static PositionInfo of(RecyclerView recyclerView) {
            // Any other layout manager makes this cast throw a ClassCastException.
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Example: rows 0 to 19 with the last one on screen give lastVisiblePosition 19 and
            // itemCount 20.
            return new PositionInfo(layoutManager.findLastVisibleItemPosition(), layoutManager.getItemCount());
        }

        /**
         * {@link RecyclerView#NO_POSITION} while no row is laid out.
         */
        public int getLastVisiblePosition() {
            return lastVisiblePosition;
        }

        public int getItemCount() {
            return itemCount;
        }
    }
}
