/*
 * Turns a ViewAnimator into an RxJava action, so a stream of child indexes switches which child is
 * shown.
 */
package com.cydanix.commons.rx;

import android.widget.ViewAnimator;

import rx.functions.Action1;

/**
 * Rx bindings of a {@link ViewAnimator}.
 */
public final class RxViewAnimator {

    private RxViewAnimator() {
    }

    /**
     * Shows the child at each index it is given; it must be called on the main thread.
     */
    public static Action1<Integer> setDisplayedChild(final ViewAnimator viewAnimator) {
        return new Action1<Integer>() {
            @Override
            public void call(Integer index) {
                // Showing the child already shown would replay its in-animation.
                if (viewAnimator.getDisplayedChild() != index) {
                    // Unboxes the index, so a null value throws here.
                    viewAnimator.setDisplayedChild(index);
                }
            }
        };
    }
}
