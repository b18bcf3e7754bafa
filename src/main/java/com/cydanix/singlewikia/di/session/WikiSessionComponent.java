/*
 * A subcomponent whose getters hand out a wiki session's objects once a WikiSessionModule carrying
 * the wiki is set on its Builder. The module marks its providers @WikiSessionScope, so each getter
 * returns one instance for the component's whole life.
 */
package com.cydanix.singlewikia.di.session;

import com.cydanix.singlewikia.search.ArticleHistoryStorage;
import com.cydanix.singlewikia.search.SearchLandingAdapterItemProvider;
import com.cydanix.singlewikia.search.SuggestionAdapterItemProvider;
import com.cydanix.singlewikia.search.toparticles.TopArticlesLoader;

import dagger.Subcomponent;

/**
 * Holds what search keeps of one wiki: its top articles, the reading history and the cached
 * suggestions.
 */
@WikiSessionScope
@Subcomponent(modules = WikiSessionModule.class)
public interface WikiSessionComponent {

    TopArticlesLoader topArticlesLoader();

    ArticleHistoryStorage articleHistoryStorage();

    SearchLandingAdapterItemProvider searchLandingItemProvider();

    SuggestionAdapterItemProvider suggestionItemProvider();

    /**
     * Lets the manager compare a requested wiki with this session's wiki before it decides to
     * rebuild.
     */
    WikiDataVerifier wikiDataVerifier();

    @Subcomponent.Builder
    interface Builder {

        Builder sessionModule(WikiSessionModule module);

        WikiSessionComponent build();
    }
}
