/*
 * Defines the presenter-scoped dependency graph for HomeFeedFragment, built from a
 * FeedFragmentModule that carries the fragment plus a content id and a site id. Inside the module,
 * ModulesHelper feeds DefaultModuleDataProvider, and the feed AdsProvider and ad preferences feed
 * FeedAdStrategy. That strategy feeds FeedItemConverter, and the data provider and converter feed
 * HomeFeedPresenter. Bindings marked @PresenterScope are created once per component instance and
 * shared by everything injected from it.
 */
package com.cydanix.singlewikia.di.home;

import android.content.Context;

import com.cydanix.api.util.NetworkStateProvider;
import com.cydanix.commons.ads.AdPreferences;
import com.cydanix.commons.ads.AdsProvider;
import com.cydanix.commons.ads.AdsProviderFactory;
import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;
import com.cydanix.commons.di.qualifier.FeedAdsProvider;
import com.cydanix.commons.di.qualifier.ForApplication;
import com.cydanix.commons.di.scope.PresenterScope;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.library.ui.homefeed.AdStrategy;
import com.cydanix.library.ui.homefeed.CarouselScrollTimer;
import com.cydanix.library.ui.homefeed.FeedFactory;
import com.cydanix.library.ui.homefeed.FeedImageRelatedArticlesInjector;
import com.cydanix.library.ui.homefeed.FeedItemConverter;
import com.cydanix.library.ui.homefeed.FeedRepository;
import com.cydanix.library.ui.homefeed.FeedVariablesProvider;
import com.cydanix.library.ui.homefeed.HomeFeedPresenter;
import com.cydanix.library.ui.homefeed.ModuleDataProvider;
import com.cydanix.library.ui.homefeed.VideoDataProvider;
import com.cydanix.singlewikia.module.ModulesHelper;
import com.cydanix.singlewikia.ui.homefeed.DefaultModuleDataProvider;
import com.cydanix.singlewikia.ui.homefeed.FeedAdStrategy;
import com.cydanix.singlewikia.ui.homefeed.HomeFeedFragment;

import dagger.Provides;
import dagger.Subcomponent;

@Subcomponent(modules = {FeedFragmentComponent.FeedFragmentModule.class})
@PresenterScope
public interface FeedFragmentComponent extends FragmentComponent<HomeFeedFragment> {

    // Typed by FragmentComponentBuilder with FeedFragmentModule, the module instance that carries
    // the fragment and the two ids.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder<FeedFragmentModule, FeedFragmentComponent> {

    }

    @dagger.Module
    class FeedFragmentModule extends FragmentModule<HomeFeedFragment> {

        /**
         * Passed unchanged to HomeFeedPresenter as its first constructor argument.
         */
        private final String contentId;
        /**
         * Used only by provideModuleDataProvider, where DefaultModuleDataProvider receives it
         * together with the ModulesHelper.
         */
        private final String siteId;

        /**
         * The fragment goes to FragmentModule, and the ids are stored as given with no null check.
         */
        public FeedFragmentModule(HomeFeedFragment homeFeedFragment, String contentId, String siteId) {
            super(homeFeedFragment);
            this.contentId = contentId;
            this.siteId = siteId;
        }

        @Provides
        @PresenterScope
        ModulesHelper provideModulesHelper(@ForApplication Context context) {
            return new ModulesHelper(context);
        }

        @Provides
        @PresenterScope
        ModuleDataProvider provideModuleDataProvider(@PresenterScope ModulesHelper modulesHelper) {
            // Takes the presenter-scoped ModulesHelper, so the helper and this data provider are
            // each built once per component.
            return new DefaultModuleDataProvider(modulesHelper, siteId);
        }

        @Provides
        @PresenterScope
        AdStrategy provideAdStrategy(@ForApplication Context context, @FeedAdsProvider AdsProvider feedAdsProvider) {
            // Start position and frequency are read from AdPreferences only once, when the scoped
            // strategy is first created, so preference changes made after that do not reach this
            // strategy.
            AdPreferences adPreferences = new AdPreferences(context);
            return new FeedAdStrategy(adPreferences.getFeedAdStartPosition(), adPreferences.getFeedAdFrequency(), feedAdsProvider);
        }

        @Provides
        @PresenterScope
        FeedItemConverter provideFeedItemConverter(
                @PresenterScope AdStrategy adStrategy,
                FeedVariablesProvider variablesProvider
        ) {
            return new FeedItemConverter(adStrategy, variablesProvider);
        }

        /**
         * Has no scope annotation, so each request for this binding calls AdsProviderFactory
         * again; whether that returns a new object depends on the factory. The scoped AdStrategy
         * keeps the one it received when it was built.
         */
        @FeedAdsProvider
        @Provides
        AdsProvider provideFeedAdsProvider(@ForApplication Context context) {
            return AdsProviderFactory.getHomeFeedAdsProvider(context);
        }

        @Provides
        @PresenterScope
        HomeFeedPresenter provideHomeFeedPresenter(
                @PresenterScope ModuleDataProvider moduleDataProvider,
                NetworkStateProvider networkStateProvider,
                VideoDataProvider videoDataProvider,
                @PresenterScope FeedItemConverter feedItemConverter,
                SchedulerProvider schedulerProvider,
                FeedRepository feedRepository,
                FeedFactory feedFactory,
                FeedImageRelatedArticlesInjector imageRelatedArticlesInjector
        ) {
            // The presenter receives the main and io schedulers as separate arguments, in that
            // order, right after the converter; swapping them would change which threads its work
            // runs on.
            return new HomeFeedPresenter(contentId,
                    moduleDataProvider,
                    networkStateProvider,
                    videoDataProvider,
                    feedItemConverter,
                    schedulerProvider.main(),
                    schedulerProvider.io(),
                    feedRepository,
                    feedFactory,
                    imageRelatedArticlesInjector);
        }

        @Provides
        @PresenterScope
        CarouselScrollTimer provideCarouselScrollTimer(SchedulerProvider schedulerProvider) {
            // The timer is given the computation scheduler rather than the main or io scheduler
            // used by the presenter.
            return new CarouselScrollTimer(schedulerProvider.computation());
        }
    }
}
