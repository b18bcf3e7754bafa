/*
 * Process-wide singleton that decides when a full-screen ad may be fetched, loads it into a
 * PublisherAdView, and starts AdActivity once it has loaded. Shared state is the view, the
 * listeners, and a timestamp in seconds kept in shared preferences. The timestamp gates loads by a
 * ten-minute break. Callers start with initAdLoad. AdActivity then takes the view via getAdView
 * and forwards its lifecycle, and onDestroy releases the view so a later load can happen.
 */
package com.cydanix.commons.ads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.cydanix.commons.R;

import java.util.ArrayList;
import java.util.List;

public class AdManager {
    public static final String ADS_PREFERENCES = "ads_preferences";
    public static final String AD_HOST_PREFIX = "ad_host_prefix";
    private static final int AD_DISPLAY_BREAK_SECONDS = 10 * 60; //10 min
    private static final int AD_SHORTER_SIZE = 320;
    private static final int AD_LONGER_SIZE = 480;
    private static final String LAST_OPEN_TIMESTAMP = "ad_fullscreen_timestamp";
    private static AdManager instance;
    private Context context;
    private SharedPreferences adPreferences;
    private List<AdDisplayListener> adDisplayListeners;
    private PublisherAdView adView;
    private boolean isDebug = false;

    private AdManager(Context context) {
        this.context = context;
        adPreferences = context.getSharedPreferences(ADS_PREFERENCES, Context.MODE_PRIVATE);
        adDisplayListeners = new ArrayList<>();
    }

    /**
     * Keeps the application context so the singleton does not hold the calling activity.
     */
    public static synchronized AdManager get(Context context) {
        if (instance == null) {
            instance = new AdManager(context.getApplicationContext());
        }
        return instance;
    }

    public void initAdLoad() {
        // Checks run in this order, so shouldLoadAd may store the first timestamp even when debug
        // mode or an existing view stops the load.
        if (!shouldLoadAd() || isDebug || isAdAlreadyLoaded()) {
            return;
        }

        loadAd();
    }

    private boolean shouldLoadAd() {
        boolean isAdPossibleToDisplay = false;
        final long lastAppOpenSeconds = adPreferences.getLong(LAST_OPEN_TIMESTAMP, 0);
        // First call ever: the time is only recorded, so no ad loads until the break has passed
        // from now.
        if (lastAppOpenSeconds == 0) {
            saveAdOpenTimestamp();
        } else {
            final long now = (System.currentTimeMillis() / 1000);
            // Allowed only when no host prefix is stored and more than 600 seconds have passed;
            // with a stamp of 1,000 and now 1,600 the difference is exactly 600, so the result is
            // still false.
            if (TextUtils.isEmpty(getAdHostPrefix()) && now - lastAppOpenSeconds > AD_DISPLAY_BREAK_SECONDS) {
                isAdPossibleToDisplay = true;
            }
        }

        return isAdPossibleToDisplay;
    }

    private boolean isAdAlreadyLoaded() {
        return adView != null;
    }

    private void loadAd() {
        final String adHostPrefix = getAdHostPrefix();
        final AdRequestFactory adRequestFactory = new AdRequestFactory(context);
        final String adId = context.getResources().getString(R.string.ad_unit_id);

        // adView is set before the request is made, so isAdAlreadyLoaded is already true while
        // loading and repeated initAdLoad calls start no second request.
        adView = new PublisherAdView(context);
        adView.setAdUnitId(adId);
        adView.setAdSizes(getAdSize());
        adView.loadAd(adRequestFactory.create(adHostPrefix));

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Only a no-fill error restarts the break; other errors keep the old timestamp, so
                // the next initAdLoad may try again at once.
                if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                    saveAdOpenTimestamp();
                }
                if (adView != null) {
                    adView.destroy();
                    adView = null;
                }
            }

            @Override
            public void onAdLoaded() {
                // Saved before AdActivity opens, so the next break counts from this display.
                saveAdOpenTimestamp();
                openAd();
                for (AdDisplayListener adDisplayListener : adDisplayListeners) {
                    adDisplayListener.onAdOpened();
                }
            }

            @Override
            public void onAdClosed() {
                for (AdDisplayListener adDisplayListener : adDisplayListeners) {
                    adDisplayListener.onAdClosed();
                }
            }
        });
    }

    private void saveAdOpenTimestamp() {
        final long secondsSinceEpoch = System.currentTimeMillis() / 1000;
        adPreferences.edit().putLong(LAST_OPEN_TIMESTAMP, secondsSinceEpoch).apply();
    }

    private String getAdHostPrefix() {
        return adPreferences.getString(AD_HOST_PREFIX, "");
    }

    private AdSize getAdSize() {
        AdSize adSize;
        // Portrait gives 320 by 480, and any other orientation gives 480 by 320.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            adSize = new AdSize(AD_SHORTER_SIZE, AD_LONGER_SIZE);
        } else {
            adSize = new AdSize(AD_LONGER_SIZE, AD_SHORTER_SIZE);
        }
        return adSize;
    }

    private void openAd() {
        final Intent intent = new Intent(context, AdActivity.class);
        // Needed because the stored context is the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public PublisherAdView getAdView() {
        return adView;
    }

    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
    }

    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Cleared even when already null, returning the manager to the not-loaded state.
        adView = null;
    }

    public void registerAdDisplayListener(AdDisplayListener listener) {
        adDisplayListeners.add(listener);
    }

    public void removeAdDisplayListener(AdDisplayListener listener) {
        adDisplayListeners.remove(listener);
    }

    /**
     * Cannot be undone: once set, initAdLoad returns early for the rest of the process.
     */
    public void setDebugMode() {
        isDebug = true;
    }

    public interface AdDisplayListener {
        void onAdOpened();

        void onAdClosed();
    }
}
