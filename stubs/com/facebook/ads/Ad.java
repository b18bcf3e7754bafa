package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's Ad: what the ad callbacks name.
 */
public interface Ad {

    void loadAd();

    void destroy();
}
