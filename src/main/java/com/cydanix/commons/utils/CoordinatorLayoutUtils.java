/*
 * Shows one child of a ViewAnimator and, when that child cannot scroll, expands the app bar
 * supplied by the callback. The short overload treats only the content child as scrolling and
 * assumes the page is visible. Both overloads call setDisplayedChild first and only then may
 * expand the bar. With no callback, or a callback that returns no bar, only the child is switched.
 */
package com.cydanix.commons.utils;

import android.support.design.widget.AppBarLayout;
import android.widget.ViewAnimator;

import com.cydanix.commons.listeners.AppBarLayoutCallback;

import org.jetbrains.annotations.Nullable;

/**
 * A non-scrolling child of a ViewAnimator, such as an error view, cannot scroll a collapsed app
 * bar back into view, so the bar is expanded whenever such a child is shown.
 */
public final class CoordinatorLayoutUtils {

    private CoordinatorLayoutUtils() {
    }

    public static void displayViewAnimatorChild(ViewAnimator viewAnimator,
                                                @Nullable AppBarLayoutCallback appBarLayoutCallback,
                                                int contentChild,
                                                int child) {
        // For example, when an error child is shown while contentChild is the list, child !=
        // contentChild, so the bar is expanded.
        displayViewAnimatorChild(viewAnimator, appBarLayoutCallback, child, child == contentChild, true);
    }

    /**
     * @param isScrollingChild whether the child scrolls with the app bar (content or its spinner)
     * @param isVisibleToUser  the app bar is shared by the pages of a pager, so only the page
     *                         that is shown may expand it
     */
    public static void displayViewAnimatorChild(ViewAnimator viewAnimator,
                                                @Nullable AppBarLayoutCallback appBarLayoutCallback,
                                                int child,
                                                boolean isScrollingChild,
                                                boolean isVisibleToUser) {
        viewAnimator.setDisplayedChild(child);

        if (!isScrollingChild && isVisibleToUser && appBarLayoutCallback != null) {
            AppBarLayout appBarLayout = appBarLayoutCallback.getAppBarLayout();
            if (appBarLayout != null) {
                // The second true animates the expansion instead of jumping.
                appBarLayout.setExpanded(true, true);
            }
        }
    }
}
