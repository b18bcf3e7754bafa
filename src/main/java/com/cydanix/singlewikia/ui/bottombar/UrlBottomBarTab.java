/*
 * Provides a tab that opens a fixed URL in a web fragment, with an icon fetched remotely.
 * Construction starts an asynchronous Glide load right away; until it completes the tab shows a
 * bundled placeholder icon. When the bitmap arrives it replaces the navigation item's drawable and
 * the bar is redrawn.
 */
package com.cydanix.singlewikia.ui.bottombar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cydanix.api.vignette.Vignette;
import com.cydanix.commons.ui.BaseActivity;
import com.cydanix.commons.ui.webfragment.WebFragment;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.singlewikia.R;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UrlBottomBarTab extends BottomBarTab {

    private final String url;

    private final String title;

    /**
     * Held weakly so the pending image callback does not keep the context alive; if the context
     * has been collected, the icon update is skipped.
     */
    private final WeakReference<Context> contextReference;

    private final AHBottomNavigation bottomNavigation;

    /**
     * Set by BottomBarTab.forUrlModule from the module's bottom-bar position; this class only
     * stores it.
     */
    private int position;

    protected UrlBottomBarTab(Context context,
                           AHBottomNavigation bottomNavigation,
                           String url,
                           String title,
                           String iconUrl) {
        // The title doubles as the tab's tag, so two URL tabs with the same title share a tag.
        super(title, R.drawable.ic_fandom_24x);
        this.contextReference = new WeakReference<>(context);
        this.bottomNavigation = bottomNavigation;
        this.url = url;
        this.title = title;
        loadIcon(context, iconUrl);
    }

    private void loadIcon(@NotNull Context context, String urlIcon) {
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Context context = contextReference.get();

                if (context != null) {
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), resource);
                    // Goes through getNavigationItem so the item is created here if it did not
                    // exist yet, then changes it in place; refresh makes the bar redraw with the
                    // new drawable.
                    getNavigationItem(context).setDrawable(drawable);
                    bottomNavigation.refresh();
                }
            }
        };

        Glide.with(context)
                .load(adjustIconSizeIfVignette(context, urlIcon))
                .asBitmap()
                .into(target);
    }

    @Nullable
    private String adjustIconSizeIfVignette(@NotNull Context context, String urlIcon) {
        // Only Vignette URLs are resized, to a square whose side is the bottom_navigation_icon
        // dimension in pixels; other URLs pass through unchanged.
        if (Vignette.isVignette(urlIcon)) {
            int sizePixels = context.getResources().getDimensionPixelSize(R.dimen.bottom_navigation_icon);
            urlIcon = new Vignette(urlIcon).size(sizePixels, sizePixels).getUrl();
        }

        return urlIcon;
    }

    @Override
    protected Fragment createFragment(BaseActivity activity) {
        return WebFragment.newInstance(url, title, false);
    }

    @Override
    public String getTitle(@NotNull Context context) {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onTabSelected() {
        TrackerUtil.urlTab(title);
    }
}
