/*
 * Supplies the layout, view holder and type check for TopPageItem rows, reusing the suggestion row
 * layout. A bound row shows the title and reports each click to the constructor's observer as a
 * SearchClickInfo tagged TOP_ARTICLES.
 */
package com.cydanix.singlewikia.search.adapter;

import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.search.model.TopPageItem;
import com.cydanix.singlewikia.search.tracking.SearchClickInfo;
import com.cydanix.singlewikia.search.tracking.SearchType;

import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;

public class TopPageItemManager implements ViewHolderManager {
    /**
     * All top page rows built by this manager forward clicks to this one observer.
     */
    private final Observer<SearchClickInfo> itemClickObserver;

    public TopPageItemManager(final Observer<SearchClickInfo> itemClickObserver) {
        this.itemClickObserver = itemClickObserver;
    }

    @Override
    public int getLayout() {
        return R.layout.item_search_base;
    }

    @Override
    public BaseViewHolder createViewHolder(final View view) {
        return new TopPageItemViewHolder(view);
    }

    @Override
    public boolean handles(final Object item) {
        return item instanceof TopPageItem;
    }

    private final class TopPageItemViewHolder extends BaseViewHolder<TopPageItem> {
        private final TextView title;
        private Subscription clickSubscription;

        private TopPageItemViewHolder(final View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }

        @Override
        public void bind(final TopPageItem item) {
            title.setText(item.getTitle());

            clickSubscription = RxView.clicks(itemView)
                .map(new Func1<Void, SearchClickInfo>() {
                    @Override
                    public SearchClickInfo call(final Void aVoid) {
                        // The reported position is one less than the adapter position, so a row at
                        // adapter position 3 is reported as 2 and one at position 0 as -1. The
                        // position is read at click time.
                        return new SearchClickInfo(item.getTitle(), getAdapterPosition() - 1, SearchType.TOP_ARTICLES);
                    }
                })
                .subscribe(itemClickObserver);
        }

        @Override
        public void recycle() {
            // Ends the click stream so a recycled holder no longer forwards clicks for its former
            // item.
            if (clickSubscription != null && !clickSubscription.isUnsubscribed()) {
                clickSubscription.unsubscribe();
            }
        }
    }
}
