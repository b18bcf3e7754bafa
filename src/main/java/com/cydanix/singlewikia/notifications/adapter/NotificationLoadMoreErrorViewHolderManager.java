/*
 * Shows an error row at the end of a paged list and sends taps on the row or on its retry button
 * to one observer. Unlike the full-row error holders, this holder subscribes in bind rather than
 * in its constructor. Bind always ends any earlier subscription first, so a holder has at most one
 * live subscription however many times it is bound.
 */
package com.cydanix.singlewikia.notifications.adapter;

import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.notifications.adapter.data.NotificationLoadMoreErrorItem;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class NotificationLoadMoreErrorViewHolderManager implements ViewHolderManager<NotificationLoadMoreErrorItem> {

    private Observer<Void> clickObserver;

    public NotificationLoadMoreErrorViewHolderManager(Observer<Void> clickObserver) {
        this.clickObserver = clickObserver;
    }

    @Override
    public int getLayout() {
        return R.layout.base_item_error;
    }

    @Override
    public BaseViewHolder<NotificationLoadMoreErrorItem> createViewHolder(View view) {
        return new NotificationLoadMoreErrorViewHolder(view, clickObserver);
    }

    @Override
    public boolean handles(Object data) {
        return data instanceof NotificationLoadMoreErrorItem;
    }

    private static class NotificationLoadMoreErrorViewHolder extends
            BaseViewHolder<NotificationLoadMoreErrorItem> {

        private Subscription subscription;
        private final View retryBtn;
        private final Observer<Void> clickObserver;

        public NotificationLoadMoreErrorViewHolder(View view, Observer<Void> clickObserver) {
            super(view);
            this.clickObserver = clickObserver;
            // The button is looked up once here because bind subscribes to its clicks on every
            // call.
            retryBtn = view.findViewById(R.id.retry_btn);
        }

        @Override
        public void bind(NotificationLoadMoreErrorItem data) {
            // Ending the old subscription before creating a new one stops a holder that is bound
            // again from delivering each click twice.
            recycleSubscription();
            subscription = Observable.merge(RxView.clicks(itemView), RxView.clicks(retryBtn))
                    .subscribe(clickObserver);
        }

        @Override
        public void recycle() {
            recycleSubscription();
        }

        private void recycleSubscription() {
            // The null check covers recycle being called on a holder that was never bound.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }
}
