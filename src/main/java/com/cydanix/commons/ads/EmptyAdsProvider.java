/*
 * Answers every AdsProvider query as if no ad exists: counts are zero, every lookup returns null
 * whatever id is passed, and the wait, refresh and unregister calls do nothing. Callers can
 * therefore hold it wherever a loading provider would go, without null checks on the provider
 * itself.
 */
package com.cydanix.commons.ads;

import com.facebook.ads.NativeAd;

import org.jetbrains.annotations.Nullable;

/**
 * Provider used while ads are off or cannot load: it never has an ad and never makes callers wait.
 */
class EmptyAdsProvider implements AdsProvider {

    @Override
    public boolean isAdLoaded() {
        return false;
    }

    @Override
    public int getAdsCount() {
        return 0;
    }

    @Nullable
    @Override
    public NativeAd getNextAd() {
        return null;
    }

    @Nullable
    @Override
    public NativeAd getAdById(@Nullable String adId) {
        return null;
    }

    @Nullable
    @Override
    public NativeAd getAdByIdOrNext(@Nullable String adId) {
        return null;
    }

    @Override
    public void waitForAdsToLoad() {
        // nothing is loading
    }

    @Override
    public boolean hasDefaultLocale() {
        return true;
    }

    @Override
    public boolean shouldBeRefreshed() {
        // Always false, so a caller that refreshes only on this answer never refreshes here.
        return false;
    }

    @Override
    public void refreshAds() {
        // nothing to refresh
    }

    @Override
    public void unregisterAds() {
        // no ad was shown
    }
}
