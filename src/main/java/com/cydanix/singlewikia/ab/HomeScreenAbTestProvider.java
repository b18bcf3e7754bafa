/*
 * Supplies the fixed-bottom-bar experiment flag, read from Optimizely once per instance by the
 * initializer with false as default.
 */
package com.cydanix.singlewikia.ab;

import com.optimizely.Optimizely;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class HomeScreenAbTestProvider {
    private static final String KEY_FIXED_BOTTOM_BAR = "fixedBottomBar";

    private final boolean isBottomBarFixed;

    {
        isBottomBarFixed = Optimizely.booleanForKey(KEY_FIXED_BOTTOM_BAR, false).get();
    }

    @Inject
    public HomeScreenAbTestProvider() {

    }


    public boolean isBottomBarFixed() {
        return isBottomBarFixed;
    }
}
