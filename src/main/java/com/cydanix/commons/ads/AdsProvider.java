/*
 * Declares how list screens get native ads: they ask whether ads are loaded, take them in turn or
 * by id so a slot keeps its ad, and use hasDefaultLocale and shouldBeRefreshed to decide when to
 * reload or replace the provider.
 */
package com.cydanix.commons.ads;

import com.facebook.ads.NativeAd;

import org.jetbrains.annotations.Nullable;

/**
 * Source of the native ads shown in one kind of list. Ads are handed out only once they have
 * loaded, so every lookup may come back empty.
 */
public interface AdsProvider {

    /**
     * True once at least one ad has loaded and can be handed out.
     */
    boolean isAdLoaded();

    /**
     * In BaseAdsProvider this counts only ads that have loaded, not those still loading.
     */
    int getAdsCount();

    /**
     * Hands out the loaded ads in turn, starting again from the first after the last.
     */
    @Nullable
    NativeAd getNextAd();

    /**
     * Returns null for a null id or when no loaded ad has that id.
     */
    @Nullable
    NativeAd getAdById(@Nullable String adId);

    /**
     * Keeps a slot on the ad it showed before; a slot whose ad is gone gets the next one.
     */
    @Nullable
    NativeAd getAdByIdOrNext(@Nullable String adId);

    /**
     * Blocks until the pending ad loads have finished, loaded or failed. Must not be called on
     * the main thread, which delivers the load results.
     */
    void waitForAdsToLoad();

    /**
     * Ads are requested for the locale in use when the provider was made, so a provider made
     * under another locale is replaced rather than reused.
     */
    boolean hasDefaultLocale();

    /**
     * Tells the caller whether refreshAds should be called now.
     */
    boolean shouldBeRefreshed();

    /**
     * Replaces the held ads with a newly requested batch.
     */
    void refreshAds();

    /**
     * Detaches every held ad from the view it was shown in, for a screen whose views go away.
     */
    void unregisterAds();
}
