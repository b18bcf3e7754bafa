/*
 * Supplies the layout, view holder and type check for SuggestionItem rows, typed with
 * SuggestionItem unlike the raw managers beside it. A bound row shows the title, and each click on
 * the row becomes a SearchClickInfo tagged SUGGESTIONS. That object carries the title and adapter
 * position and is passed to the observer from the constructor, while recycle drops the
 * subscription.
 */
package com.cydanix.singlewikia.search.adapter;

import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.search.model.SuggestionItem;
import com.cydanix.singlewikia.search.tracking.SearchClickInfo;
import com.cydanix.singlewikia.search.tracking.SearchType;

import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;

public class SuggestionItemManager implements ViewHolderManager<SuggestionItem> {
    /**
     * One observer receives clicks from every suggestion row this manager creates.
     */
    private Observer<SearchClickInfo> itemClickObserver;

    public SuggestionItemManager(final Observer<SearchClickInfo> itemClickObserver) {
        this.itemClickObserver = itemClickObserver;
    }

    @Override
    public int getLayout() {
        return R.layout.item_search_base;
    }

    @Override
    public BaseViewHolder<SuggestionItem> createViewHolder(final View view) {
        return new SuggestionItemViewHolder(view);
    }

    @Override
    public boolean handles(final Object item) {
        return item instanceof SuggestionItem;
    }

    private final class SuggestionItemViewHolder extends BaseViewHolder<SuggestionItem> {
        private final TextView title;
        private Subscription clickSubscription;

        public SuggestionItemViewHolder(final View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }

        @Override
        public void bind(final SuggestionItem item) {
            title.setText(item.getTitle());
            // The item is captured at bind time, while the position is read when the click
            // arrives, so it follows the row if items move.
            clickSubscription = RxView.clicks(itemView)
                .map(new Func1<Void, SearchClickInfo>() {
                    @Override
                    public SearchClickInfo call(final Void aVoid) {
                        return new SearchClickInfo(item.getTitle(), getAdapterPosition(), SearchType.SUGGESTIONS);
                    }
                })
                .subscribe(itemClickObserver);
        }

        @Override
        public void recycle() {
            // Skipped when bind never ran or the subscription has already ended.
            if (clickSubscription != null && !clickSubscription.isUnsubscribed()) {
                clickSubscription.unsubscribe();
            }
        }
    }
}
