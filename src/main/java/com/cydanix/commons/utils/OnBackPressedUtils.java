/*
 * Makes the back key close dialog-like fragments by calling their close callback.
 */
package com.cydanix.commons.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.cydanix.commons.ui.dialog.OnCloseDialogClickedListener;

/**
 * Back on a screen that shows a fragment as a dialog means the same as its close button.
 */
public final class OnBackPressedUtils {

    private OnBackPressedUtils() {
    }

    /**
     * Tells every added fragment of the manager that closes like a dialog that it is being closed.
     */
    public static void callFragmentsOnBackPressed(FragmentManager fragmentManager) {
        // Non-fragment entries, including any null ones, fail the instanceof check and are
        // skipped. Fragments that are no longer added are skipped as well.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof OnCloseDialogClickedListener && fragment.isAdded()) {
                ((OnCloseDialogClickedListener) fragment).onCloseDialogClicked();
            }
        }
    }
}
