/*
 * Builds its own launch intents. On first creation it adds a WebFragment for the url under
 * WebFragment.TAG and turns on the toolbar's navigation arrow. onBackPressed finds the fragment by
 * that tag, so both back and the arrow, which calls onBackPressed, step through the page history
 * before closing the screen.
 */
package com.cydanix.commons.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.cydanix.api.util.Preconditions;
import com.cydanix.commons.ui.webfragment.WebFragment;
import com.cydanix.commons.utils.IntentUtils;

/**
 * Shows a web page in the app, under a toolbar that carries the page's title.
 */
public class WebViewActivity extends BaseToolbarActivity {

    private static final String KEY_URL = "url";

    /**
     * Static helper that overloads the instance getIntent through its parameters; onCreate calls
     * the instance one.
     */
    public static Intent getIntent(Context context, String url, boolean ignoreMainPage) {
        final Intent intent = new Intent();
        setIntent(intent, context, url, ignoreMainPage);
        return intent;
    }

    /**
     * Points the intent at this screen for the url. ignoreMainPage rides along under the same key
     * the wiki intents use, so a wiki link opened from here keeps it.
     */
    public static void setIntent(Intent intent, Context context, String url, boolean ignoreMainPage) {
        // The url passes through Preconditions.checkNotEmpty before it is stored in the intent.
        intent.setClass(context, WebViewActivity.class)
                .putExtra(KEY_URL, Preconditions.checkNotEmpty(url))
                .putExtra(IntentUtils.KEY_IGNORE_MAIN_PAGE, ignoreMainPage);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showNavigationButton();
        // On re-creation the fragment manager brings the page back itself.
        if (savedInstanceState == null) {
            final String url = getIntent().getStringExtra(KEY_URL);
            // This tag must match the one onBackPressed looks up.
            addFragment(WebFragment.newInstance(url, null, true), WebFragment.TAG);
        }
    }

    /**
     * Back walks the page history first and leaves the screen only at its first page.
     */
    @Override
    public void onBackPressed() {
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag(WebFragment.TAG);
        // A missing fragment, or one already at its first page, falls through to the default back
        // behaviour.
        if (fragment instanceof WebFragment && ((WebFragment) fragment).canGoBack()) {
            ((WebFragment) fragment).goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public String getTrackingName() {
        return "WebViewActivity";
    }
}
