/*
 * Supplies the list cell for rows whose data is an Ad. It inflates the discussions ad layout and
 * passes binding and recycling to a DiscussionAdViewHolder. On bind it ties the row's Ad slot to
 * one native ad from the AdsProvider by storing that ad's id in the slot.
 */
package com.cydanix.singlewikia.ui.discussions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.NativeAd;
import com.cydanix.commons.ads.AdsProvider;
import com.cydanix.commons.recycler.universal.BaseViewHolder;
import com.cydanix.commons.recycler.universal.ItemWrapper;
import com.cydanix.commons.recycler.universal.ViewHolderManager;
import com.cydanix.discussions.adapter.DiscussionAdViewHolder;
import com.cydanix.library.model.Ad;
import com.cydanix.singlewikia.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The native ad cell of the home discussions grid, shown like the ads of the thread lists.
 */
class HomeDiscussionsAdHolderManager implements ViewHolderManager {

    private final AdsProvider adsProvider;
    /**
     * May be null; it is passed unchanged to every DiscussionAdViewHolder this manager creates.
     */
    @Nullable
    private final String discussionDomain;

    HomeDiscussionsAdHolderManager(@NotNull AdsProvider adsProvider, @Nullable String discussionDomain) {
        this.adsProvider = adsProvider;
        this.discussionDomain = discussionDomain;
    }

    @Override
    public boolean matches(Object data) {
        return data instanceof Ad;
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
        // Each cell builds its own DiscussionAdViewHolder over the inflated view, using the
        // manager's domain.
        return new HomeAdViewHolder(inflater.inflate(R.layout.discussions_ad, parent, false));
    }

    private class HomeAdViewHolder extends BaseViewHolder<ItemWrapper<Ad>> {

        private final DiscussionAdViewHolder adViewHolder;

        HomeAdViewHolder(View itemView) {
            super(itemView);
            adViewHolder = new DiscussionAdViewHolder(itemView, discussionDomain);
        }

        @Override
        public void bind(ItemWrapper<Ad> item) {
            // A new slot takes the provider's next ad and keeps its id, so the slot shows the same
            // ad when it is bound again.
            final Ad slot = item.getItem();
            final NativeAd nativeAd = adsProvider.getAdByIdOrNext(slot.getAdId());
            // When the provider returns null, the slot keeps whatever id it already had, and the
            // inner holder is still bound with that id.
            if (nativeAd != null) {
                slot.setAdId(nativeAd.getId());
            }
            adViewHolder.bind(adsProvider, slot.getAdId());
        }

        @Override
        public void recycle() {
            adViewHolder.recycle();
        }
    }
}
