/*
 * Implements every AnimationListener callback as a no-op.
 */
package com.cydanix.commons.utils;

import android.view.animation.Animation;

/**
 * Animation listener with empty callbacks, so users override only the ones they need.
 */
public abstract class WikiAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
        // no-op
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // no-op
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // no-op
    }
}
