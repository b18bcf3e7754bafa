/*
 * Shows a featured block of feed items as a grid inside a parallax header, for the landscape grid
 * layout. The holder's HomeFeedGridAdapter fills the grid's views and sends item clicks to the
 * click observer. While bound, each header offset change is forwarded to
 * featuredHeaderOffsetListener and reduces the opacity of the grid's foreground. Recycling
 * releases the adapter and removes the offset listener.
 */
package com.cydanix.singlewikia.ui.homefeed.adapter.featuredcarousel;

import android.view.View;

import com.cydanix.api.model.homefeed.FeedFeaturedSmallGrid;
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

public class FeedFeaturedSmallGridHolderManager implements ViewHolderManager<FeedFeaturedSmallGrid> {

    private final Observer<FeedItemClickInfo> feedItemClickInfoObserver;
    private final Observer<Integer> featuredHeaderOffsetListener;
    private final FeedItemVariablesProvider feedItemVariablesProvider;

    public FeedFeaturedSmallGridHolderManager(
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
        return item instanceof FeedFeaturedSmallGrid;
    }

    @Override
    public int getLayout() {
        return R.layout.home_feed_grid_landscape;
    }

    @Override
    public BaseViewHolder<FeedFeaturedSmallGrid> createViewHolder(final View view) {
        return new FeedFeaturedSmallGridViewHolder(view);
    }

    private class FeedFeaturedSmallGridViewHolder extends BaseViewHolder<FeedFeaturedSmallGrid> {

        /**
         * Foreground opacity with no header offset, reduced in proportion to the offset down to 0
         * at the full header height.
         */
        private static final float FADE_MAX_ALPHA = 0.6f;

        private final ParallaxHeader parallaxHeader;
        private final HomeFeedGridAdapter adapter;
        private final View gridForeground;

        public FeedFeaturedSmallGridViewHolder(@NotNull final View itemView) {
            super(itemView);

            // Built once with the holder and reused across binds, so each bind only replaces the
            // views and items it handles.
            adapter = new HomeFeedGridAdapter(itemView.getContext(), feedItemVariablesProvider);
            // Requires the layout root to be a ParallaxHeader; the whole row is the header.
            parallaxHeader = (ParallaxHeader) itemView;
            gridForeground = itemView.findViewById(R.id.grid_foreground);
        }

        @Override
        public void bind(final FeedFeaturedSmallGrid item) {
            final List<FeedItem> feedItems = item.getItems();

            // Binds the current item list into the views under itemView and routes grid clicks to
            // the shared observer.
            adapter.initViews(itemView, feedItems, feedItemClickInfoObserver);
            parallaxHeader.setOnOffsetChangedListener(new ParallaxHeader.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(final int offset) {
                    featuredHeaderOffsetListener.onNext(offset);

                    // For example, with a 300 px header, an offset of 150 gives 0.6 - 150 * 0.6 /
                    // 300 = 0.3, and an offset of 300 fully hides the foreground.
                    float fadeAlpha = FADE_MAX_ALPHA - offset * FADE_MAX_ALPHA / parallaxHeader.getHeight();
                    gridForeground.setAlpha(fadeAlpha);
                }
            });
        }

        @Override
        public void recycle() {
            // The adapter is released and the offset callback removed, so a reused holder sends
            // nothing for its previous item.
            adapter.recycle();
            parallaxHeader.setOnOffsetChangedListener(null);
        }
    }
}
