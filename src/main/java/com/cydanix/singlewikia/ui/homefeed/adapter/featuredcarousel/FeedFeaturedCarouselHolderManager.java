/*
 * Shows featured feed items as a horizontally paged carousel inside a parallax header, choosing
 * its layout by screen orientation. Each bind installs a new page adapter, a page indicator and a
 * timer-driven auto-scroll that advances one page per tick and wraps from the last page to the
 * first. The first time the user drags the pager, the timer is cancelled and auto-scroll stops.
 * The header's scroll offset is sent to featuredHeaderOffsetListener, published as a ratio through
 * headerOffsetSubject to the pages, and used to fade the carousel foreground. Recycle stops
 * auto-scroll, detaches the offset listener and saves the current page, which the next bind
 * restores.
 */
package com.cydanix.singlewikia.ui.homefeed.adapter.featuredcarousel;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cydanix.api.model.homefeed.FeedFeaturedCarousel;
import com.cydanix.api.model.homefeed.FeedItem;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.commons.view.ParallaxHeader;
import com.cydanix.commons.view.circlepageindicator.CirclePageIndicator;
import com.cydanix.library.ui.homefeed.CarouselScrollTimer;
import com.cydanix.library.ui.homefeed.FeedItemClickInfo;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ab.FeedItemVariablesProvider;

import java.util.List;

import javax.inject.Provider;

import org.jetbrains.annotations.NotNull;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class FeedFeaturedCarouselHolderManager implements ViewHolderManager<FeedFeaturedCarousel> {

    private final Resources resources;
    private final Observer<FeedItemClickInfo> feedItemClickInfoObserver;
    private final Observer<Integer> featuredHeaderOffsetListener;
    private final FeedItemVariablesProvider feedItemVariablesProvider;
    /**
     * Gives the CarouselScrollTimer used for auto-scroll ticks and cancellation; it is also handed
     * to each page adapter.
     */
    private final Provider<CarouselScrollTimer> scrollTimerProvider;

    public FeedFeaturedCarouselHolderManager(
        final Resources resources,
        final Observer<FeedItemClickInfo> feedItemClickInfoObserver,
        final Observer<Integer> featuredHeaderOffsetListener,
        final FeedItemVariablesProvider feedItemVariablesProvider,
        final Provider<CarouselScrollTimer> scrollTimer
    ) {
        this.resources = resources;
        this.feedItemClickInfoObserver = feedItemClickInfoObserver;
        this.featuredHeaderOffsetListener = featuredHeaderOffsetListener;
        this.feedItemVariablesProvider = feedItemVariablesProvider;
        this.scrollTimerProvider = scrollTimer;
    }

    @Override
    public boolean handles(final Object item) {
        return item instanceof FeedFeaturedCarousel;
    }

    @Override
    public int getLayout() {
        // The layout is chosen each time it is requested, so portrait and landscape get different
        // carousel layouts.
        final boolean isPortraitView = resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        return isPortraitView ? R.layout.home_feed_carousel_portrait : R.layout.home_feed_carousel_landscape;
    }

    @Override
    public BaseViewHolder<FeedFeaturedCarousel> createViewHolder(final View view) {
        return new FeedFeaturedCarouselViewHolder(view);
    }

    private class FeedFeaturedCarouselViewHolder extends BaseViewHolder<FeedFeaturedCarousel> {

        /**
         * Foreground alpha at zero header offset; it falls to 0 when the offset equals the header
         * height.
         */
        private static final float FADE_MAX_ALPHA = 0.6f;

        private final ViewPager viewPager;
        private final CirclePageIndicator circlePageIndicator;
        private final ParallaxHeader featuredHeader;
        private final View carouselForeground;
        /**
         * A BehaviorSubject gives its latest fade ratio to each new subscriber, so pages created
         * after a scroll still get the current value.
         */
        private final BehaviorSubject<Float> headerOffsetSubject = BehaviorSubject.create();

        private Subscription autoScrollSubscription;
        /**
         * Page saved by recycle and restored by the next bind; it starts at the first page.
         */
        private int currentPage = 0;

        public FeedFeaturedCarouselViewHolder(@NotNull final View itemView) {
            super(itemView);

            viewPager = (ViewPager) itemView.findViewById(R.id.home_feed_carousel_pager);
            circlePageIndicator = (CirclePageIndicator) itemView.findViewById(R.id.home_feed_carousel_indicator);
            featuredHeader = (ParallaxHeader) itemView.findViewById(R.id.featured_header);
            carouselForeground = itemView.findViewById(R.id.carousel_foreground);

            // Added once per holder. On the first drag it cancels the timer and the auto-scroll
            // subscription, then removes itself, so it never runs again for this holder.
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(final int state) {
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        scrollTimerProvider.get().cancelTimer();
                        cancelAutoScrollSubscription();
                        viewPager.removeOnPageChangeListener(this);
                    }
                }
            });
        }

        @Override
        public void bind(final FeedFeaturedCarousel item) {
            final List<FeedItem> feedItems = item.getItems();

            // A new adapter is built on every bind, sharing the click observer, offset subject and
            // timer provider with the pages.
            viewPager.setAdapter(new HomeFeedCarouselAdapter(
                itemView.getContext(),
                feedItems,
                feedItemClickInfoObserver,
                headerOffsetSubject,
                feedItemVariablesProvider,
                scrollTimerProvider
            ));

            viewPager.setPageTransformer(false, new HomeFeedCarouselTransformer());
            circlePageIndicator.setViewPager(viewPager);
            // Starts auto-scroll after the adapter is set, because each tick reads the adapter's
            // count.
            setUpAutoScroll();

            featuredHeader.setOnOffsetChangedListener(new ParallaxHeader.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(final int offset) {
                    featuredHeaderOffsetListener.onNext(offset);

                    // The ratio goes from 0 with the header fully shown to 1 when the offset
                    // equals its height; with a 400 px header, an offset of 100 gives 0.25 and an
                    // alpha of 0.6 - 0.25 * 0.6 = 0.45.
                    float fadeRatio = offset * 1.0f / featuredHeader.getHeight();
                    headerOffsetSubject.onNext(fadeRatio);

                    float fadeAlpha = FADE_MAX_ALPHA - fadeRatio * FADE_MAX_ALPHA;
                    carouselForeground.setAlpha(fadeAlpha);
                }
            });

            // Restores the page saved at recycle, so a rebound holder resumes where it left off.
            viewPager.setCurrentItem(currentPage);
        }

        private void setUpAutoScroll() {
            // Ticks are moved to the main thread because the subscriber changes the ViewPager.
            autoScrollSubscription = scrollTimerProvider.get()
                .scrollTickTimer()
                .observeOn(AndroidSchedulers.mainThread())
                .map(getCarouselNextPage())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(final Integer integer) {
                        viewPager.setCurrentItem(integer, true);
                    }
                });
        }

        @NonNull
        private Func1<Void, Integer> getCarouselNextPage() {
            return new Func1<Void, Integer>() {
                @Override
                public Integer call(final Void aVoid) {
                    final Integer currentItem = viewPager.getCurrentItem();

                    return currentItem.equals(viewPager.getAdapter().getCount() - 1) ? 0 : currentItem + 1;
                }
            };
        }

        @Override
        public void recycle() {
            // Stops auto-scroll before the view is reused, so old ticks do not page a carousel now
            // bound to another item.
            cancelAutoScrollSubscription();

            featuredHeader.setOnOffsetChangedListener(null);
            // Saved here and used as the starting page on the next bind.
            currentPage = viewPager.getCurrentItem();
        }

        private void cancelAutoScrollSubscription() {
            // The null check covers recycle or a drag before any bind has started auto-scroll; the
            // state check skips unsubscribing twice.
            if (autoScrollSubscription != null && !autoScrollSubscription.isUnsubscribed()) {
                autoScrollSubscription.unsubscribe();
            }
        }
    }
}
