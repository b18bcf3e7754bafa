/*
 * addScrollingBehavior attaches a coordinator layout behavior to the activity's content and
 * clearScrollingBehavior removes it; the fragment picks which of the two applies.
 */
package com.cydanix.commons.listeners;

import android.support.design.widget.CoordinatorLayout;

/**
 * Implemented by activities whose content sits under an app bar, so a fragment can decide whether
 * the content scrolls beneath the app bar or is laid out below it.
 */
public interface BehaviorCallback {

    void addScrollingBehavior(CoordinatorLayout.Behavior behavior);

    void clearScrollingBehavior();
}
