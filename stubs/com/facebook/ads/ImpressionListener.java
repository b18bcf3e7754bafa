package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's ImpressionListener: told when a shown ad counts as
 * seen.
 */
public interface ImpressionListener {

    void onLoggingImpression(Ad ad);
}
