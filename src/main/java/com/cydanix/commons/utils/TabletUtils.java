/*
 * Decides whether tablet layouts apply from the smallest screen width in dp.
 */
package com.cydanix.commons.utils;

import android.content.Context;

public final class TabletUtils {

    /**
     * Screens at least this wide in their shorter side get the tablet layouts.
     */
    private static final int TABLET_SMALLEST_WIDTH_DP = 600;

    private TabletUtils() {
    }

    public static boolean isInTabletMode(Context context) {
        // The smallest width does not change with rotation, so the answer is the same in portrait
        // and landscape.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_SMALLEST_WIDTH_DP;
    }
}
