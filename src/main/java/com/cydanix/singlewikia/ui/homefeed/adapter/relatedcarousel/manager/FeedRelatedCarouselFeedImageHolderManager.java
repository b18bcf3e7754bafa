/*
 * Supplies the feed with a carousel row for FeedCarouselFeedImage items. It follows the same steps
 * as the fandom-articles carousel manager and differs only in the parameters it creates. Each
 * holder gets a new FeedRelatedCarouselFeedImageParameters, shared by the carousel holder and the
 * FeedRelatedCarouselFandomArticlesItemHolderManager that builds its cells. Item clicks go to the
 * observer given at construction.
 */
package com.cydanix.singlewikia.ui.homefeed.adapter.relatedcarousel.manager;

import android.view.View;

import com.cydanix.api.model.homefeed.FeedCarousel;
import com.cydanix.api.model.homefeed.FeedCarouselFeedImage;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.library.ui.homefeed.FeedItemClickInfo;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.homefeed.adapter.relatedcarousel.parameters.FeedRelatedCarouselFeedImageParameters;
import com.cydanix.singlewikia.ui.homefeed.adapter.relatedcarousel.viewholder.FeedRelatedCarouselViewHolder;

import rx.Observer;

public class FeedRelatedCarouselFeedImageHolderManager implements ViewHolderManager<FeedCarousel> {

    private final Observer<FeedItemClickInfo> itemClickObserver;

    public FeedRelatedCarouselFeedImageHolderManager(Observer<FeedItemClickInfo> itemClickObserver) {
        this.itemClickObserver = itemClickObserver;
    }

    @Override
    public boolean handles(Object item) {
        // Matching is by class only, like the fandom-articles carousel manager.
        return item instanceof FeedCarouselFeedImage;
    }

    @Override
    public int getLayout() {
        return R.layout.home_feed_related_carousel;
    }

    @Override
    public BaseViewHolder<FeedCarousel> createViewHolder(View view) {
        FeedRelatedCarouselFeedImageParameters parameters =
                new FeedRelatedCarouselFeedImageParameters();

        return new FeedRelatedCarouselViewHolder(view, parameters,
                new FeedRelatedCarouselFandomArticlesItemHolderManager(itemClickObserver,
                        parameters));
    }
}
