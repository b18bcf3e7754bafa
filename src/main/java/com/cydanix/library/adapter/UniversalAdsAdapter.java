/*
 * Recycler adapter over ItemWrapper rows that picks a ViewHolderManager for each row by its
 * wrapped item and uses that manager's index as the view type. Creating, binding and recycling
 * holders are all handed to the manager. Subclasses decide where Ad rows go, checking hasAd(), and
 * registerNativeAds and unregisterNativeAds rebind or release the ads in those rows.
 */
package com.cydanix.library.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.google.common.collect.ImmutableList;
import com.cydanix.commons.ads.AdPreferences;
import com.cydanix.commons.ads.AdsProvider;
import com.cydanix.commons.ads.NativeAdUtil;
import com.cydanix.commons.recycler.BaseRecyclerAdapter;
import com.cydanix.commons.recycler.universal.BaseViewHolder;
import com.cydanix.commons.recycler.universal.ItemWrapper;
import com.cydanix.commons.recycler.universal.ViewHolderManager;
import com.cydanix.library.model.Ad;

import java.util.List;

/**
 * List of mixed rows, each an {@link ItemWrapper}, built by the first manager whose matches()
 * takes the wrapped item; {@link Ad} rows show native ads of the given provider.
 */
public class UniversalAdsAdapter extends BaseRecyclerAdapter<ItemWrapper, BaseViewHolder> {

    protected final Context context;
    protected final AdsProvider adsProvider;
    /**
     * Copied once, so the mapping from index to manager, and with it every view type, stays fixed
     * for the adapter's life.
     */
    private final List<ViewHolderManager> managers;

    public UniversalAdsAdapter(Context context, List<ViewHolderManager> managers, AdsProvider adsProvider) {
        super(context);
        this.context = context;
        this.managers = ImmutableList.copyOf(managers);
        this.adsProvider = adsProvider;
    }

    /**
     * The view type is the index of the manager that shows the row.
     */
    @Override
    public int getItemViewType(int position) {
        // Managers are tried in list order, so when two match an item the earlier one wins. For
        // example, with managers [article, ad, footer], an Ad row gets view type 1.
        final Object item = getItem(position).getItem();
        for (int i = 0; i < managers.size(); i++) {
            if (managers.get(i).matches(item)) {
                return i;
            }
        }
        // An item that no manager matches fails here, before any holder is created for it.
        throw new IllegalStateException("No view holder manager for " + item);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so it is always an index into the manager list.
        return managers.get(viewType).createViewHolder(parent, mInflater);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        // Lets the holder release what it held for its last row before it shows another one.
        holder.recycle();
    }

    /**
     * Ad rows take their taps themselves (the ad opens), so they are not items to open.
     */
    @Override
    public boolean isItemEnabled(int position) {
        return !isAd(position);
    }

    /**
     * Binds the ad rows again, which registers their views with their ads; pairs with
     * {@link #unregisterNativeAds()} when the screen comes back.
     */
    public void registerNativeAds() {
        for (int position = 0; position < getItemCount(); position++) {
            if (isAd(position)) {
                // Only ad rows are rebound; all other rows keep their current views.
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Releases the native ad shown in each ad row, for a screen that goes out of sight.
     */
    public void unregisterNativeAds() {
        for (ItemWrapper wrapper : mItems) {
            if (wrapper.getItem() instanceof Ad) {
                // Each Ad row holds only an ad id, and the ad itself is looked up in the provider.
                NativeAdUtil.unregister(adsProvider.getAdById(((Ad) wrapper.getItem()).getAdId()));
            }
        }
    }

    /**
     * Whether an ad row may be put in now: ads are on and one has loaded.
     */
    protected boolean hasAd() {
        // Reads the ad preference fresh on each call, so a change to it applies to the next batch
        // of rows added.
        return new AdPreferences(context).isAdEnabled() && adsProvider.isAdLoaded()
                && adsProvider.getAdsCount() > 0;
    }

    private boolean isAd(int position) {
        return getItem(position).getItem() instanceof Ad;
    }
}
