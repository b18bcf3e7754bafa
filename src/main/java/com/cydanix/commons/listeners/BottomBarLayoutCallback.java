/*
 * Lets fragments show or hide the activity's bottom bar and read its visible rectangle in global
 * coordinates.
 */
package com.cydanix.commons.listeners;

import android.graphics.Rect;

/**
 * Implemented by activities with a bottom bar that their fragments may bring back into view.
 */
public interface BottomBarLayoutCallback {

    void showBottomBarLayout();

    void hideBottomBarLayout();

    Rect getBottomBarGlobalVisibleRect();
}
