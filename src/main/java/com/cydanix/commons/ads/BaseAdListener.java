/*
 * Gives no-op versions of the three ad callbacks, so a listener such as the one BaseAdsProvider
 * attaches overrides only onAdLoaded and onError.
 */
package com.cydanix.commons.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Ad listener with empty callbacks, so users override only the ones they need.
 */
public class BaseAdListener implements AdListener {

    /**
     * An error is dropped here unless a subclass overrides this method.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        // no-op
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // no-op
    }

    @Override
    public void onAdClicked(Ad ad) {
        // no-op
    }
}
