/*
 * Appends curated items to a grid and adds at most one ad row, at index 2, and only while a batch
 * of items passes that index.
 */
package com.cydanix.library.adapter;

import android.content.Context;

import com.cydanix.api.model.CuratedContentItem;
import com.cydanix.commons.ads.AdsProvider;
import com.cydanix.commons.recycler.universal.ItemWrapper;
import com.cydanix.commons.recycler.universal.ViewHolderManager;
import com.cydanix.library.model.Ad;

import java.util.List;

/**
 * Grid of curated content cells with one square ad among them.
 */
public class CuratedContentAdapter extends UniversalAdsAdapter {

    /**
     * The ad takes the third cell, so the first row starts with content.
     */
    private static final int AD_POSITION = 2;

    public CuratedContentAdapter(Context context, List<ViewHolderManager> managers, AdsProvider adsProvider) {
        super(context, managers, adsProvider);
    }

    /**
     * Appends the items, with an ad at AD_POSITION when an ad has loaded and the grid reaches that
     * far.
     */
    public void addCuratedItems(List<CuratedContentItem> curatedItems) {
        // Decided once per call: if an ad is already in the list or none has loaded, this batch
        // gets no ad.
        final boolean withAd = hasAd() && !containsAd();
        for (CuratedContentItem item : curatedItems) {
            // The ad goes in only when the list holds exactly two rows before an item is added.
            // For example, a first batch of one item and a second batch of three put the ad after
            // the second item, while a grid that already has three rows gets none.
            if (withAd && mItems.size() == AD_POSITION) {
                addItem(new ItemWrapper<>(new Ad()));
            }
            addItem(new ItemWrapper<>(item));
        }
    }

    /**
     * Takes back rows kept in saved state. The list holds wrappers of every kind of row (content
     * and ads), so it is taken as it comes.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void addAllItems(List items) {
        super.addAllItems(items);
    }

    private boolean containsAd() {
        for (ItemWrapper wrapper : mItems) {
            if (wrapper.getItem() instanceof Ad) {
                return true;
            }
        }
        return false;
    }
}
