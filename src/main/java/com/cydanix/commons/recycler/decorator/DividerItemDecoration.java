/*
 * Passes the context and orientation unchanged to the support library's divider decoration and
 * adds no behaviour of its own.
 */
package com.cydanix.commons.recycler.decorator;

import android.content.Context;

/**
 * Draws the theme's list divider between the rows of a linear list; the support library's
 * decoration does the work.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    /**
     * @param orientation 0 for a horizontal list, 1 for a vertical one
     */
    public DividerItemDecoration(Context context, int orientation) {
        // The support class rejects other orientation values with an IllegalArgumentException.
        super(context, orientation);
    }
}
