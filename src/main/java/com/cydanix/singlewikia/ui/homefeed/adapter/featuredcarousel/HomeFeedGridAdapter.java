/*
 * Fills a fixed four-slot grid layout with featured views and sends each slot's clicks to the
 * shared observer as click records. All click subscriptions go into one composite, so recycle can
 * release them together.
 */
package com.cydanix.singlewikia.ui.homefeed.adapter.featuredcarousel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.api.model.homefeed.FeedItem;
import com.cydanix.library.ui.homefeed.FeedItemClickInfo;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ab.FeedItemVariablesProvider;

import java.util.List;

import rx.Observer;
import rx.subscriptions.CompositeSubscription;

public class HomeFeedGridAdapter {
    private final Context context;
    private final CompositeSubscription clicksSubscriptions = new CompositeSubscription();
    private final FeedItemVariablesProvider feedItemVariablesProvider;

    public HomeFeedGridAdapter(Context context, FeedItemVariablesProvider feedItemVariablesProvider) {
        this.context = context;
        this.feedItemVariablesProvider = feedItemVariablesProvider;
    }

    /**
     * Item i goes into slot i, so the list must hold at most four items; a fifth item throws from
     * getItemContainer after the first four are already added. Clicks come from the slot
     * container, not the featured view, and unlike the carousel they do not touch any scroll
     * timer.
     */
    public void initViews(View containerView, List<FeedItem> feedItems, Observer<FeedItemClickInfo> heroItemClickObserver) {
        for (int i = 0; i < feedItems.size(); i++) {
            FeedItem feedItem = feedItems.get(i);
            ViewGroup rootView = getItemContainer(containerView, i);
            final HomeFeedFeaturedView featuredView = new HomeFeedFeaturedView(context);
            featuredView.setupItem(feedItem, false, feedItemVariablesProvider);
            rootView.addView(featuredView);
            clicksSubscriptions.add(
                    RxView.clicks(rootView)
                            .map(HomeFeedAdapterUtils.toFeedItemClickInfo(feedItem, i))
                            .subscribe(heroItemClickObserver)
            );
        }
    }

    public void recycle() {
        // clear unsubscribes every click subscription but leaves the composite usable, so
        // initViews can be called again afterwards.
        clicksSubscriptions.clear();
    }

    private ViewGroup getItemContainer(View containerView, int pos) {
        // Positions map to fixed layout ids, for example position 2 to third_item, so the
        // container layout must provide all four.
        switch (pos) {
            case 0:
                return (ViewGroup) containerView.findViewById(R.id.first_item);
            case 1:
                return (ViewGroup) containerView.findViewById(R.id.second_item);
            case 2:
                return (ViewGroup) containerView.findViewById(R.id.third_item);
            case 3:
                return (ViewGroup) containerView.findViewById(R.id.fourth_item);
            default:
                throw new IllegalStateException("Home grid can have only four elements.");
        }
    }
}
