/*
 * Supplies the recycler row shown when loading more items has failed. It matches LoadMoreErrorItem
 * data, inflates the error layout and wires the retry button's clicks to an observer given at
 * construction. Each view holder keeps one SerialSubscription: binding replaces any earlier click
 * subscription, and recycling clears it. Every holder feeds the same shared observer.
 */
package com.cydanix.library.adapter.common;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.appunite.rx.android.adapter.ViewHolderManager;
import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.library.R;
import com.cydanix.library.ui.common.LoadMoreErrorItem;

import javax.annotation.Nonnull;

import rx.Observer;
import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

public class LoadMoreErrorAdapterManager implements ViewHolderManager {

    /**
     * Shared by all holders this manager creates, so a tap on any error row's retry button sends
     * one event here.
     */
    private final Observer<Void> retryLoadingObserver;


    public LoadMoreErrorAdapterManager(@NonNull Observer<Void> observer) {
        this.retryLoadingObserver = observer;
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem data) {
        return data instanceof LoadMoreErrorItem;
    }

    @Override
    @Nonnull
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent,
                                           @Nonnull LayoutInflater inflater) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is passed
        // only so the layout params resolve.
        return new LoadMoreErrorViewHolder(inflater.inflate(R.layout.base_item_error, parent, false));
    }

    private class LoadMoreErrorViewHolder extends BaseViewHolder<LoadMoreErrorItem> {

        /**
         * Holds at most one live click subscription, because set() unsubscribes the previous one.
         * Rebinding a holder therefore never stacks duplicate click streams onto the observer.
         */
        private final SerialSubscription clickSubscription = new SerialSubscription();

        public LoadMoreErrorViewHolder(@Nonnull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(LoadMoreErrorItem data) {
            // Subscribed per bind, because recycling unsubscribes the click stream.
            clickSubscription.set(
                    RxView.clicks(itemView.findViewById(R.id.retry_btn))
                            .subscribe(retryLoadingObserver)
            );
        }


        @Override
        public void onViewRecycled() {
            // Swapping in an empty subscription unsubscribes this holder's click stream.
            clickSubscription.set(Subscriptions.empty());
        }
    }
}
