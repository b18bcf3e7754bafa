/*
 * Defines the common shape of a bottom-navigation tab: each subclass supplies a fragment, a title
 * and a selection hook, while this base class keeps the tag and the fallback icon and builds the
 * navigation item once. The static factory turns a URL module into a URL tab and copies the
 * module's bottom-bar position onto it.
 */
package com.cydanix.singlewikia.ui.bottombar;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.cydanix.commons.ui.BaseActivity;
import com.cydanix.singlewikia.module.UrlModule;

import org.jetbrains.annotations.NotNull;

public abstract class BottomBarTab {

    private final int drawableRes;

    private final String tag;

    /**
     * Created on first request and reused afterwards; UrlBottomBarTab swaps this item's drawable
     * once its remote icon arrives.
     */
    private AHBottomNavigationItem navigationItem;

    public BottomBarTab(String tag, @DrawableRes int drawableRes) {
        this.tag = tag;
        this.drawableRes = drawableRes;
    }

    public static UrlBottomBarTab forUrlModule(@NotNull Context context,
                                               @NotNull AHBottomNavigation bottomNavigation,
                                               @NotNull UrlModule module) {
        UrlBottomBarTab tab = new UrlBottomBarTab(
                context,
                bottomNavigation,
                module.getUrl(),
                module.getDisplayTitle(context),
                module.getUrlIcon()
        );

        tab.setPosition(module.getBottomBarPosition());

        return tab;
    }

    /**
     * Delegates to createFragment on every call, so each call yields a new fragment instance
     * rather than a cached one.
     */
    public Fragment getFragment(BaseActivity activity) {
        return createFragment(activity);
    }

    protected abstract Fragment createFragment(BaseActivity activity);

    public abstract void onTabSelected();

    public abstract String getTitle(@NotNull Context context);

    public String getTag() {
        return tag;
    }

    @NotNull
    public AHBottomNavigationItem getNavigationItem(@NotNull Context context) {
        // The title is read only on the first call; later calls with another context return the
        // item built from that first title.
        if (navigationItem == null) {
            navigationItem = new AHBottomNavigationItem(getTitle(context), drawableRes);
        }

        return navigationItem;
    }

    public boolean hasToolbarTitle() {
        return true;
    }
}
