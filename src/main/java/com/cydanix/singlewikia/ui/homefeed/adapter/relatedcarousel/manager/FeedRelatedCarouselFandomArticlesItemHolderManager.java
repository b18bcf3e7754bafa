/*
 * Builds the cells inside a related carousel. It takes only FeedRelatedCarouselItem objects whose
 * carousel type is FANDOM_RELATED_ARTICLES, inflates the related-item layout, and gives each cell
 * the parameters and click observer fixed at construction.
 */
package com.cydanix.singlewikia.ui.homefeed.adapter.relatedcarousel.manager;

import android.view.View;

import com.cydanix.api.model.homefeed.FeedCarouselType;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.library.ui.homefeed.FeedItemClickInfo;
import com.cydanix.library.ui.homefeed.adapter.FeedRelatedCarouselItem;
import com.cydanix.library.ui.homefeed.adapter.carousel.FeedCarouselParameters;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.homefeed.adapter.relatedcarousel.viewholder.FeedRelatedCarouselItemViewHolder;

import rx.Observer;

public class FeedRelatedCarouselFandomArticlesItemHolderManager
        implements ViewHolderManager<FeedRelatedCarouselItem> {

    private Observer<FeedItemClickInfo> itemClickObserver;
    private FeedCarouselParameters parameters;

    public FeedRelatedCarouselFandomArticlesItemHolderManager(
            Observer<FeedItemClickInfo> itemClickObserver,
            FeedCarouselParameters parameters) {
        this.itemClickObserver = itemClickObserver;
        this.parameters = parameters;
    }

    @Override
    public boolean handles(Object item) {
        // The instanceof test runs first, so the cast is reached only for the right class; calling
        // equals on the constant also lets a null type simply fail the match.
        return item instanceof FeedRelatedCarouselItem &&
                FeedCarouselType.FANDOM_RELATED_ARTICLES.equals(
                ((FeedRelatedCarouselItem) item).getType());
    }

    @Override
    public int getLayout() {
        return R.layout.home_feed_related_item;
    }

    @Override
    public BaseViewHolder<FeedRelatedCarouselItem> createViewHolder(View view) {
        // Every cell from this manager shares the one parameters object, so all cells in a
        // carousel get the same size and title settings.
        return new FeedRelatedCarouselItemViewHolder(view, parameters, itemClickObserver);
    }
}
