/*
 * Matches the app's ad-slot model, which is named in full because the ad SDK's Ad type is also
 * imported, and builds holders sized as squares. Binding asks the provider for an ad by the slot's
 * stored id and writes the id of the ad it gets back into the slot. It then fills the title, the
 * call to action, the AdChoices badge and the cover image, and registers the cell with the native
 * ad for interaction and impressions. Each holder remembers the ad it registered and unregisters
 * it at the start of its next bind.
 */
package com.cydanix.library.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.ImpressionListener;
import com.facebook.ads.NativeAd;
import com.cydanix.commons.ads.AdsProvider;
import com.cydanix.commons.recycler.universal.BaseViewHolder;
import com.cydanix.commons.recycler.universal.ItemWrapper;
import com.cydanix.commons.recycler.universal.ViewHolderManager;
import com.cydanix.library.R;
import com.cydanix.library.tracker.TrackerUtil;

/**
 * Shows an ad slot of a grid as a square cell of the grid's cell width, with the provider's native
 * ad in it.
 */
public class SquareAdHolderManager implements ViewHolderManager {

    private final String domain;
    /**
     * Pixel width of one grid cell, which also becomes the cell's height.
     */
    private final int itemWidth;
    private final String trackingContext;
    private final AdsProvider adsProvider;

    /**
     * @param trackingContext the screen's name in the ad's tap events, e.g. "category"
     */
    public SquareAdHolderManager(String domain, int itemWidth, String trackingContext, AdsProvider adsProvider) {
        this.domain = domain;
        this.itemWidth = itemWidth;
        this.trackingContext = trackingContext;
        this.adsProvider = adsProvider;
    }

    @Override
    public boolean matches(Object data) {
        // Fully qualified because the SDK's Ad is imported for the impression callback.
        return data instanceof com.cydanix.library.model.Ad;
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.item_square_ad, parent, false);
        return new SquareAdViewHolder(view);
    }

    private class SquareAdViewHolder extends BaseViewHolder<ItemWrapper<com.cydanix.library.model.Ad>> {

        private final ImageView image;
        private final TextView title;
        private final TextView callToAction;
        private final ViewGroup adChoicesContainer;
        /**
         * The ad this cell is registered with, kept so the next bind can unregister it before the
         * cell shows another.
         */
        private NativeAd registeredAd;

        SquareAdViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.ad_image);
            title = (TextView) itemView.findViewById(R.id.ad_title);
            callToAction = (TextView) itemView.findViewById(R.id.ad_call_to_action);
            adChoicesContainer = (ViewGroup) itemView.findViewById(R.id.ad_choices_container);
            // Square: as high as the grid's cells are wide.
            itemView.getLayoutParams().height = itemWidth;
            // Logs a tap with the screen name and the wiki domain.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrackerUtil.squareAdTapped(trackingContext, domain);
                }
            });
        }

        @Override
        public void bind(ItemWrapper<com.cydanix.library.model.Ad> itemWrapper) {
            final com.cydanix.library.model.Ad slot = itemWrapper.getItem();
            // The slot's stored id, null before any ad was set, is passed so a rebind can show the
            // same ad. The result may be null, which is handled below.
            final NativeAd nativeAd = adsProvider.getAdByIdOrNext(slot.getAdId());
            // The old badge and registration are dropped first, so a reused cell never keeps the
            // previous ad's badge or interaction.
            adChoicesContainer.removeAllViews();
            if (registeredAd != null) {
                registeredAd.unregisterView();
                registeredAd = null;
            }
            if (nativeAd == null) {
                // No ad to show any more: the cell keeps its place in the grid, empty.
                title.setText(null);
                callToAction.setText(null);
                image.setImageResource(R.drawable.image_placeholder);
                return;
            }

            // Storing the id keeps the slot's ad stable across rebinds and, since the slot is
            // serializable, across restored lists.
            slot.setAdId(nativeAd.getId());
            title.setText(nativeAd.getAdTitle());
            callToAction.setText(nativeAd.getAdCallToAction());
            adChoicesContainer.addView(new AdChoicesView(itemView.getContext(), nativeAd, true));
            // Without a cover image the placeholder is set directly instead of starting a load.
            if (nativeAd.getAdCoverImage() != null) {
                Glide.with(image.getContext())
                        .load(nativeAd.getAdCoverImage().getUrl())
                        .placeholder(R.drawable.image_placeholder)
                        .centerCrop()
                        .into(image);
            } else {
                image.setImageResource(R.drawable.image_placeholder);
            }
            // Each impression the SDK logs for this ad is also sent to the app's tracker.
            nativeAd.setImpressionListener(new ImpressionListener() {
                @Override
                public void onLoggingImpression(Ad ad) {
                    TrackerUtil.squareAdImpression();
                }
            });
            // Registration comes last, once the cell already shows the ad's content.
            nativeAd.registerViewForInteraction(itemView);
            registeredAd = nativeAd;
        }

        @Override
        public void recycle() {
            // Only the image load is cancelled here; the ad stays registered until this holder's
            // next bind.
            Glide.clear(image);
        }
    }
}
