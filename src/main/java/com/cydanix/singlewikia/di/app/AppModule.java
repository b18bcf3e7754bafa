/*
 * Supplies app-wide bindings, most of them singleton-scoped, all built from the Application handed
 * to the constructor, which also serves as the ForApplication context. Wiki identity flows from
 * WikiPreferences into WikiData, then into the site id string and the feed request providers. The
 * home feed repository and the feed item variables both switch to their curated variants when the
 * A/B feed URL is non-empty. Other methods wrap instances the libraries already hold, such as the
 * account manager, notifier, Gson and UI executor, so they can be injected.
 */
package com.cydanix.singlewikia.di.app;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import bolts.Task;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.cydanix.api.gson.GsonSingleton;
import com.cydanix.api.provider.FandomFeedRequestsProvider;
import com.cydanix.api.provider.FandomRequestProvider;
import com.cydanix.api.provider.FeedRequestsProvider;
import com.cydanix.api.provider.HomeFandomFeedRequestProvider;
import com.cydanix.api.provider.HomeFeedRequestsProvider;
import com.cydanix.api.util.NetworkStateProvider;
import com.cydanix.commons.di.ComponentStateManager;
import com.cydanix.commons.di.qualifier.ForApplication;
import com.cydanix.commons.di.qualifier.SiteId;
import com.cydanix.commons.di.qualifier.UiThread;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.scheduler.AndroidSchedulerProvider;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.commons.utils.NetworkStateProviderImpl;
import com.cydanix.discussions.action.DiscussionActionHandler;
import com.cydanix.discussions.helper.DefaultModerationRequestCallableFactory;
import com.cydanix.discussions.helper.ModerationRequestCallableFactory;
import com.cydanix.discussions.helper.PostStateChangedNotifier;
import com.cydanix.discussions.helper.categories.SharedPreferencesCategoryStorage;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.java.categories.CategoryStorage;
import com.cydanix.discussions.java.categories.DefaultCategoryListObservableFactory;
import com.cydanix.library.ab.ArticleVariablesProvider;
import com.cydanix.library.callback.ArticleViewedCallback;
import com.cydanix.library.ui.connect.GoogleClientId;
import com.cydanix.library.ui.homefeed.FeedFactory;
import com.cydanix.library.ui.homefeed.FeedRepository;
import com.cydanix.library.ui.homefeed.FeedVariablesProvider;
import com.cydanix.library.ui.homefeed.VideoDataProvider;
import com.cydanix.library.ui.invitefriends.InviteFriendsLinkGenerator;
import com.cydanix.library.ui.search.SearchIntentProvider;
import com.cydanix.library.ui.splash.ImageProvider;
import com.cydanix.library.ui.splash.ImageStorage;
import com.cydanix.library.ui.splash.SpecialPromoImageProvider;
import com.cydanix.library.ui.splash.WikiDetailsProvider;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.AppArticleViewedCallback;
import com.cydanix.singlewikia.DiscussionsInviteFriendsBridge;
import com.cydanix.singlewikia.ab.ArticleAbTestProvider;
import com.cydanix.singlewikia.ab.CakeFeedItemVariablesProvider;
import com.cydanix.singlewikia.ab.CuratedFeedItemVariablesProvider;
import com.cydanix.singlewikia.ab.FeedItemVariablesProvider;
import com.cydanix.singlewikia.ab.HomeFeedAbTestProvider;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.di.CuratedFeed;
import com.cydanix.singlewikia.di.session.WikiSessionComponent;
import com.cydanix.singlewikia.di.session.WikiSessionManager;
import com.cydanix.singlewikia.feed.MergedFeedItemsProvider;
import com.cydanix.singlewikia.invitefriends.BranchInviteFriendsLinkGenerator;
import com.cydanix.singlewikia.manager.InviteFriendsModalManager;
import com.cydanix.singlewikia.search.di.AppSearchIntentProvider;
import com.cydanix.singlewikia.ui.homefeed.CachedFeedRepository;
import com.cydanix.singlewikia.ui.homefeed.DefaultVideoDataProvider;
import com.cydanix.singlewikia.ui.homefeed.FeedImagePrefetcher;
import com.cydanix.singlewikia.ui.homefeed.GlideImagePrefetcher;
import com.cydanix.singlewikia.ui.homefeedcurated.CuratedFeedRepository;
import com.cydanix.singlewikia.ui.splash.InternalImageStorage;
import com.cydanix.singlewikia.util.DefaultDiscussionActionHandler;
import com.cydanix.tracker.util.PackageUtil;

import dagger.Provides;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;
import javax.inject.Singleton;

@dagger.Module
public class AppModule {
    private final Application application;

    /**
     * Must receive the running Application; every ForApplication context binding returns this same
     * object.
     */
    public AppModule(Application application) {
        this.application = application;
    }

    @ForApplication
    @Provides
    @Singleton
    public Context provideApplicationContext() {
        return application;
    }

    @Provides
    @Singleton
    public FeedRequestsProvider feedRequestsProvider(WikiData wikiData) {
        // Example: a WikiData id of 123 becomes the site id "123"; because this binding is
        // singleton-scoped while WikiData is not, the id present at first creation is kept.
        String siteId = String.valueOf(wikiData.getId());
        return new HomeFeedRequestsProvider(siteId);
    }

    @Provides
    @Singleton
    public FeedImagePrefetcher provideImagePrefetcher(@ForApplication Context context) {
        return new GlideImagePrefetcher(context);
    }

    @Provides
    @Singleton
    public CachedFeedRepository provideCachedFeedRepository(MergedFeedItemsProvider requestsProvider, FeedFactory factory, FeedImagePrefetcher imagePrefetcher) {
        return new CachedFeedRepository(requestsProvider, factory, imagePrefetcher);
    }

    @Provides
    @Singleton
    public MergedFeedItemsProvider provideFeedItemsProvider(FeedRequestsProvider requestsProvider, FandomFeedRequestsProvider fandomRequestsProvider) {
        // Merges the wiki's own feed requests with the fandom feed requests; the curated feed uses
        // a separate MergedFeedItemsProvider bound under the CuratedFeed qualifier.
        return new MergedFeedItemsProvider(requestsProvider, fandomRequestsProvider);
    }

    @Provides
    @Singleton
    public FandomFeedRequestsProvider provideFandomFeedRequestsProvider(WikiData wikiData, FandomRequestProvider fandomRequestProvider) {
        // The app tag comes from the package name and the language from the wiki data; both are
        // fixed for the life of this singleton.
        String appTag = PackageUtil.getAppTag(application.getPackageName());
        String langCode = wikiData.getLangCode();
        return new HomeFandomFeedRequestProvider(fandomRequestProvider, appTag, langCode);
    }

    @Provides
    @Singleton
    public FeedRepository provideFeedRepository(CachedFeedRepository defaultRepository,
                                                FeedVariablesProvider variablesProvider,
                                                @CuratedFeed Provider<MergedFeedItemsProvider> curatedItemsProvider) {
        // Example: getFeedUrl returning null or "" keeps the cached default repository, while any
        // non-empty URL yields a CuratedFeedRepository; the choice is made once, at first
        // injection, because of the singleton scope.
        boolean curatedFeedEnabled = !Strings.isNullOrEmpty(variablesProvider.getFeedUrl());
        return curatedFeedEnabled
                ? new CuratedFeedRepository(curatedItemsProvider.get())
                : defaultRepository;
    }

    @Provides
    @Singleton
    public FeedVariablesProvider provideFeedVariablesProvider() {
        return new HomeFeedAbTestProvider();
    }

    @Provides
    @Singleton
    public FeedItemVariablesProvider provideFeedItemVariablesProvider(FeedVariablesProvider variablesProvider) {
        // Uses the same null-or-empty URL test as provideFeedRepository, so the item variables and
        // the repository agree on the active feed as long as getFeedUrl returns the same value
        // both times.
        boolean curatedFeedEnabled = !Strings.isNullOrEmpty(variablesProvider.getFeedUrl());
        return curatedFeedEnabled
                ? new CuratedFeedItemVariablesProvider()
                : new CakeFeedItemVariablesProvider();
    }

    @Provides
    @Singleton
    public NetworkStateProvider provideNetworkState(@ForApplication Context context) {
        return new NetworkStateProviderImpl(context);
    }

    @Provides
    @Singleton
    public VideoDataProvider provideVideoDataProvider() {
        return new DefaultVideoDataProvider();
    }

    @Provides
    @Singleton
    public WikiPreferences provideWikiPreferences(@ForApplication Context context) {
        return new WikiPreferences(context);
    }

    @Provides
    @Singleton
    public ComponentStateManager provideComponentStateManager() {
        return new ComponentStateManager();
    }

    @Provides
    @Singleton
    public WikiaAccountManager provideWikiAccountManager(@ForApplication Context context) {
        // Returns the account manager obtained through its static get for this context rather than
        // constructing one here.
        return WikiaAccountManager.get(context);
    }

    @Provides
    @Singleton
    public CategoryStorage provideCategoryStorage(@ForApplication Context context) {
        return new SharedPreferencesCategoryStorage(context);
    }

    @Provides
    @Singleton
    public CategoryManager provideCategoryManager(CategoryStorage storage,
                                                  SchedulerProvider schedulerProvider,
                                                  DefaultCategoryListObservableFactory categoryListObservableFactory) {
        // Passes a 24-hour span in milliseconds (86,400,000), followed by the io and main
        // schedulers taken from the scheduler provider.
        return new CategoryManager(storage,
                TimeUnit.HOURS.toMillis(24),
                categoryListObservableFactory,
                schedulerProvider.io(),
                schedulerProvider.main());
    }

    @Provides
    @Singleton
    public SchedulerProvider provideAndroidSchedulers() {
        return new AndroidSchedulerProvider();
    }

    /**
     * Unscoped, so each injection reads WikiPreferences again; unscoped consumers see the current
     * stored value, while singleton consumers keep whatever they read first.
     */
    @Provides
    public WikiData provideWikiData(WikiPreferences wikiPreferences) {
        return wikiPreferences.getWikiData();
    }

    @SiteId
    @Provides
    public String provideSiteId(WikiData wikiData) {
        return String.valueOf(wikiData.getId());
    }

    @Provides
    @Singleton
    public DiscussionActionHandler provideDiscussionActionHandler() {
        return new DefaultDiscussionActionHandler();
    }

    @Provides
    @Singleton
    public PostStateChangedNotifier postStateChangedNotifier() {
        // Wraps the notifier's static accessor so discussions code can receive it by injection.
        return PostStateChangedNotifier.get();
    }

    @Provides
    @Singleton
    public ModerationRequestCallableFactory provideModerationRequestCallableFactory() {
        return new DefaultModerationRequestCallableFactory();
    }

    @Provides
    @Singleton
    public InviteFriendsBridge provideInviteFriendsIntentProvider(InviteFriendsModalManager inviteFriendsModalManager) {
        return new DiscussionsInviteFriendsBridge(inviteFriendsModalManager);
    }

    @UiThread
    @Provides
    @Singleton
    public Executor provideUiExecutor() {
        // Bolts' executor for the Android main thread, bound under the UiThread qualifier.
        return Task.UI_THREAD_EXECUTOR;
    }

    @Provides
    @Singleton
    public ImageStorage provideImageStorage(@ForApplication Context context) {
        // Images are stored under the app's private files directory, with the default
        // SharedPreferences passed alongside.
        return new InternalImageStorage(context.getFilesDir(), PreferenceManager.getDefaultSharedPreferences(context));
    }

    @Provides
    @Singleton
    public ImageProvider provideImageProvider(@SiteId String siteId,
                                              ImageStorage imageStorage,
                                              SchedulerProvider schedulerProvider,
                                              WikiDetailsProvider wikiDetailsProvider) {

        // The SiteId string is resolved fresh from WikiData, but because this provider is a
        // singleton, the value present at first creation stays in use.
        return new SpecialPromoImageProvider(siteId, imageStorage, wikiDetailsProvider, schedulerProvider.io());
    }

    @Provides
    @Singleton
    public ArticleVariablesProvider provideArticleVariablesProvider() {
        return new ArticleAbTestProvider();
    }

    @Provides
    @Singleton
    public ArticleViewedCallback provideArticleViewedCallback(WikiSessionManager wikiSessionManager) {
        return new AppArticleViewedCallback(wikiSessionManager);
    }

    @Provides
    @Singleton
    public SearchIntentProvider provideSearchIntentProvider(@ForApplication Context context) {
        return new AppSearchIntentProvider(context);
    }

    @Provides
    @Singleton
    public Gson provideGson() {
        // Returns the instance from GsonSingleton, so code injected here and code calling
        // GsonSingleton directly use the same object.
        return GsonSingleton.get();
    }

    @Provides
    @Singleton
    public WikiSessionManager wikiSessionManager(WikiSessionComponent.Builder wikiComponentBuilder) {
        // The builder comes from AppComponent's wiki session subcomponent, which lets the manager
        // create wiki-scoped components itself.
        return new WikiSessionManager(wikiComponentBuilder);
    }

    @Provides
    @Singleton
    public InviteFriendsLinkGenerator provideInviteFriendsLinkGenerator(@ForApplication Context context) {
        return new BranchInviteFriendsLinkGenerator(context);
    }

    @Provides
    @Singleton
    public GoogleClientId provideGoogleClientId() {
        // The local variable only labels the constructor argument; true is passed.
        boolean appClient = true;
        return new GoogleClientId(appClient);
    }

}
