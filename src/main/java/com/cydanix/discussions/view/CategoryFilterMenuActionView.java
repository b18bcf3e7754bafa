/*
 * Shows a filter icon with a counter badge and animates changes to the badge. setCounterValue
 * compares the new count with the stored one and picks one action. If the view is disabled, only
 * the text changes. Otherwise the badge fades in when leaving zero and fades out when reaching
 * zero. Other rises and drops are animated on a second text view laid over the main counter, while
 * listeners fade out or refresh the main counter. setEnabled shows or hides the badge from the
 * stored count, and icon taps go to an optional listener.
 */
package com.cydanix.discussions.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.commons.utils.WikiAnimationListener;
import com.cydanix.discussions.R;

public class CategoryFilterMenuActionView extends FrameLayout {

    public interface OnCategoryFilterClickListener {
        void onCategoryFilterClicked();
    }

    private static final int FADE_ANIMATION_DURATION = 200;

    /**
     * Holds the last value given to setCounterValue; zero means the badge should be hidden. The
     * animation listeners read this field when they fire, so they show the newest value even if it
     * changed during an animation.
     */
    private int counterValue = 0;

    private final ImageView categoryFilterIcon;
    private final TextView counterTextView;
    private final TextView animatingCounterTextView;
    private final FrameLayout categoryCounterWrapper;

    private final Animation incrementAnimation;
    private final Animation decrementAnimation;
    private final Animation showCounterAnimation;
    private final Animation hideCounterAnimation;
    /**
     * Fades the main counter out while the increment animation plays on the overlay text view.
     */
    private final Animation shortFadeOutAnimation;

    private OnCategoryFilterClickListener onCategoryFilterClickListener;

    public CategoryFilterMenuActionView(Context context) {
        this(context, null);
    }

    public CategoryFilterMenuActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryFilterMenuActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout's children here, which the
        // findViewById calls below rely on.
        inflate(context, R.layout.category_filter_menu_action, this);

        categoryCounterWrapper = (FrameLayout) findViewById(R.id.category_counter_wrapper);
        counterTextView = (TextView) findViewById(R.id.counter_text_view);
        animatingCounterTextView = (TextView) findViewById(R.id.animating_counter_text_view);
        categoryFilterIcon = (ImageView) findViewById(R.id.category_filter_icon);
        incrementAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.category_counter_increment);
        decrementAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.category_counter_decrement);
        showCounterAnimation = new AlphaAnimation(0f, 1f);
        hideCounterAnimation = new AlphaAnimation(1f, 0f);
        shortFadeOutAnimation = new AlphaAnimation(1f, 0f);

        setAnimationsParameters();

        // Only the icon reacts to taps. The null check lets taps arrive before a listener is set.
        findViewById(R.id.category_filter_icon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCategoryFilterClickListener != null) {
                    onCategoryFilterClickListener.onCategoryFilterClicked();
                }
            }
        });
    }

    private void setAnimationsParameters() {
        // On increment, the overlay animates the new number while the main counter fades out. At
        // the end, the main counter is made visible again showing counterValue.
        incrementAnimation.setAnimationListener(new WikiAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                counterTextView.startAnimation(shortFadeOutAnimation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                counterTextView.setVisibility(VISIBLE);
                counterTextView.setText(String.valueOf(counterValue));
            }
        });

        // On decrement, any running fade of the main counter is cancelled and it shows the new
        // value at once. The overlay, which holds the old value, animates away and is hidden at
        // the end.
        decrementAnimation.setAnimationListener(new WikiAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                shortFadeOutAnimation.cancel();
                counterTextView.setVisibility(VISIBLE);
                counterTextView.setText(String.valueOf(counterValue));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                counterTextView.setVisibility(VISIBLE);
                animatingCounterTextView.setVisibility(INVISIBLE);
            }
        });

        showCounterAnimation.setDuration(FADE_ANIMATION_DURATION);
        showCounterAnimation.setAnimationListener(new WikiAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The badge must be made visible first, or the fade-in would animate a view that
                // cannot be seen.
                categoryCounterWrapper.setVisibility(VISIBLE);
                counterTextView.setText(String.valueOf(counterValue));
            }
        });

        hideCounterAnimation.setDuration(FADE_ANIMATION_DURATION);
        hideCounterAnimation.setAnimationListener(new WikiAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // An alpha animation restores full opacity when it ends, so the badge is hidden
                // explicitly to stay gone; INVISIBLE keeps its layout space.
                categoryCounterWrapper.setVisibility(INVISIBLE);
            }
        });

        shortFadeOutAnimation.setDuration(FADE_ANIMATION_DURATION);
        shortFadeOutAnimation.setAnimationListener(new WikiAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Without this, the main counter would jump back to full opacity once the fade
                // ends.
                counterTextView.setVisibility(INVISIBLE);
            }
        });
    }

    public void setOnCategoryFilterClickListener(OnCategoryFilterClickListener onCategoryFilterClickListener) {
        this.onCategoryFilterClickListener = onCategoryFilterClickListener;
    }

    public void setCounterValue(int counterValue) {
        // Setting the same value again does nothing, so no animation restarts.
        if (this.counterValue != counterValue) {
            if (!isEnabled()) {
                // While the view is disabled, only the text changes. The value is still stored
                // below, so a later setEnabled(true) fades the badge in if the count is above
                // zero.
                counterTextView.setText(String.valueOf(counterValue));
            } else if (this.counterValue == 0 && counterValue > 0) {
                categoryCounterWrapper.clearAnimation();
                categoryCounterWrapper.startAnimation(showCounterAnimation);
            } else if (counterValue == 0 && this.counterValue > 0) {
                categoryCounterWrapper.clearAnimation();
                categoryCounterWrapper.startAnimation(hideCounterAnimation);
            } else if (counterValue > this.counterValue) {
                animatingCounterTextView.clearAnimation();
                animatingCounterTextView.setText(String.valueOf(counterValue));
                animatingCounterTextView.startAnimation(incrementAnimation);
            } else if (this.counterValue > counterValue) {
                animatingCounterTextView.clearAnimation();
                // Going from 5 to 2, the overlay shows the old "5" as it leaves, while the
                // decrement start listener puts "2" on the main counter.
                animatingCounterTextView.setText(String.valueOf(this.counterValue));
                animatingCounterTextView.startAnimation(decrementAnimation);
            }

            // The value is stored only after a branch has been chosen, because every branch
            // compares the old value with the new one.
            this.counterValue = counterValue;
        }
    }

    public static void inflateCategoryFilterMenuAction(MenuInflater menuInflater, Menu menu) {
        menuInflater.inflate(R.menu.category_filter_menu, menu);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Repeating the current state is ignored, so the badge animations are not replayed.
        if (isEnabled() != enabled) {
            super.setEnabled(enabled);
            categoryFilterIcon.setEnabled(enabled);
            if (enabled && counterValue > 0) {
                categoryCounterWrapper.clearAnimation();
                categoryCounterWrapper.startAnimation(showCounterAnimation);
            } else if (!enabled && categoryCounterWrapper.getVisibility() == VISIBLE) {
                categoryCounterWrapper.clearAnimation();
                categoryCounterWrapper.startAnimation(hideCounterAnimation);
            }
        }
    }
}
