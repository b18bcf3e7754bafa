/*
 * Hands out one cached AdsProvider per screen, choosing on each call between the shared empty
 * provider, a new provider, and the cached one. Each public getter passes its own field to
 * getAdsProvider and stores the result back, so the field holds whatever was last returned. Every
 * getter is synchronized on the class, so these fields are read and written under one lock.
 * Screens differ in name, placement id, and whether native ads are included; all use an ad
 * frequency of 1.
 */
package com.cydanix.commons.ads;

import android.content.Context;

import com.cydanix.commons.utils.NetworkUtils;

public final class AdsProviderFactory {
    private static final String PLACEMENT_ID_HOME_FEED = "YOUR_PLACEMENT_ID_HOME_FEED";
    private static final String PLACEMENT_ID_HOME_DISCUSSIONS = "YOUR_PLACEMENT_ID_HOME_DISCUSSIONS";
    private static final String PLACEMENT_ID_HOME_CATEGORY = "YOUR_PLACEMENT_ID_HOME_CATEGORY";
    private static final String PLACEMENT_ID_WIKI_CURATED_CONTENT = "YOUR_PLACEMENT_ID_WIKI_CURATED_CONTENT";
    private static final String PLACEMENT_ID_CATEGORY = "YOUR_PLACEMENT_ID_CATEGORY";
    private static final String PLACEMENT_ID_THREADS = "YOUR_PLACEMENT_ID_THREADS";

    /**
     * Shared instance returned whenever ads are disabled or there is no network.
     */
    public static final AdsProvider EMPTY_ADS_PROVIDER = new EmptyAdsProvider();

    private static AdsProvider homeFeedAdsProvider;
    private static AdsProvider homeDiscussionsAdsProvider;
    private static AdsProvider homeCategoryAdsProvider;
    private static AdsProvider threadsAdsProvider;
    private static AdsProvider categoryAdsProvider;
    private static AdsProvider wikiCuratedContentAdsProvider;

    private AdsProviderFactory() {
    }

    public static synchronized AdsProvider getHomeDiscussionsAdsProvider(Context context) {
        // Home discussions and home category are the only two screens built without native ads.
        homeDiscussionsAdsProvider = getAdsProvider(
                context,
                homeDiscussionsAdsProvider,
                "HomeDiscussionsAdsProvider",
                PLACEMENT_ID_HOME_DISCUSSIONS,
                1,
                false
        );
        return homeDiscussionsAdsProvider;
    }

    public static synchronized AdsProvider getCategoryAdsProvider(Context context) {
        categoryAdsProvider = getAdsProvider(
                context,
                categoryAdsProvider,
                "CategoryAdsProvider",
                PLACEMENT_ID_CATEGORY,
                1,
                true
        );
        return categoryAdsProvider;
    }

    public static synchronized AdsProvider getWikiCuratedContentAdsProvider(Context context) {
        wikiCuratedContentAdsProvider = getAdsProvider(
                context,
                wikiCuratedContentAdsProvider,
                "WikiCuratedContentAdsProvider",
                PLACEMENT_ID_WIKI_CURATED_CONTENT,
                1,
                true
        );
        return wikiCuratedContentAdsProvider;
    }

    public static synchronized AdsProvider getThreadsAdsProvider(Context context) {
        threadsAdsProvider = getAdsProvider(
                context,
                threadsAdsProvider,
                "ThreadsAdsProvider",
                PLACEMENT_ID_THREADS,
                1,
                true
        );
        return threadsAdsProvider;
    }

    public static synchronized AdsProvider getHomeCategoryAdsProvider(Context context) {
        homeCategoryAdsProvider = getAdsProvider(
                context,
                homeCategoryAdsProvider,
                "HomeCategoryAdsProvider",
                PLACEMENT_ID_HOME_CATEGORY,
                1,
                false
        );
        return homeCategoryAdsProvider;
    }

    public static synchronized AdsProvider getHomeFeedAdsProvider(Context context) {
        homeFeedAdsProvider = getAdsProvider(
                context,
                homeFeedAdsProvider,
                "HomeFeedAdsProvider",
                PLACEMENT_ID_HOME_FEED,
                1,
                true
        );
        return homeFeedAdsProvider;
    }

    private static AdsProvider getAdsProvider(
            Context context,
            AdsProvider provider,
            String name,
            String placementId,
            int adFrequency,
            boolean includeNative) {

        AdsProvider newProvider;
        // Checked first on every call, so turning ads off or losing the network replaces even a
        // cached provider with the empty one, and the getter then stores that in its field.
        if (!shouldLoadAds(context)) {
            newProvider = EMPTY_ADS_PROVIDER;
        } else if (provider == null || !provider.hasDefaultLocale()) {
            if (includeNative) {
                newProvider = new LoadMoreAdsProvider(context, name, placementId, adFrequency);
            } else {
                newProvider = new BaseAdsProvider(context, name, placementId, adFrequency);
            }
        } else if (provider.shouldBeRefreshed()) {
            // Refreshed in place and kept, so callers keep the same instance.
            provider.refreshAds();
            newProvider = provider;
        } else {
            newProvider = provider;
        }
        return newProvider;
    }

    private static boolean shouldLoadAds(Context context) {
        // Both must hold: the ad preference is enabled and the network is connected.
        return new AdPreferences(context).isAdEnabled() && NetworkUtils.isNetworkConnected(context);
    }
}
