package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's AdListener: load results and clicks of an ad.
 */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
