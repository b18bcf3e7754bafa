/*
 * Hides the app bar by sliding it up its full height when the feed scrolls down, and slides it
 * back when the feed scrolls up. Each change runs as a 150 ms ValueAnimator on translationY. The
 * visible flag keeps repeated scroll events in one direction from restarting the animation. An
 * optional listener receives each animated translation value.
 */
package com.cydanix.singlewikia.ui.homefeed;

import android.animation.ValueAnimator;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.view.View;

public class HomeFeedAppBarBehaviour extends CoordinatorLayout.Behavior<AppBarLayout> {

    private HomeFeedAppBarTranslationListener translationListener;

    private enum ScrollDirection {
        UP, DOWN
    }

    private ValueAnimator animator;
    private boolean visible = true;

    public void setTranslationListener(HomeFeedAppBarTranslationListener translationListener) {
        this.translationListener = translationListener;
    }

    @Override
    public boolean onStartNestedScroll(
            final CoordinatorLayout coordinatorLayout,
            final AppBarLayout child,
            final View directTargetChild,
            final View target,
            final int nestedScrollAxes) {
        // Every nested scroll is accepted, including horizontal ones. Only the vertical consumed
        // distance is acted on below.
        return true;
    }

    @Override
    public void onNestedScroll(
            final CoordinatorLayout coordinatorLayout,
            final AppBarLayout child,
            final View target,
            final int dxConsumed,
            final int dyConsumed,
            final int dxUnconsumed,
            final int dyUnconsumed) {

        // Positive dyConsumed means the content scrolled down, which hides the bar. Negative means
        // it scrolled up, which shows the bar. Zero, such as a purely horizontal scroll, does
        // nothing.
        if (dyConsumed > 0) {
            handleScroll(child, ScrollDirection.DOWN);
        } else if (dyConsumed < 0) {
            handleScroll(child, ScrollDirection.UP);
        }
    }

    private void handleScroll(final AppBarLayout child, ScrollDirection scrollDirection) {
        if (scrollDirection == ScrollDirection.DOWN) {
            // The flag changes before the animation ends, so a direction reversal mid-animation is
            // still detected on the next event.
            if (visible) {
                visible = false;
                // Translating by minus the full height moves the bar completely above its normal
                // position.
                animateOffset(child, -child.getHeight());
            }
        } else if (scrollDirection == ScrollDirection.UP) {

            if (!visible) {
                visible = true;
                animateOffset(child, 0);
            }
        }
    }

    private void animateOffset(final AppBarLayout child, final int offset) {
        if (animator != null) {
            // Cancelling the running animator stops two animators from writing translationY at the
            // same time.
            animator.cancel();
        }

        // The animation starts from the current translation, not from an end point. For example,
        // with a height of 120, a reversal at -60 animates from -60 back to 0.
        animator = ValueAnimator.ofInt((int) child.getTranslationY(), offset);
        animator.setInterpolator(new FastOutLinearInInterpolator());
        animator.setDuration(150L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int v = (int) valueAnimator.getAnimatedValue();
                child.setTranslationY(v);
                if (translationListener != null) {
                    // The listener receives the same int value applied to the view, widened to
                    // float.
                    translationListener.onAppBarLayoutTranslationYChanged(v);
                }
            }
        });
        animator.start();
    }

    public interface HomeFeedAppBarTranslationListener {
        void onAppBarLayoutTranslationYChanged(float yTranslation);
    }
}
