package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Facebook Audience Network's AdChoicesView: the "about this ad" badge of a native
 * ad; here an empty view.
 */
public class AdChoicesView extends FrameLayout {

    /**
     * Ignores the ad and the expandable flag.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
