/*
 * Shows a full-row loading error and sends taps to a retry observer supplied by the caller. Each
 * holder merges clicks on the whole row and clicks on its retry button into one stream, so the
 * observer treats both taps alike. The subscription is opened in the constructor. Recycle ends it,
 * and bind opens it again only if it was ended, so a holder holds at most one live subscription.
 * The manager itself keeps only the observer.
 */
package com.cydanix.singlewikia.notifications.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.notifications.adapter.data.NotificationLoadErrorItem;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class NotificationLoadErrorViewHolderManager implements ViewHolderManager<NotificationLoadErrorItem> {

    /**
     * Passed unchanged into every holder; its onNext receives one empty event per click.
     */
    private Observer<Void> retryLoadClickObserver;

    public NotificationLoadErrorViewHolderManager(Observer<Void> retryLoadClickObserver) {
        this.retryLoadClickObserver = retryLoadClickObserver;
    }

    @Override
    public int getLayout() {
        return R.layout.error_loading;
    }

    @Override
    public BaseViewHolder<NotificationLoadErrorItem> createViewHolder(View view) {
        return new NotificationLoadErrorViewHolder(view, retryLoadClickObserver);
    }

    @Override
    public boolean handles(Object data) {
        return data instanceof NotificationLoadErrorItem;
    }

    /**
     * The subscription is created in the constructor and lives until recycle. Bind subscribes
     * again, so a holder that is recycled and then reused still forwards clicks.
     */
    private static class NotificationLoadErrorViewHolder extends BaseViewHolder<NotificationLoadErrorItem> {

        private Subscription subscription;
        private final View retryButton;
        private final Observer<Void> retryLoadClickObserver;

        public NotificationLoadErrorViewHolder(View view,  Observer<Void> retryLoadClickObserver) {
            super(view);

            // The error_loading layout must contain retry_btn and error_layout; if either is
            // missing, this constructor fails when it first uses that view.
            View retryButton = view.findViewById(R.id.retry_btn);
            this.retryButton = retryButton;
            this.retryLoadClickObserver = retryLoadClickObserver;

            LinearLayout errorLayout = (LinearLayout) view.findViewById(R.id.error_layout);
            // Filling the parent and centering keeps the error content in the middle of the row,
            // whatever height the list gives it.
            errorLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            errorLayout.setGravity(Gravity.CENTER);

            // Merge joins both click streams into one Subscription, so a single unsubscribe stops
            // the row clicks and the button clicks together.
            subscription = Observable.merge(RxView.clicks(view), RxView.clicks(retryButton))
                    .subscribe(retryLoadClickObserver);
        }

        @Override
        public void bind(NotificationLoadErrorItem data) {
            // Checking isUnsubscribed avoids adding a second subscription when bind runs on a
            // holder that has not been recycled since its constructor subscribed.
            if (subscription.isUnsubscribed()) {
                subscription = Observable.merge(RxView.clicks(itemView), RxView.clicks(retryButton))
                        .subscribe(retryLoadClickObserver);
            }
        }

        @Override
        public void recycle() {
            // No null check is needed here, because the constructor always assigns the
            // subscription before recycle can run.
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }
}
