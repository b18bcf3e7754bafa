/*
 * Adds a top-up load to the base provider's handing out of ads. The top-up is triggered from
 * getNextAd, and its size is capped so that this load never takes the total past MAX_ADS_COUNT.
 */
package com.cydanix.commons.ads;

import android.content.Context;

import com.facebook.ads.NativeAd;

import org.jetbrains.annotations.Nullable;

/**
 * Provider for lists that keep growing: once every loaded ad has been handed out it loads more,
 * so later slots get new ads instead of repeats. Until those arrive the loaded ads are reused.
 */
class LoadMoreAdsProvider extends BaseAdsProvider {

    /**
     * A long list reuses ads after this many rather than loading without end.
     */
    private static final int MAX_ADS_COUNT = 5;

    LoadMoreAdsProvider(Context context, String name, String placementId, int adsCount) {
        super(context, name, placementId, adsCount);
    }

    /**
     * Synchronized, so concurrent callers of this method check the conditions and start a top-up
     * one at a time.
     */
    @Nullable
    @Override
    public synchronized NativeAd getNextAd() {
        NativeAd nativeAd = super.getNextAd();
        // A top-up starts only after a real ad was returned, every loaded ad has been handed out
        // and no load is running; e.g. with 3 ads per load and 3 loaded, it asks for min(3, 5 - 3)
        // = 2.
        if (nativeAd != null && hasHandedOutAllAds() && !isLoading() && getAdsCount() < MAX_ADS_COUNT) {
            loadAds(Math.min(getAdsPerLoad(), MAX_ADS_COUNT - getAdsCount()));
        }
        return nativeAd;
    }
}
