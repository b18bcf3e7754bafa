/*
 * Fills home feed ad slots with native ads from the home feed ads provider, using the shared feed
 * item layout. The manager gets the provider and the wiki domain once from the Context and hands
 * both to each view holder it creates. On bind, a holder looks up the ad it already showed for the
 * item's ad position and fetches it again, or else takes the next ad. It then fills the views and
 * registers tracking listeners. If no ad is available, the row is hidden and collapsed to zero
 * height.
 */
package com.cydanix.singlewikia.ui.homefeed.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.ImpressionListener;
import com.facebook.ads.NativeAd;
import com.google.common.collect.Maps;
import com.cydanix.commons.ads.AdsProvider;
import com.cydanix.commons.ads.AdsProviderFactory;
import com.cydanix.commons.ads.BaseAdListener;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.ui.homefeed.adapter.FeedAdItem;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.module.ConfigHelper;

import java.util.Map;

import javax.annotation.Nonnull;

public class FeedAdHolderManager implements ViewHolderManager<FeedAdItem> {

    private final AdsProvider adsProvider;
    private final String domain;

    public FeedAdHolderManager(Context context) {
        adsProvider = AdsProviderFactory.getHomeFeedAdsProvider(context);
        domain = new ConfigHelper(context).getWikiData().getDomain();
    }

    @Override
    public boolean handles(Object item) {
        return item instanceof FeedAdItem;
    }

    @Override
    public int getLayout() {
        return R.layout.home_feed_item;
    }

    @Override
    public BaseViewHolder<FeedAdItem> createViewHolder(View view) {
        return new FeedAdViewHolder(view, adsProvider, domain);
    }

    private static class FeedAdViewHolder extends BaseViewHolder<FeedAdItem> {

        private final ImageView image;
        private final TextView title;
        private final TextView description;
        private final TextView type;
        private final TextView callToAction;
        private final ViewGroup adChoicesContainer;

        private final AdsProvider adsProvider;
        /**
         * Maps an item's ad position to the id of the ad shown there, so rebinding that position
         * in this holder shows the same ad instead of pulling a new one. Each holder has its own
         * map.
         */
        private final Map<Integer, String> adIds;
        private final String domain;

        private FeedAdViewHolder(@Nonnull View itemView, AdsProvider adsProvider, String domain) {
            super(itemView);

            this.adIds = Maps.newHashMap();
            this.adsProvider = adsProvider;
            this.domain = domain;

            image = (ImageView) itemView.findViewById(R.id.content_image);
            title = (TextView) itemView.findViewById(R.id.content_title);
            description = (TextView) itemView.findViewById(R.id.content_description);
            type = (TextView) itemView.findViewById(R.id.content_type_label);
            callToAction = (TextView) itemView.findViewById(R.id.content_creator);
            adChoicesContainer = (ViewGroup) itemView.findViewById(R.id.ad_choices_container);

            // These parts are set once because every item this holder binds is an ad. The type
            // label shows the sponsored string in upper case, the content_creator view carries the
            // call to action, and the share, discussion, avatar and date views are hidden.
            type.setText(itemView.getContext().getString(R.string.sponsored).toUpperCase());

            callToAction.setTextColor(
                ContextCompat.getColor(itemView.getContext(), R.color.wikia_color_5)
            );
            adChoicesContainer.setVisibility(View.VISIBLE);

            itemView.findViewById(R.id.content_share).setVisibility(View.GONE);
            itemView.findViewById(R.id.content_start_discussion).setVisibility(View.GONE);
            itemView.findViewById(R.id.content_creator_avatar).setVisibility(View.GONE);
            itemView.findViewById(R.id.content_creation_date).setVisibility(View.GONE);
        }

        @Override
        public void bind(@Nonnull FeedAdItem feedAdItem) {
            String adId = adIds.get(feedAdItem.getAdPosition());
            // Example: the first bind of position 3 finds no id and calls getNextAd. If that
            // returns an ad with id A, the put below records 3 -> A, and the next bind of position
            // 3 calls getAdById(A).
            NativeAd nativeAd =
                adId != null ? adsProvider.getAdById(adId) : adsProvider.getNextAd();

            if (nativeAd != null) {
                adIds.put(feedAdItem.getAdPosition(), nativeAd.getId());
                // Height and visibility are restored because an earlier bind with no ad may have
                // collapsed this recycled view.
                itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                itemView.setVisibility(View.VISIBLE);

                title.setText(nativeAd.getAdTitle());
                description.setText(nativeAd.getAdBody());
                callToAction.setText(nativeAd.getAdCallToAction());
                // Old AdChoices views are removed first; otherwise each rebind of a recycled
                // holder would stack another one.
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(new AdChoicesView(itemView.getContext(), nativeAd, true));
                Glide.with(itemView.getContext()).load(nativeAd.getAdCoverImage().getUrl()).into(image);
                setAdListener(nativeAd);
                nativeAd.registerViewForInteraction(itemView);
            } else {
                // With no ad, the row is hidden and its height is set to zero. The branch above
                // undoes both on a later bind that has an ad.
                itemView.setVisibility(View.GONE);
                itemView.getLayoutParams().height = 0;
            }
        }

        private void setAdListener(NativeAd nativeAd) {
            // Both listeners report the fixed source "home" with the wiki domain: one when the ad
            // logs an impression, the other when the ad is tapped.
            nativeAd.setImpressionListener(
                new ImpressionListener() {
                    @Override
                    public void onLoggingImpression(Ad ad) {
                        TrackerUtil.feedPostAdImpression("home", domain);
                    }
                }
            );

            nativeAd.setAdListener(
                new BaseAdListener() {
                    @Override
                    public void onAdClicked(Ad ad) {
                        TrackerUtil.feedPostAdTapped("home", domain);
                    }
                }
            );
        }
    }
}
