/*
 * Pages the featured feed items in a ViewPager and builds one HomeFeedFeaturedView per page on
 * demand. Each live page holds two subscriptions. One stops the carousel's auto-scroll timer and
 * then forwards clicks to the shared observer. The other scales the page image from header offset
 * values. Both are stored by position and released when the pager destroys the page.
 */
package com.cydanix.singlewikia.ui.homefeed.adapter.featuredcarousel;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.collect.ImmutableList;
import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.api.model.homefeed.FeedItem;
import com.cydanix.library.ui.homefeed.CarouselScrollTimer;
import com.cydanix.library.ui.homefeed.FeedItemClickInfo;
import com.cydanix.singlewikia.ab.FeedItemVariablesProvider;

import java.util.List;

import javax.inject.Provider;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;

public class HomeFeedCarouselAdapter extends PagerAdapter {
    private final List<FeedItem> feedItems;
    private final Context context;
    private final Observer<FeedItemClickInfo> heroItemClickObserver;
    private final Subscription[] clicksSubscriptions;
    private final Subscription[] headerOffsetSubscriptions;
    private final Observable<Float> headerOffsetObservable;
    private final FeedItemVariablesProvider feedItemVariablesProvider;
    private final Provider<CarouselScrollTimer> scrollTimerProvider;

    public HomeFeedCarouselAdapter(
            Context context,
            List<FeedItem> feedItems,
            Observer<FeedItemClickInfo> heroItemClickObserver,
            Observable<Float> headerOffsetObservable,
            FeedItemVariablesProvider feedItemVariablesProvider,
            Provider<CarouselScrollTimer> scrollTimerProvider
    ) {
        // Copied into an immutable list so the page count cannot drift from the two subscription
        // arrays sized below; Guava's copy also rejects null elements.
        this.feedItems = ImmutableList.copyOf(feedItems);
        this.context = context;
        this.heroItemClickObserver = heroItemClickObserver;
        // One slot per position; instantiateItem fills a slot and destroyItem releases it.
        this.clicksSubscriptions = new Subscription[feedItems.size()];
        this.headerOffsetSubscriptions = new Subscription[feedItems.size()];
        this.headerOffsetObservable = headerOffsetObservable;
        this.feedItemVariablesProvider = feedItemVariablesProvider;
        this.scrollTimerProvider = scrollTimerProvider;
    }

    @Override
    public int getCount() {
        return feedItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final HomeFeedFeaturedView rootView = new HomeFeedFeaturedView(context);
        rootView.setupItem(feedItems.get(position), true, feedItemVariablesProvider);
        container.addView(rootView);
        // Each click maps to a click record for this item and position, cancels auto-scroll, then
        // reaches the observer, in that order.
        clicksSubscriptions[position] = RxView.clicks(rootView)
                .map(HomeFeedAdapterUtils.toFeedItemClickInfo(feedItems.get(position), position))
                .doOnNext(cancelCarouselAutoScroll())
                .subscribe(heroItemClickObserver);
        headerOffsetSubscriptions[position] = headerOffsetObservable.subscribe(new Action1<Float>() {
            @Override
            public void call(Float offset) {
                // Scale grows linearly with the offset: an offset of 0.6 gives 1.1, an offset of 0
                // leaves the image at its natural size, and a negative offset shrinks it.
                float value = (1.0f + offset / 6);
                rootView.getImage().setScaleX(value);
                rootView.getImage().setScaleY(value);
            }
        });
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The null check covers positions that were never instantiated. After unsubscribing, the
        // slot keeps the spent subscription until the position is instantiated again and
        // overwrites it.
        if (clicksSubscriptions[position] != null && !clicksSubscriptions[position].isUnsubscribed()) {
            clicksSubscriptions[position].unsubscribe();
        }
        if (headerOffsetSubscriptions[position] != null && !headerOffsetSubscriptions[position].isUnsubscribed()) {
            headerOffsetSubscriptions[position].unsubscribe();
        }
        container.removeView((View) object);
    }

    /**
     * The timer is fetched from the provider at click time, not at construction.
     */
    private Action1<FeedItemClickInfo> cancelCarouselAutoScroll() {
        return new Action1<FeedItemClickInfo>() {
            @Override
            public void call(FeedItemClickInfo feedItemClickInfo) {
                scrollTimerProvider.get().cancelTimer();
            }
        };
    }
}
