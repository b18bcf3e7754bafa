/*
 * Supplies the layout, view holder and type check for HistoryItem rows in a recycler adapter. Each
 * bound row shows the item title and turns every click on the whole row into a SearchClickInfo
 * tagged HISTORY, which goes to the observer given at construction. Calling recycle ends that
 * click subscription.
 */
package com.cydanix.singlewikia.search.adapter;

import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.search.model.HistoryItem;
import com.cydanix.singlewikia.search.tracking.SearchClickInfo;
import com.cydanix.singlewikia.search.tracking.SearchType;

import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;

public class HistoryItemManager implements ViewHolderManager {
    /**
     * Shared by all holders this manager creates, so every history row click reaches the same
     * observer.
     */
    private final Observer<SearchClickInfo> itemClickObserver;

    public HistoryItemManager(final Observer<SearchClickInfo> itemClickObserver) {
        this.itemClickObserver = itemClickObserver;
    }

    @Override
    public int getLayout() {
        return R.layout.item_history;
    }

    @Override
    public BaseViewHolder createViewHolder(final View view) {
        return new HistoryItemViewHolder(view);
    }

    @Override
    public boolean handles(final Object item) {
        return item instanceof HistoryItem;
    }

    private final class HistoryItemViewHolder extends BaseViewHolder<HistoryItem> {
        private final TextView title;
        private Subscription clickSubscription;

        private HistoryItemViewHolder(final View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }

        @Override
        public void bind(final HistoryItem item) {
            title.setText(item.getTitle());

            // The position is read inside the mapping function, so it is taken when the click
            // happens rather than when the row was bound. After items shift, a click still reports
            // the row's current adapter position.
            clickSubscription = RxView.clicks(itemView)
                .map(new Func1<Void, SearchClickInfo>() {
                    @Override
                    public SearchClickInfo call(final Void aVoid) {
                        return new SearchClickInfo(item.getTitle(), getAdapterPosition(), SearchType.HISTORY);
                    }
                })
                .subscribe(itemClickObserver);
        }

        @Override
        public void recycle() {
            // The null check covers a holder that is recycled before bind ever ran.
            if (clickSubscription != null && !clickSubscription.isUnsubscribed()) {
                clickSubscription.unsubscribe();
            }
        }
    }
}
