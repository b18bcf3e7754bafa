/*
 * Dagger subcomponent that injects SearchFragment. Its builder takes a NewSearchFragmentModule
 * made from the fragment. The module's single provider assembles a SearchPresenter from the
 * graph's scheduler provider and wiki data plus three objects fetched from the wiki session
 * manager.
 */
package com.cydanix.singlewikia.search.di;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.singlewikia.di.session.WikiSessionManager;
import com.cydanix.singlewikia.search.SearchFragment;
import com.cydanix.singlewikia.search.SearchPresenter;

import dagger.Provides;
import dagger.Subcomponent;

/**
 * Fragment-level graph for SearchFragment. The presenter is unscoped, so every injection builds a
 * new one over the current wiki session's providers.
 */
@Subcomponent(modules = {NewSearchFragmentComponent.NewSearchFragmentModule.class})
public interface NewSearchFragmentComponent extends FragmentComponent<SearchFragment> {

    // Dagger generates this builder; FragmentComponentBuilder fixes the module type it accepts and
    // the component it builds.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder<NewSearchFragmentModule, NewSearchFragmentComponent> {

    }

    @dagger.Module
    class NewSearchFragmentModule extends FragmentModule<SearchFragment> {

        /**
         * The fragment is handed to FragmentModule, so each fragment needs its own module
         * instance.
         */
        public NewSearchFragmentModule(SearchFragment searchFragment) {
            super(searchFragment);
        }

        /**
         * The scheduler provider, session manager and wiki data come from the enclosing graph,
         * while the landing item provider, suggestion item provider and history storage are
         * fetched from the session manager at this moment.
         */
        @Provides
        SearchPresenter providePresenter(SchedulerProvider schedulerProvider,
                                         WikiSessionManager wikiSessionManager,
                                         WikiData wikiData) {
            // The session's objects are taken when the presenter is built, so a presenter keeps
            // the session it started with.
            return new SearchPresenter(
                    wikiSessionManager.searchLandingItemProvider(),
                    wikiSessionManager.suggestionItemProvider(),
                    wikiSessionManager.articleHistoryStorage(),
                    schedulerProvider,
                    wikiData);
        }
    }
}
