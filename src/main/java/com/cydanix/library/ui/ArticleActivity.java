/*
 * Shows one article screen. Creation first requests the overlay action bar and builds and injects
 * the activity's own component. Then, on a fresh start or on each new intent, the article title,
 * section and label are read from the intent and either a lite or a full article fragment is added
 * under one fixed tag, and the view is reported to the injected callback. Back presses go first to
 * that tagged fragment. If it does not consume the press, the activity finishes when one
 * back-stack entry is left and otherwise defers to the default handling.
 */
package com.cydanix.library.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import com.google.common.base.Preconditions;
import com.cydanix.commons.di.SubcomponentBuilders;
import com.cydanix.library.R;
import com.cydanix.library.ab.ArticleVariablesProvider;
import com.cydanix.library.callback.ArticleViewedCallback;
import com.cydanix.library.ui.lite.LiteArticleFragment;
import com.cydanix.library.ui.search.SearchMenuActivity;

import javax.inject.Inject;
import javax.inject.Provider;

public class ArticleActivity extends SearchMenuActivity {
    public static final String KEY_ARTICLE_LABEL = "article_label";

    private static final String FRAGMENT_TAG = "articleFragment";
    /**
     * Back-stack count at which a back press closes the activity instead of popping an entry.
     */
    private static final int SINGLE_FRAGMENT_ON_STACK = 1;

    @Inject
    Provider<ArticleVariablesProvider> articleVariablesProvider;
    @Inject
    ArticleViewedCallback articleViewedCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, because window features must be requested before any
        // content is added to the window.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);

        // Must run before addFragmentFromIntent, which reads both injected fields; they are null
        // until injection.
        onCreateComponent();

        // On recreation the fragment manager restores the existing fragment, so adding one again
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            // Launching without extras fails fast here with a NullPointerException.
            Bundle extras = Preconditions.checkNotNull(getIntent().getExtras());
            if (extras.getBoolean("noAnimation", false)) {
                overridePendingTransition(0, 0);
            }
            addFragmentFromIntent(getIntent());
        }
    }

    /**
     * Looks up this activity's component builder from the application context, which must
     * implement SubcomponentBuilders, and binds a module holding this activity before injecting
     * the fields.
     */
    private void onCreateComponent() {
        ((ArticleActivityComponent.Builder) ((SubcomponentBuilders) getBaseContext()
                .getApplicationContext()).getActivityComponentBuilder(ArticleActivity.class))
                .module(new ArticleActivityComponent.ArticleActivityModule(this))
                .build()
                .injectMembers(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_base_article;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        addFragmentFromIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs for the first intent and for every later one from onNewIntent. The provider is resolved
     * on each call, so the lite-or-full choice is made again for every article.
     */
    private void addFragmentFromIntent(Intent intent) {
        String articleTitle = getArticleTitle(intent);
        String sectionId = getSectionId(intent);
        String label = getArticleLabel(intent);

        Fragment articleFragment;
        if (articleVariablesProvider.get().hasLiteArticle()) {
            articleFragment = LiteArticleFragment.newInstance(getWikiData(), articleTitle, sectionId, label);
        } else {
            articleFragment = ArticleFragment.newInstance(getWikiData(), articleTitle, sectionId, label);
        }
        addFragment(articleFragment, FRAGMENT_TAG);

        // Reported only after the fragment has been handed to addFragment.
        articleViewedCallback.articleViewed(getWikiData(), articleTitle);
    }

    /**
     * The intent's data string takes precedence over the "articleTitle" extra. With neither data
     * nor extras, getExtras() returns null and this throws.
     */
    private String getArticleTitle(Intent intent) {
        String articleTitle = intent.getDataString();
        if (articleTitle == null) {
            articleTitle = intent.getExtras().getString("articleTitle");
        }

        return articleTitle;
    }

    private String getSectionId(Intent intent) {
        return intent.getStringExtra("sectionId");
    }

    private String getArticleLabel(Intent intent) {
        return intent.getStringExtra(KEY_ARTICLE_LABEL);
    }

    /**
     * The fragment under FRAGMENT_TAG must be present and must implement OnBackPressedCallback.
     * With one back-stack entry an unhandled press finishes the activity; with two,
     * super.onBackPressed pops one entry.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        OnBackPressedCallback fragmentCallback =
                (OnBackPressedCallback) fm.findFragmentByTag(FRAGMENT_TAG);
        if (!fragmentCallback.handleOnBackPressed()) {
            int fragmentsInStack = fm.getBackStackEntryCount();
            if (fragmentsInStack == SINGLE_FRAGMENT_ON_STACK) {
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public String getTrackingName() {
        return "ArticleActivity";
    }
}
