/*
 * Loads a batch of adsCount native ads, keeps those that succeed and hands them out round-robin.
 * refreshAds starts a batch: it raises the generation, clears the list and sets a latch that each
 * result counts down. onAdLoadFinished keeps an ad only if it loaded and belongs to the current
 * generation, so late results from a replaced batch are destroyed. waitForAdsToLoad blocks on the
 * latch for at most ten seconds, and shouldBeRefreshed combines the latch, the list and the time
 * the batch started.
 */
package com.cydanix.commons.ads;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;

/**
 * Loads a fixed number of native ads for one placement and hands out those that loaded. Load
 * results arrive on the main thread while waiting callers sit on background threads, so the state
 * is guarded by this object's lock.
 */
class BaseAdsProvider implements AdsProvider {

    /**
     * Loaded native ads may be shown for an hour; older ones are replaced by a new load.
     */
    private static final long ADS_EXPIRATION_MS = TimeUnit.HOURS.toMillis(1);
    /**
     * A load that never reports back must not hold a screen's content forever.
     */
    private static final long MAX_WAIT_FOR_ADS_MS = TimeUnit.SECONDS.toMillis(10);

    private final Context context;
    private final String name;
    private final String placementId;
    private final int adsCount;
    private final Locale locale;

    private final List<NativeAd> ads = new ArrayList<>();
    /**
     * The latch starts at zero, so await returns at once when no load has started; each loadAds
     * call replaces it.
     */
    private CountDownLatch pendingLoads = new CountDownLatch(0);
    /**
     * Counts the refreshes, so results of a batch that was replaced meanwhile are dropped.
     */
    private int generation;
    /**
     * Records when the current batch was started, not when its ads arrived; expiry is measured
     * from this time.
     */
    private long loadTimestamp;
    /**
     * Counts getNextAd calls since the last refresh; taken modulo the list size, it picks the next
     * ad.
     */
    private int handedOutCount;

    BaseAdsProvider(Context context, String name, String placementId, int adsCount) {
        // Keeps the application context rather than the caller's, so the provider does not keep a
        // screen alive.
        this.context = context.getApplicationContext();
        this.name = name;
        this.placementId = placementId;
        this.adsCount = adsCount;
        // Captured once here; hasDefaultLocale compares it with the locale current at call time.
        this.locale = Locale.getDefault();
        // Starts the first batch at once, so ads begin loading as soon as the provider exists.
        refreshAds();
    }

    @Override
    public synchronized boolean isAdLoaded() {
        return !ads.isEmpty();
    }

    @Override
    public synchronized int getAdsCount() {
        return ads.size();
    }

    @Nullable
    @Override
    public synchronized NativeAd getNextAd() {
        if (ads.isEmpty()) {
            return null;
        }
        // The list can grow while results arrive, so the index is computed from the current size;
        // for example, with 3 ads the counts 0, 1, 2, 3 pick ads 0, 1, 2, 0.
        NativeAd nativeAd = ads.get(handedOutCount % ads.size());
        handedOutCount++;
        return nativeAd;
    }

    @Nullable
    @Override
    public synchronized NativeAd getAdById(@Nullable String adId) {
        if (adId == null) {
            return null;
        }
        for (NativeAd nativeAd : ads) {
            if (adId.equals(nativeAd.getId())) {
                return nativeAd;
            }
        }
        return null;
    }

    @Nullable
    @Override
    public synchronized NativeAd getAdByIdOrNext(@Nullable String adId) {
        // Both calls take this object's lock, which a Java monitor lets the same thread enter
        // again.
        NativeAd nativeAd = getAdById(adId);
        return nativeAd != null ? nativeAd : getNextAd();
    }

    @Override
    public void waitForAdsToLoad() {
        CountDownLatch loads;
        // Only the latch reference is read under the lock; awaiting outside the lock lets the main
        // thread take it in onAdLoadFinished and count the latch down.
        synchronized (this) {
            loads = pendingLoads;
        }
        try {
            // On a timeout the method logs it and the caller goes on with whatever ads have loaded
            // by then.
            if (!loads.await(MAX_WAIT_FOR_ADS_MS, TimeUnit.MILLISECONDS)) {
                Log.w(name, "Ads did not finish loading in time");
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller's thread can still see that it was
            // interrupted.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public boolean hasDefaultLocale() {
        return locale.equals(Locale.getDefault());
    }

    /**
     * A finished load that brought no ad is retried too, the next time the provider is asked for.
     */
    @Override
    public synchronized boolean shouldBeRefreshed() {
        // For example, a batch started at time t counts as expired once more than 3,600,000 ms
        // have passed since t.
        boolean expired = System.currentTimeMillis() - loadTimestamp > ADS_EXPIRATION_MS;
        // This is never true while a load is pending, so repeated checks do not start batches that
        // overlap.
        return !isLoading() && (ads.isEmpty() || expired);
    }

    /**
     * Drops the ads held so far and loads a new batch. Ads already bound to views stay there until
     * their views are rebound.
     */
    @Override
    public synchronized void refreshAds() {
        // Raising the generation first makes results of the previous batch that are still arriving
        // count as stale.
        generation++;
        ads.clear();
        // Resetting the count makes round-robin start again from the first ad of the new batch.
        handedOutCount = 0;
        loadTimestamp = System.currentTimeMillis();
        loadAds(adsCount);
    }

    @Override
    public synchronized void unregisterAds() {
        for (NativeAd nativeAd : ads) {
            NativeAdUtil.unregister(nativeAd);
        }
    }

    protected synchronized boolean isLoading() {
        return pendingLoads.getCount() > 0;
    }

    /**
     * True when every loaded ad has been handed out at least once since the last refresh.
     */
    protected synchronized boolean hasHandedOutAllAds() {
        // With an empty list this is true from the start, since 0 >= 0.
        return handedOutCount >= ads.size();
    }

    protected int getAdsPerLoad() {
        return adsCount;
    }

    /**
     * Starts count more loads in the current batch; waitForAdsToLoad then waits for these too.
     */
    protected synchronized void loadAds(int count) {
        // Holds one count per ad, and each listener counts down once whatever the result.
        final CountDownLatch loads = new CountDownLatch(count);
        pendingLoads = loads;
        // Captured now, so each listener compares its result against the batch it was started for.
        final int loadGeneration = generation;

        for (int i = 0; i < count; i++) {
            final NativeAd nativeAd = new NativeAd(context, placementId);
            nativeAd.setAdListener(new BaseAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    // The ad is recorded before the count-down, so a waiter woken by the latch
                    // already finds this ad in the list.
                    onAdLoadFinished(nativeAd, loadGeneration, true);
                    loads.countDown();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.d(name, "Ad failed to load: " + adError.getErrorMessage());
                    onAdLoadFinished(nativeAd, loadGeneration, false);
                    loads.countDown();
                }
            });
            // The result comes back through the listener; nothing here waits for it.
            nativeAd.loadAd();
        }
    }

    private synchronized void onAdLoadFinished(NativeAd nativeAd, int loadGeneration, boolean loaded) {
        // An ad that failed, or that arrives after refreshAds started a newer batch, is destroyed
        // instead of being kept.
        if (loaded && loadGeneration == generation) {
            ads.add(nativeAd);
        } else {
            nativeAd.destroy();
        }
    }
}
