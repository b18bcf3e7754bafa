/*
 * Fragments reach the activity's app bar and coordinator layout through this interface instead of
 * through the concrete activity class.
 */
package com.cydanix.commons.listeners;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;

/**
 * Implemented by activities with a collapsing app bar, so their fragments can move it and show
 * snackbars in its coordinator layout.
 */
public interface AppBarLayoutCallback {

    AppBarLayout getAppBarLayout();

    CoordinatorLayout getCoordinatorLayout();
}
