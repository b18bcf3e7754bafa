/*
 * RecyclerView meant to sit inside another scrolling container. A gesture detector watches
 * intercepted touches and reports steps that are mostly sideways. For those steps, this view
 * declines to intercept, so the touch goes on to its children; all other events are left to
 * RecyclerView's own intercept logic.
 */
package com.cydanix.commons.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class NestedRecyclerView extends RecyclerView {

    private GestureDetectorCompat gestureDetectorCompat;

    public NestedRecyclerView(Context context) {
        super(context);
        init();
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        int touchSlop = viewConfiguration.getScaledTouchSlop();
        // Both limits scale with the device's touch slop. For example, a slop of 8 px gives MAX_Y
        // 20 and MIN_X 12.
        final int MAX_Y = (int) (2.5f * touchSlop);
        final int MIN_X = (int) (1.5f * touchSlop);

        gestureDetectorCompat = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are those since the previous scroll callback, not since the touch
                // went down. A step counts as sideways when it moves at least MIN_X across and
                // less than MAX_Y vertically.
                return Math.abs(distanceX) >= MIN_X && Math.abs(distanceY) < MAX_Y;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // A new touch stops any running fling before the gesture is examined.
            stopScroll();
        }
        // The detector sees every event so it tracks the gesture from its down event. When it
        // reports a sideways step, this returns false without asking RecyclerView.
        return !gestureDetectorCompat.onTouchEvent(e) && super.onInterceptTouchEvent(e);
    }
}
