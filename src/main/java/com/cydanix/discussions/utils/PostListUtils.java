/*
 * Helpers that show a long snackbar with one action on a coordinator layout and hide it again.
 * Callers keep the returned snackbar so they can later pass it to dismissSnackbar.
 */
package com.cydanix.discussions.utils;

import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Snackbars of the moderation actions, shared by the thread list and the post list.
 */
public final class PostListUtils {

    private PostListUtils() {
    }

    /**
     * Shows the message with its undo or retry action for as long as the user may need it.
     */
    public static Snackbar displayModerationSnackbar(CoordinatorLayout coordinatorLayout, String text,
                                                     String action, View.OnClickListener listener) {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, text, Snackbar.LENGTH_LONG)
                .setAction(action, listener);
        snackbar.show();
        return snackbar;
    }

    /**
     * Accepts null, for callers that have not shown a snackbar yet, and dismisses a snackbar only
     * while it is still on screen.
     */
    public static void dismissSnackbar(@Nullable Snackbar snackbar) {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }
}
