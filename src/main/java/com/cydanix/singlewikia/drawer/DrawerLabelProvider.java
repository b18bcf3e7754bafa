/*
 * Gives the drawer's fixed entries their labels from string resources.
 */
package com.cydanix.singlewikia.drawer;

import android.content.Context;

import com.cydanix.singlewikia.R;

/**
 * Labels of the drawer's fixed entries.
 */
public final class DrawerLabelProvider {

    /**
     * It has only static methods, so it can't be instantiated.
     */
    private DrawerLabelProvider() {
    }

    public static String getCommunityModuleLabel(Context context) {
        return context.getString(R.string.drawer_communities);
    }
}
