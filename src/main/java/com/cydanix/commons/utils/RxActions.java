/*
 * Provides RxJava actions for UI side effects.
 */
package com.cydanix.commons.utils;

import android.support.v4.app.DialogFragment;

import rx.functions.Action1;

public final class RxActions {

    private RxActions() {
    }

    /**
     * Dismisses the dialog on any item, allowing state loss, since a stream may emit after the
     * state was saved.
     */
    public static <T> Action1<T> dismissDialog(final DialogFragment dialogFragment) {
        // The emitted item is ignored. Every emission dismisses the dialog again.
        return new Action1<T>() {
            @Override
            public void call(T item) {
                dialogFragment.dismissAllowingStateLoss();
            }
        };
    }
}
