/*
 * Fills the injected fields of an article activity from three providers. The search-intent
 * provider is delegated to the parent activity's injector, and that happens first. The
 * article-variables Provider itself is stored, so the activity resolves it again at each use. The
 * viewed-callback is resolved once with get(). The static helpers each set one of these fields on
 * their own.
 */
package com.cydanix.library.ui;

import com.cydanix.library.ab.ArticleVariablesProvider;
import com.cydanix.library.callback.ArticleViewedCallback;
import com.cydanix.library.ui.search.SearchIntentProvider;
import com.cydanix.library.ui.search.SearchMenuActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArticleActivity_MembersInjector implements MembersInjector<ArticleActivity> {
    private final Provider<SearchIntentProvider> searchIntentProvider;
    private final Provider<ArticleVariablesProvider> articleVariablesProvider;
    private final Provider<ArticleViewedCallback> articleViewedCallbackProvider;

    public ArticleActivity_MembersInjector(
            Provider<SearchIntentProvider> searchIntentProvider,
            Provider<ArticleVariablesProvider> articleVariablesProvider,
            Provider<ArticleViewedCallback> articleViewedCallbackProvider) {
        // These checks run only when JVM assertions are enabled; otherwise a null provider is
        // stored as given.
        assert searchIntentProvider != null;
        this.searchIntentProvider = searchIntentProvider;
        assert articleVariablesProvider != null;
        this.articleVariablesProvider = articleVariablesProvider;
        assert articleViewedCallbackProvider != null;
        this.articleViewedCallbackProvider = articleViewedCallbackProvider;
    }

    public static MembersInjector<ArticleActivity> create(
            Provider<SearchIntentProvider> searchIntentProvider,
            Provider<ArticleVariablesProvider> articleVariablesProvider,
            Provider<ArticleViewedCallback> articleViewedCallbackProvider) {
        return new ArticleActivity_MembersInjector(
                searchIntentProvider, articleVariablesProvider, articleViewedCallbackProvider);
    }

    @Override
    public void injectMembers(ArticleActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The parent class's field is filled before this class's own fields.
        SearchMenuActivity_MembersInjector.injectSearchIntentProvider(instance, searchIntentProvider);
        // The Provider is kept rather than its value, so ArticleActivity calls get() for every
        // article it opens.
        instance.articleVariablesProvider = articleVariablesProvider;
        // Resolved once here; later changes in the provider's output are not seen by this
        // instance.
        instance.articleViewedCallback = articleViewedCallbackProvider.get();
    }

    public static void injectArticleVariablesProvider(
            ArticleActivity instance, Provider<ArticleVariablesProvider> articleVariablesProvider) {
        instance.articleVariablesProvider = articleVariablesProvider;
    }

    /**
     * Resolves the provider immediately, unlike injectArticleVariablesProvider, which stores it.
     */
    public static void injectArticleViewedCallback(
            ArticleActivity instance, Provider<ArticleViewedCallback> articleViewedCallbackProvider) {
        instance.articleViewedCallback = articleViewedCallbackProvider.get();
    }
}
