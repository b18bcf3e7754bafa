/*
 * Empty implementation of RecyclerView.OnItemTouchListener. Because onInterceptTouchEvent returns
 * false, RecyclerView never routes a gesture to onTouchEvent, so rows and scrolling receive
 * touches unchanged.
 */
package com.cydanix.commons.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * Item touch listener that ignores every event; subclasses override the calls they need.
 */
public class BaseOnItemTouchListener implements RecyclerView.OnItemTouchListener {

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        // nothing to do
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // nothing to do
    }
}
