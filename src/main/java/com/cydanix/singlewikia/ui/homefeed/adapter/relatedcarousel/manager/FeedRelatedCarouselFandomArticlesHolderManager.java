/*
 * Supplies the home feed with a horizontal carousel row for FeedCarouselWikiArticle items. Each
 * created holder gets its own FeedRelatedCarouselFandomArticlesParameters, and that one object
 * goes both to the carousel holder and to the item manager that builds its cells. Frame and cells
 * therefore read sizes and titles from the same source. Item clicks go to the observer given at
 * construction.
 */
package com.cydanix.singlewikia.ui.homefeed.adapter.relatedcarousel.manager;

import android.view.View;

import com.cydanix.api.model.homefeed.FeedCarousel;
import com.cydanix.api.model.homefeed.FeedCarouselWikiArticle;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.library.ui.homefeed.FeedItemClickInfo;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.homefeed.adapter.relatedcarousel.parameters.FeedRelatedCarouselFandomArticlesParameters;
import com.cydanix.singlewikia.ui.homefeed.adapter.relatedcarousel.viewholder.FeedRelatedCarouselViewHolder;

import rx.Observer;

public class FeedRelatedCarouselFandomArticlesHolderManager implements ViewHolderManager<FeedCarousel> {

    private final Observer<FeedItemClickInfo> itemClickObserver;

    public FeedRelatedCarouselFandomArticlesHolderManager(Observer<FeedItemClickInfo> itemClickObserver) {
        this.itemClickObserver = itemClickObserver;
    }

    @Override
    public boolean handles(Object item) {
        // Matching is by class only; the carousel's type is not checked here.
        return item instanceof FeedCarouselWikiArticle;
    }

    @Override
    public int getLayout() {
        return R.layout.home_feed_related_carousel;
    }

    @Override
    public BaseViewHolder<FeedCarousel> createViewHolder(View view) {
        // A new parameters object per holder; the same instance is passed twice below.
        FeedRelatedCarouselFandomArticlesParameters parameters =
                new FeedRelatedCarouselFandomArticlesParameters();

        return new FeedRelatedCarouselViewHolder(view, parameters,
                new FeedRelatedCarouselFandomArticlesItemHolderManager(itemClickObserver,
                        parameters));
    }
}
