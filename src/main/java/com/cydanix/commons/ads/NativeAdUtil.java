/*
 * Static helper for clean-up of ads after a screen is done with them; the private constructor
 * keeps it from being instantiated.
 */
package com.cydanix.commons.ads;

import com.facebook.ads.NativeAd;

import org.jetbrains.annotations.Nullable;

public final class NativeAdUtil {

    private NativeAdUtil() {
    }

    /**
     * Detaches the ad from the view it was registered on, so the view can be released. Screens
     * that never showed an ad pass null.
     */
    public static void unregister(@Nullable NativeAd nativeAd) {
        if (nativeAd != null) {
            nativeAd.unregisterView();
        }
    }
}
