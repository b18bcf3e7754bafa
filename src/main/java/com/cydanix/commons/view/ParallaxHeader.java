/*
 * Watches how far a list header has scrolled above the top of its list. Before every draw it
 * shifts the children down by half that distance and tells a listener about the new offset. A
 * pre-draw listener registered while the view is attached drives the updates. lastOffset
 * suppresses repeat reports and is reset to force one.
 */
package com.cydanix.commons.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import org.jetbrains.annotations.Nullable;

/**
 * Header of a list that, while it scrolls off the top, moves its content at half the scrolling
 * speed, and reports how far it has scrolled off: from 0 while fully shown up to its height.
 * The position is checked before every frame, since a list scrolls its items without laying them
 * out again.
 */
public class ParallaxHeader extends FrameLayout {

    private static final float PARALLAX_FACTOR = 0.5f;
    /**
     * Real offsets are never negative, so this value always differs from the next computed offset.
     */
    private static final int NO_OFFSET = -1;

    @Nullable
    private OnOffsetChangedListener onOffsetChangedListener;
    private int lastOffset = NO_OFFSET;

    /**
     * Returning true lets the frame draw. The update only moves children and notifies the
     * listener.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            updateOffset();
            return true;
        }
    };

    public ParallaxHeader(Context context) {
        super(context);
    }

    public ParallaxHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A new listener hears the current offset before the next frame.
     */
    public void setOnOffsetChangedListener(@Nullable OnOffsetChangedListener listener) {
        onOffsetChangedListener = listener;
        // Resetting lastOffset makes the next pre-draw report the offset even if it has not
        // changed.
        lastOffset = NO_OFFSET;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added when the view is attached and removed when it is detached, so it
        // is registered only while the view can draw.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        super.onDetachedFromWindow();
    }

    private void updateOffset() {
        // Offsets are clamped to 0..height. For a 200px header, a top of −80 gives 80 and moves
        // the children 40px. A top of +50 gives 0, and −300 gives 200.
        int offset = Math.max(0, Math.min(getHeight(), -getTopInList()));
        if (offset == lastOffset) {
            return;
        }
        lastOffset = offset;

        for (int i = 0; i < getChildCount(); i++) {
            // The children move down by half the offset, so they lag behind the header as it
            // scrolls up.
            getChildAt(i).setTranslationY(offset * PARALLAX_FACTOR);
        }
        if (onOffsetChangedListener != null) {
            onOffsetChangedListener.onOffsetChanged(offset);
        }
    }

    /**
     * Top of this view relative to the list holding it, or to its parent outside a list.
     */
    private int getTopInList() {
        // Adds up each ancestor's top until the RecyclerView is reached, which gives the position
        // even when the header is nested in other layouts.
        int top = getTop();
        ViewParent parent = getParent();
        while (parent instanceof View) {
            if (parent instanceof RecyclerView) {
                return top;
            }
            View parentView = (View) parent;
            top += parentView.getTop();
            parent = parentView.getParent();
        }
        // Not inside a list: only the own position counts.
        return getTop();
    }

    public interface OnOffsetChangedListener {
        void onOffsetChanged(int offset);
    }
}
