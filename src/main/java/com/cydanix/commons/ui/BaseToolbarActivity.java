/*
 * Inflates getLayoutResource and keeps references to its coordinator, app bar and toolbar views.
 * It hands these out through the AppBarLayoutCallback and ToolbarCallback methods so fragments can
 * reach them. The toolbar becomes the support action bar unless the theme already supplies one.
 * After super.onCreate, a subclass turns on the navigation arrow with showNavigationButton, where
 * the arrow acts as back, or with showBackButton, where it finishes the activity.
 */
package com.cydanix.commons.ui;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.cydanix.commons.R;
import com.cydanix.commons.listeners.AppBarLayoutCallback;
import com.cydanix.commons.listeners.ToolbarCallback;

/**
 * Screen with a toolbar in an app bar above a fragment container, all in a coordinator layout.
 * A layout given by {@link #getLayoutResource()} must hold the ids coordinator_layout,
 * app_bar_layout, toolbar and fragment_container.
 */
public abstract class BaseToolbarActivity extends BaseActivity implements AppBarLayoutCallback, ToolbarCallback {

    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    /**
     * False unless showBackButton ran. It is read at each tap, not when the listener is set.
     */
    private boolean closeOnNavigationClick;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        // Any of these ids missing from the layout leaves the matching field null.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A theme that already gives the window an action bar keeps it; the toolbar is then a
        // plain view.
        if (getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        }
    }

    @LayoutRes
    protected int getLayoutResource() {
        return R.layout.activity_base_toolbar;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    @Override
    public CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    /**
     * Shows the toolbar's arrow; tapping it goes back like the back key.
     */
    protected void showNavigationButton() {
        // When the theme's own action bar is in use, this enables that bar's up arrow, while the
        // listener below still goes on the toolbar view.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeOnNavigationClick) {
                    finish();
                } else {
                    // Going through onBackPressed means overrides apply to the arrow as well, for
                    // example WebViewActivity walking its page history.
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Shows the toolbar's arrow; tapping it closes the whole screen at once, e.g. one opened from
     * a link, whatever fragments it stacked.
     */
    protected void showBackButton() {
        // Set before the listener is installed, although the listener reads the field on each tap
        // anyway.
        closeOnNavigationClick = true;
        showNavigationButton();
    }
}
