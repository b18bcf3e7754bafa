/*
 * Shows the no-connection error as a list row and sends each tap on the row to the observer given
 * at construction. The manager tells the adapter which layout to inflate, which items it handles
 * and how to build a holder. Each holder makes the error layout visible, sizes it to fill the row
 * and centers it. It keeps one click subscription, which recycle ends and bind renews. All holders
 * built by one manager share the same observer.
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
import com.cydanix.singlewikia.notifications.adapter.data.NotificationConnectionErrorItem;

import rx.Observer;
import rx.Subscription;

public class NotificationConnectionErrorViewHolderManager implements ViewHolderManager<NotificationConnectionErrorItem> {

    /**
     * Passed to every holder this manager creates; the click events carry no data, so the observer
     * only learns that the row was tapped.
     */
    private Observer<Void> clickObserver;

    public NotificationConnectionErrorViewHolderManager(
            Observer<Void> clickObserver) {
        this.clickObserver = clickObserver;
    }

    @Override
    public int getLayout() {
        return R.layout.error_no_connection;
    }

    @Override
    public BaseViewHolder<NotificationConnectionErrorItem> createViewHolder(View view) {
        return new NotificationConnectionErrorViewHolder(view, clickObserver);
    }

    @Override
    public boolean handles(Object data) {
        return data instanceof NotificationConnectionErrorItem;
    }

    /**
     * The click subscription is made in the constructor and made again in bind after a recycle,
     * so each view holder stays subscribed while it shows an item.
     */
    private static class NotificationConnectionErrorViewHolder extends
            BaseViewHolder<NotificationConnectionErrorItem> {

        private Subscription clickSubscription;

        private final Observer<Void> clickObserver;

        public NotificationConnectionErrorViewHolder(View view, Observer<Void> clickObserver) {

            super(view);
            this.clickObserver = clickObserver;

            // The view is looked up by id and cast, so the error_no_connection layout must contain
            // a LinearLayout with the id no_network, or this constructor throws.
            LinearLayout noNetworkLayout = (LinearLayout) view.findViewById(R.id.no_network);
            noNetworkLayout.setVisibility(View.VISIBLE);
            // Match-parent sizes in both directions let the centered error fill the whole row
            // instead of wrapping its content.
            noNetworkLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            noNetworkLayout.setGravity(Gravity.CENTER);

            clickSubscription = RxView.clicks(view).subscribe(clickObserver);
        }

        /**
         * The item has no fields; bind only restores the click subscription after a recycle.
         */
        @Override
        public void bind(NotificationConnectionErrorItem data) {
            // A holder subscribes again only when recycle has ended its subscription, so binding a
            // fresh holder does not add a second click subscription on top of the one made in the
            // constructor.
            if (clickSubscription.isUnsubscribed()) {
                clickSubscription = RxView.clicks(itemView).subscribe(clickObserver);
            }
        }

        @Override
        public void recycle() {
            super.recycle();
            if (clickSubscription != null && !clickSubscription.isUnsubscribed()) {
                clickSubscription.unsubscribe();
            }
        }
    }
}
