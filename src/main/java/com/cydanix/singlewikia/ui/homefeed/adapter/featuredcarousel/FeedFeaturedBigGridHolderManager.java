/*
 * Shows a featured block of feed items laid out as a grid inside a parallax header, for the
 * portrait grid layout. The holder's HomeFeedGridAdapter fills the grid's views from the item list
 * and wires item clicks to the click observer. While bound, the header's scroll offset is
 * forwarded to featuredHeaderOffsetListener and fades the grid's foreground. Recycle releases the
 * adapter and detaches the offset listener.
 */
package com.cydanix.singlewikia.ui.homefeed.adapter.featuredcarousel;

import android.view.View;

import com.cydanix.api.model.homefeed.FeedFeaturedBigGrid;
import com.cydanix.api.model.homefeed.FeedItem;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.commons.view.ParallaxHeader;
import com.cydanix.library.ui.homefeed.FeedItemClickInfo;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ab.FeedItemVariablesProvider;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observer;

public class FeedFeaturedBigGridHolderManager implements ViewHolderManager<FeedFeaturedBigGrid> {

    private final Observer<FeedItemClickInfo> feedItemClickInfoObserver;
    private final Observer<Integer> featuredHeaderOffsetListener;
    private final FeedItemVariablesProvider feedItemVariablesProvider;

    public FeedFeaturedBigGridHolderManager(
        final Observer<FeedItemClickInfo> feedItemClickInfoObserver,
        final Observer<Integer> featuredHeaderOffsetListener,
        final FeedItemVariablesProvider feedItemVariablesProvider
    ) {
        this.feedItemClickInfoObserver = feedItemClickInfoObserver;
        this.featuredHeaderOffsetListener = featuredHeaderOffsetListener;
        this.feedItemVariablesProvider = feedItemVariablesProvider;
    }

    @Override
    public boolean handles(final Object item) {
        return item instanceof FeedFeaturedBigGrid;
    }

    @Override
    public int getLayout() {
        return R.layout.home_feed_grid_portrait;
    }

    @Override
    public BaseViewHolder<FeedFeaturedBigGrid> createViewHolder(final View view) {
        return new FeedFeaturedBigGridViewHolder(view);
    }

    private class FeedFeaturedBigGridViewHolder extends BaseViewHolder<FeedFeaturedBigGrid> {

        /**
         * Foreground alpha when the header is not offset; it falls linearly to 0 as the offset
         * reaches the header height.
         */
        private static final float FADE_MAX_ALPHA = 0.6f;

        private final ParallaxHeader parallaxHeader;
        private final HomeFeedGridAdapter adapter;
        private final View gridForeground;

        public FeedFeaturedBigGridViewHolder(@NotNull final View itemView) {
            super(itemView);

            // A single grid adapter is created per holder and reused across binds; bind only gives
            // it new views and data.
            adapter = new HomeFeedGridAdapter(itemView.getContext(), feedItemVariablesProvider);
            // The layout's root view must itself be a ParallaxHeader, or this cast fails.
            parallaxHeader = (ParallaxHeader) itemView;
            gridForeground = itemView.findViewById(R.id.grid_foreground);
        }

        @Override
        public void bind(@NotNull final FeedFeaturedBigGrid item) {
            final List<FeedItem> feedItems = item.getItems();

            // The adapter fills views found under itemView and reports clicks to the shared
            // observer.
            adapter.initViews(itemView, feedItems, feedItemClickInfoObserver);
            parallaxHeader.setOnOffsetChangedListener(new ParallaxHeader.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(int offset) {
                    featuredHeaderOffsetListener.onNext(offset);

                    // Example with a 400 px header: an offset of 0 gives 0.6, an offset of 200
                    // gives 0.6 - 200 * 0.6 / 400 = 0.3, and an offset of 400 gives 0.
                    float fadeAlpha = FADE_MAX_ALPHA - offset * FADE_MAX_ALPHA / parallaxHeader.getHeight();
                    gridForeground.setAlpha(fadeAlpha);
                }
            });
        }

        @Override
        public void recycle() {
            adapter.recycle();
            // Removing the listener stops a recycled holder from pushing offsets or alpha changes
            // for an item it no longer shows.
            parallaxHeader.setOnOffsetChangedListener(null);
        }
    }
}
