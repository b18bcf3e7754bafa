/*
 * Supplies the search objects of one wiki session, each marked @WikiSessionScope so the component
 * creates it once. The wiki passed in drives the request providers and the verifier, while storage
 * gets only the application context, Gson and schedulers. The top-articles request provider and
 * storage feed the loader. The loader and history storage feed the landing item provider. The
 * suggestion request provider and cache feed the suggestion item provider.
 */
package com.cydanix.singlewikia.di.session;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.gson.Gson;
import com.cydanix.api.adapter.AdapterItem;
import com.cydanix.commons.di.qualifier.ForApplication;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.singlewikia.search.ArticleHistoryStorage;
import com.cydanix.singlewikia.search.SearchLandingAdapterItemProvider;
import com.cydanix.singlewikia.search.SuggestionAdapterItemProvider;
import com.cydanix.singlewikia.search.SuggestionRequestProvider;
import com.cydanix.singlewikia.search.toparticles.TopArticlesLoader;
import com.cydanix.singlewikia.search.toparticles.TopArticlesRequestProvider;
import com.cydanix.singlewikia.search.toparticles.TopArticlesSharedPreferences;
import com.cydanix.singlewikia.search.toparticles.TopArticlesStorage;

import dagger.Provides;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * Carries the wiki of one wiki session; a new module is needed for another wiki.
 */
@dagger.Module
public class WikiSessionModule {

    /**
     * Queries typed in one search screen; older ones are dropped first.
     */
    private static final int SUGGESTION_CACHE_SIZE = 100;
    /**
     * Suggestions follow the wiki's articles, so a cached answer is asked again after a while.
     */
    private static final long SUGGESTION_CACHE_MINUTES = 30;

    private final WikiData wikiData;

    public WikiSessionModule(@NotNull WikiData wikiData) {
        // Guava's checkNotNull throws NullPointerException on null and otherwise returns its
        // argument, so the field is never null.
        this.wikiData = Preconditions.checkNotNull(wikiData);
    }

    @Provides
    @WikiSessionScope
    public TopArticlesRequestProvider provideTopArticlesRequestProvider() {
        // Only the wiki's domain reaches the top-articles request.
        return new TopArticlesRequestProvider(wikiData.getDomain());
    }

    @Provides
    @WikiSessionScope
    public TopArticlesSharedPreferences provideTopArticlesPreferences(@ForApplication Context context) {
        // It takes no wiki value, only the application context; the session scope makes one per
        // wiki session.
        return new TopArticlesSharedPreferences(context);
    }

    @Provides
    @WikiSessionScope
    public TopArticlesStorage provideTopArticlesStorage(TopArticlesSharedPreferences preferences,
                                                        Gson gson,
                                                        SchedulerProvider schedulerProvider) {
        return new TopArticlesStorage(preferences, gson, schedulerProvider);
    }

    @Provides
    @WikiSessionScope
    public TopArticlesLoader provideTopArticlesLoader(TopArticlesRequestProvider topArticlesRequestProvider,
                                                      TopArticlesStorage topArticlesStorage) {
        // Both arguments come from this module, so the loader works with this session's domain and
        // storage.
        return new TopArticlesLoader(topArticlesRequestProvider, topArticlesStorage);
    }

    @Provides
    @WikiSessionScope
    public ArticleHistoryStorage provideArticleHistoryStorage(@ForApplication Context context,
                                                              SchedulerProvider schedulerProvider,
                                                              Gson gson) {
        // History storage is built from context, schedulers and Gson alone, and gets no wiki value
        // from this module.
        return new ArticleHistoryStorage(context, schedulerProvider, gson);
    }

    @Provides
    @WikiSessionScope
    public SearchLandingAdapterItemProvider provideSearchLandingAdapterItemProvider(ArticleHistoryStorage articleHistoryStorage,
                                                                                    TopArticlesLoader topArticlesLoader) {
        return new SearchLandingAdapterItemProvider(articleHistoryStorage, topArticlesLoader);
    }

    @Provides
    @WikiSessionScope
    public SuggestionRequestProvider provideSuggestionRequestProvider(WikiData wikiData) {
        return new SuggestionRequestProvider(this.wikiData);
    }

    @Provides
    @WikiSessionScope
    public Cache<String, List<AdapterItem>> provideSuggestionCache() {
        // A Guava cache bounded two ways. Once it reaches 100 queries, adding more evicts older
        // entries. Each entry also expires 30 minutes after it was written, even if it was read
        // since.
        return CacheBuilder.newBuilder()
                .maximumSize(SUGGESTION_CACHE_SIZE)
                .expireAfterWrite(SUGGESTION_CACHE_MINUTES, TimeUnit.MINUTES)
                .build();
    }

    @Provides
    @WikiSessionScope
    public SuggestionAdapterItemProvider provideSuggestionAdapterItemProvider(SchedulerProvider schedulerProvider,
                                                                              SuggestionRequestProvider requestProvider,
                                                                              Cache<String, List<AdapterItem>> cache) {
        // The cache passed in is the scoped one above, so suggestions last between search screens
        // of the same wiki and are dropped with the session.
        return new SuggestionAdapterItemProvider(schedulerProvider, requestProvider, cache);
    }

    @Provides
    @WikiSessionScope
    public WikiDataVerifier provideWikiDataVerifier() {
        // The verifier gets the same wiki the module was built with; the manager uses it to decide
        // whether to keep this session.
        return new WikiDataVerifier(wikiData);
    }
}
