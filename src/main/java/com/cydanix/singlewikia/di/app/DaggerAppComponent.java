/*
 * Builds the application's object graph with the Dagger library: the top-level component holds
 * providers for app-wide objects, and nested components build injectors for single activities,
 * fragments and sessions on top of them. Construction starts at builder(), which requires an
 * AppModule and an OkHttpModule, and then the constructor runs initialize and initialize2 to link
 * every provider field in dependency order. Providers wrapped in DoubleCheck create their object
 * on the first get() and return that same object afterwards, while bare factories run again on
 * every get(). Activity and fragment components are reached through two class-keyed maps handed to
 * SingleWikiaApplication by inject(app). Session components are reached through the session
 * managers and the public builder accessors.
 */
package com.cydanix.singlewikia.di.app;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.cydanix.api.adapter.AdapterItem;
import com.cydanix.api.provider.FandomFeedRequestsProvider;
import com.cydanix.api.provider.FandomRequestProvider;
import com.cydanix.api.provider.FandomRequestProvider_Factory;
import com.cydanix.api.provider.FeedRequestsProvider;
import com.cydanix.api.util.NetworkStateProvider;
import com.cydanix.commons.ads.AdsProvider;
import com.cydanix.commons.di.ActivityComponentBuilder;
import com.cydanix.commons.di.ComponentStateManager;
import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.discussions.action.DiscussionActionHandler;
import com.cydanix.discussions.following.DiscussionFollowRequester;
import com.cydanix.discussions.following.FollowManager;
import com.cydanix.discussions.following.FollowManager_Factory;
import com.cydanix.discussions.following.FollowingTooltipPreferences;
import com.cydanix.discussions.following.FollowingTooltipPreferences_Factory;
import com.cydanix.discussions.helper.ModerationRequestCallableFactory;
import com.cydanix.discussions.helper.ModerationStateManager;
import com.cydanix.discussions.helper.ModerationStateManager_Factory;
import com.cydanix.discussions.helper.PostStateChangedNotifier;
import com.cydanix.discussions.helper.ThreadListTypeStorage;
import com.cydanix.discussions.helper.ThreadListTypeStorage_Factory;
import com.cydanix.discussions.helper.ThreadsSortTypeStorage;
import com.cydanix.discussions.helper.ThreadsSortTypeStorage_Factory;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.discussions.java.categories.CategoryListRequestProvider;
import com.cydanix.discussions.java.categories.CategoryListRequestProvider_Factory;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.java.categories.CategoryStorage;
import com.cydanix.discussions.java.categories.DefaultCategoryListObservableFactory;
import com.cydanix.discussions.java.categories.DefaultCategoryListObservableFactory_Factory;
import com.cydanix.discussions.java.presenter.CategorySelectionPresenter;
import com.cydanix.discussions.session.DiscussionSessionComponent;
import com.cydanix.discussions.session.DiscussionSessionManager;
import com.cydanix.discussions.session.DiscussionSessionManager_Factory;
import com.cydanix.discussions.session.DiscussionSessionModule;
import com.cydanix.discussions.session.DiscussionSessionModule_ProvideFollowRequesterFactory;
import com.cydanix.discussions.ui.DiscussionsActivity;
import com.cydanix.discussions.ui.DiscussionsActivity_MembersInjector;
import com.cydanix.discussions.ui.postlist.PostListFragment;
import com.cydanix.discussions.ui.postlist.PostListFragmentComponent;
import com.cydanix.discussions.ui.postlist.PostListFragment_MembersInjector;
import com.cydanix.discussions.ui.reply.ReplyFragment;
import com.cydanix.discussions.ui.reply.ReplyFragmentComponent;
import com.cydanix.discussions.ui.reply.ReplyFragment_MembersInjector;
import com.cydanix.discussions.ui.selection.CategorySelectionFragment;
import com.cydanix.discussions.ui.selection.CategorySelectionFragment_MembersInjector;
import com.cydanix.discussions.ui.selection.SelectionFragmentComponent;
import com.cydanix.discussions.ui.selection.SelectionFragmentComponent_SelectionFragmentModule_ProvideSelectionPresenterFactory;
import com.cydanix.discussions.ui.tab.ThreadTabFragment;
import com.cydanix.discussions.ui.tab.ThreadTabFragmentComponent;
import com.cydanix.discussions.ui.tab.ThreadTabFragment_MembersInjector;
import com.cydanix.discussions.ui.threadlist.DiscussionsActivityComponent;
import com.cydanix.discussions.ui.threadlist.FollowingThreadListFragment;
import com.cydanix.discussions.ui.threadlist.FollowingThreadListFragmentComponent;
import com.cydanix.discussions.ui.threadlist.FollowingThreadListFragment_MembersInjector;
import com.cydanix.discussions.ui.threadlist.ThreadListFragment;
import com.cydanix.discussions.ui.threadlist.ThreadListFragmentComponent;
import com.cydanix.discussions.ui.threadlist.ThreadListFragment_MembersInjector;
import com.cydanix.library.ab.ArticleVariablesProvider;
import com.cydanix.library.callback.ArticleViewedCallback;
import com.cydanix.library.profile.AvatarImageResizer;
import com.cydanix.library.profile.AvatarImageResizer_Factory;
import com.cydanix.library.profile.ProfileManager;
import com.cydanix.library.profile.ProfileManager_Factory;
import com.cydanix.library.profile.ProfileService;
import com.cydanix.library.profile.ProfileService_Factory;
import com.cydanix.library.profile.ProfileUpdater;
import com.cydanix.library.profile.ProfileUpdater_Factory;
import com.cydanix.library.ui.ArticleActivity;
import com.cydanix.library.ui.ArticleActivityComponent;
import com.cydanix.library.ui.ArticleActivity_MembersInjector;
import com.cydanix.library.ui.connect.ConnectActivity;
import com.cydanix.library.ui.connect.ConnectActivityComponent;
import com.cydanix.library.ui.connect.ConnectActivity_MembersInjector;
import com.cydanix.library.ui.connect.ConnectFragment;
import com.cydanix.library.ui.connect.ConnectFragmentComponent;
import com.cydanix.library.ui.connect.ConnectFragment_MembersInjector;
import com.cydanix.library.ui.connect.GoogleApiClientProvider;
import com.cydanix.library.ui.connect.GoogleApiClientProvider_Factory;
import com.cydanix.library.ui.connect.GoogleClientId;
import com.cydanix.library.ui.homefeed.AdStrategy;
import com.cydanix.library.ui.homefeed.CarouselScrollTimer;
import com.cydanix.library.ui.homefeed.FeedFactory;
import com.cydanix.library.ui.homefeed.FeedFactory_Factory;
import com.cydanix.library.ui.homefeed.FeedImageRelatedArticlesInjector;
import com.cydanix.library.ui.homefeed.FeedImageRelatedArticlesInjector_Factory;
import com.cydanix.library.ui.homefeed.FeedItemConverter;
import com.cydanix.library.ui.homefeed.FeedRepository;
import com.cydanix.library.ui.homefeed.FeedVariablesProvider;
import com.cydanix.library.ui.homefeed.HomeFeedPresenter;
import com.cydanix.library.ui.homefeed.ModuleDataProvider;
import com.cydanix.library.ui.homefeed.RelatedItemsInjector_Factory;
import com.cydanix.library.ui.homefeed.VideoDataProvider;
import com.cydanix.library.ui.invitefriends.InviteFriendsFragment;
import com.cydanix.library.ui.invitefriends.InviteFriendsFragmentComponent;
import com.cydanix.library.ui.invitefriends.InviteFriendsFragment_MembersInjector;
import com.cydanix.library.ui.invitefriends.InviteFriendsLinkGenerator;
import com.cydanix.library.ui.search.SearchIntentProvider;
import com.cydanix.library.ui.search.SearchMenuActivity;
import com.cydanix.library.ui.search.SearchMenuActivityComponent;
import com.cydanix.library.ui.search.SearchMenuActivity_MembersInjector;
import com.cydanix.library.ui.splash.ImageProvider;
import com.cydanix.library.ui.splash.ImageStorage;
import com.cydanix.library.ui.splash.WikiDetailsProvider;
import com.cydanix.library.ui.splash.WikiDetailsProvider_Factory;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.login.helper.ProfileStorage;
import com.cydanix.login.helper.ProfileStorage_Factory;
import com.cydanix.singlewikia.ab.FeedItemVariablesProvider;
import com.cydanix.singlewikia.ab.HomeScreenAbTestProvider;
import com.cydanix.singlewikia.ab.HomeScreenAbTestProvider_Factory;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.app.SingleWikiaApplication_MembersInjector;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.di.SplashActivityComponent;
import com.cydanix.singlewikia.di.curatedfeed.CuratedFeedModule;
import com.cydanix.singlewikia.di.curatedfeed.CuratedFeedModule_ProvideCuratedFeedItemsProviderFactory;
import com.cydanix.singlewikia.di.curatedfeed.CuratedFeedModule_ProvideFandomFeedRequestProviderFactory;
import com.cydanix.singlewikia.di.curatedfeed.CuratedFeedModule_ProvideFeedRequestsProviderFactory;
import com.cydanix.singlewikia.di.home.FeedFragmentComponent;
import com.cydanix.singlewikia.di.home.FeedFragmentComponent_FeedFragmentModule_ProvideAdStrategyFactory;
import com.cydanix.singlewikia.di.home.FeedFragmentComponent_FeedFragmentModule_ProvideCarouselScrollTimerFactory;
import com.cydanix.singlewikia.di.home.FeedFragmentComponent_FeedFragmentModule_ProvideFeedAdsProviderFactory;
import com.cydanix.singlewikia.di.home.FeedFragmentComponent_FeedFragmentModule_ProvideFeedItemConverterFactory;
import com.cydanix.singlewikia.di.home.FeedFragmentComponent_FeedFragmentModule_ProvideHomeFeedPresenterFactory;
import com.cydanix.singlewikia.di.home.FeedFragmentComponent_FeedFragmentModule_ProvideModuleDataProviderFactory;
import com.cydanix.singlewikia.di.home.FeedFragmentComponent_FeedFragmentModule_ProvideModulesHelperFactory;
import com.cydanix.singlewikia.di.home.HomeActivityComponent;
import com.cydanix.singlewikia.di.home.NotificationsFragmentComponent;
import com.cydanix.singlewikia.di.http.OkHttpModule;
import com.cydanix.singlewikia.di.http.OkHttpModule_ProvideCacheFactory;
import com.cydanix.singlewikia.di.http.OkHttpModule_ProvideGlideOkHttpFactory;
import com.cydanix.singlewikia.di.http.OkHttpModule_ProvideImageCacheFactory;
import com.cydanix.singlewikia.di.http.OkHttpModule_ProvideOkHttpFactory;
import com.cydanix.singlewikia.di.profile.ProfileActivityComponent;
import com.cydanix.singlewikia.di.session.UserSessionComponent;
import com.cydanix.singlewikia.di.session.UserSessionManager;
import com.cydanix.singlewikia.di.session.UserSessionManager_Factory;
import com.cydanix.singlewikia.di.session.UserSessionModule;
import com.cydanix.singlewikia.di.session.UserSessionModule_ProvideUnreadNotificationManagerFactory;
import com.cydanix.singlewikia.di.session.WikiDataVerifier;
import com.cydanix.singlewikia.di.session.WikiSessionComponent;
import com.cydanix.singlewikia.di.session.WikiSessionManager;
import com.cydanix.singlewikia.di.session.WikiSessionModule;
import com.cydanix.singlewikia.di.session.WikiSessionModule_ProvideArticleHistoryStorageFactory;
import com.cydanix.singlewikia.di.session.WikiSessionModule_ProvideSearchLandingAdapterItemProviderFactory;
import com.cydanix.singlewikia.di.session.WikiSessionModule_ProvideSuggestionAdapterItemProviderFactory;
import com.cydanix.singlewikia.di.session.WikiSessionModule_ProvideSuggestionCacheFactory;
import com.cydanix.singlewikia.di.session.WikiSessionModule_ProvideSuggestionRequestProviderFactory;
import com.cydanix.singlewikia.di.session.WikiSessionModule_ProvideTopArticlesLoaderFactory;
import com.cydanix.singlewikia.di.session.WikiSessionModule_ProvideTopArticlesPreferencesFactory;
import com.cydanix.singlewikia.di.session.WikiSessionModule_ProvideTopArticlesRequestProviderFactory;
import com.cydanix.singlewikia.di.session.WikiSessionModule_ProvideTopArticlesStorageFactory;
import com.cydanix.singlewikia.di.session.WikiSessionModule_ProvideWikiDataVerifierFactory;
import com.cydanix.singlewikia.di.settings.SettingsFragmentComponent;
import com.cydanix.singlewikia.feed.MergedFeedItemsProvider;
import com.cydanix.singlewikia.manager.InviteFriendsModalManager;
import com.cydanix.singlewikia.manager.InviteFriendsModalManager_Factory;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.module.ConfigHelper_Factory;
import com.cydanix.singlewikia.module.ModulesHelper;
import com.cydanix.singlewikia.notifications.NotificationCounter;
import com.cydanix.singlewikia.notifications.NotificationsFragment;
import com.cydanix.singlewikia.notifications.NotificationsFragment_MembersInjector;
import com.cydanix.singlewikia.notifications.NotificationsLoader;
import com.cydanix.singlewikia.notifications.NotificationsLoader_Factory;
import com.cydanix.singlewikia.notifications.NotificationsMarker;
import com.cydanix.singlewikia.notifications.NotificationsMarker_Factory;
import com.cydanix.singlewikia.notifications.NotificationsPresenter;
import com.cydanix.singlewikia.notifications.NotificationsPresenter_Factory;
import com.cydanix.singlewikia.notifications.NotificationsRequestProvider;
import com.cydanix.singlewikia.notifications.NotificationsRequestProvider_Factory;
import com.cydanix.singlewikia.notifications.NotificationsUrlHelper_Factory;
import com.cydanix.singlewikia.search.ArticleHistoryStorage;
import com.cydanix.singlewikia.search.SearchFragment;
import com.cydanix.singlewikia.search.SearchFragment_MembersInjector;
import com.cydanix.singlewikia.search.SearchLandingAdapterItemProvider;
import com.cydanix.singlewikia.search.SearchPresenter;
import com.cydanix.singlewikia.search.SuggestionAdapterItemProvider;
import com.cydanix.singlewikia.search.SuggestionRequestProvider;
import com.cydanix.singlewikia.search.di.NewSearchFragmentComponent;
import com.cydanix.singlewikia.search.di.NewSearchFragmentComponent_NewSearchFragmentModule_ProvidePresenterFactory;
import com.cydanix.singlewikia.search.toparticles.TopArticlesLoader;
import com.cydanix.singlewikia.search.toparticles.TopArticlesRequestProvider;
import com.cydanix.singlewikia.search.toparticles.TopArticlesSharedPreferences;
import com.cydanix.singlewikia.search.toparticles.TopArticlesStorage;
import com.cydanix.singlewikia.ui.HomeWikiActivity;
import com.cydanix.singlewikia.ui.HomeWikiActivity_MembersInjector;
import com.cydanix.singlewikia.ui.SettingsFragment;
import com.cydanix.singlewikia.ui.SettingsFragment_MembersInjector;
import com.cydanix.singlewikia.ui.discussions.HomeDiscussionsFragment;
import com.cydanix.singlewikia.ui.discussions.HomeDiscussionsFragmentComponent;
import com.cydanix.singlewikia.ui.discussions.HomeDiscussionsFragment_MembersInjector;
import com.cydanix.singlewikia.ui.homefeed.CachedFeedRepository;
import com.cydanix.singlewikia.ui.homefeed.ContentIdProvider;
import com.cydanix.singlewikia.ui.homefeed.ContentIdProvider_Factory;
import com.cydanix.singlewikia.ui.homefeed.FeedImagePrefetcher;
import com.cydanix.singlewikia.ui.homefeed.HomeFeedFragment;
import com.cydanix.singlewikia.ui.homefeed.HomeFeedFragment_MembersInjector;
import com.cydanix.singlewikia.ui.profile.MyContentProfileFragment;
import com.cydanix.singlewikia.ui.profile.MyContentProfileFragmentComponent;
import com.cydanix.singlewikia.ui.profile.MyContentProfileFragment_MembersInjector;
import com.cydanix.singlewikia.ui.profile.ProfileActivity;
import com.cydanix.singlewikia.ui.profile.ProfileActivity_MembersInjector;
import com.cydanix.singlewikia.ui.splash.SplashActivity;
import com.cydanix.singlewikia.ui.splash.SplashActivity_MembersInjector;
import com.cydanix.singlewikia.util.LaunchCounter;
import com.cydanix.singlewikia.util.LaunchCounter_Factory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Implements AppComponent by holding one Provider or MembersInjector per binding; every field is
 * assigned once, inside initialize or initialize2, and no other method reassigns it, so the graph
 * is fixed once the constructor returns.
 */
@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {
  /**
   * Returns a new SplashActivityComponentBuilder on every get(); the field below is the same
   * object typed as Provider<ActivityComponentBuilder> so it can be stored in the activity builder
   * map.
   */
  private Provider<SplashActivityComponent.Builder> splashActivityComponentBuilderProvider;

  /**
   * Same reference as splashActivityComponentBuilderProvider, only cast; each Provider2 field in
   * this group pairs with the field just above it in the same way.
   */
  private Provider<ActivityComponentBuilder> splashActivityComponentBuilderProvider2;

  private Provider<HomeActivityComponent.Builder> homeActivityComponentBuilderProvider;

  private Provider<ActivityComponentBuilder> homeActivityComponentBuilderProvider2;

  private Provider<DiscussionsActivityComponent.Builder> discussionsActivityComponentBuilderProvider;

  private Provider<ActivityComponentBuilder> discussionsActivityComponentBuilderProvider2;

  private Provider<ProfileActivityComponent.Builder> profileActivityComponentBuilderProvider;

  private Provider<ActivityComponentBuilder> profileActivityComponentBuilderProvider2;

  private Provider<ArticleActivityComponent.Builder> articleActivityComponentBuilderProvider;

  private Provider<ActivityComponentBuilder> articleActivityComponentBuilderProvider2;

  private Provider<ConnectActivityComponent.Builder> connectActivityComponentBuilderProvider;

  private Provider<ActivityComponentBuilder> connectActivityComponentBuilderProvider2;

  private Provider<SearchMenuActivityComponent.Builder> searchMenuActivityComponentBuilderProvider;

  private Provider<ActivityComponentBuilder> searchMenuActivityComponentBuilderProvider2;

  /**
   * Map from activity class to a provider of builders, holding seven entries; the application
   * receives it through its members injector and picks the right builder by the activity's class.
   */
  private Provider<Map<Class<? extends Activity>, Provider<ActivityComponentBuilder>>>
      mapOfClassOfAndProviderOfActivityComponentBuilderProvider;

  /**
   * Hands out builders whose build() needs a FeedFragmentComponent.FeedFragmentModule, unlike most
   * fragment builders in this group, which need no module.
   */
  private Provider<FeedFragmentComponent.Builder> feedFragmentComponentBuilderProvider;

  private Provider<FragmentComponentBuilder> feedFragmentComponentBuilderProvider2;

  private Provider<MyContentProfileFragmentComponent.Builder>
      myContentProfileFragmentComponentBuilderProvider;

  private Provider<FragmentComponentBuilder> myContentProfileFragmentComponentBuilderProvider2;

  private Provider<HomeDiscussionsFragmentComponent.Builder>
      homeDiscussionsFragmentComponentBuilderProvider;

  private Provider<FragmentComponentBuilder> homeDiscussionsFragmentComponentBuilderProvider2;

  private Provider<NewSearchFragmentComponent.Builder> newSearchFragmentComponentBuilderProvider;

  private Provider<FragmentComponentBuilder> newSearchFragmentComponentBuilderProvider2;

  private Provider<ConnectFragmentComponent.Builder> connectFragmentComponentBuilderProvider;

  private Provider<FragmentComponentBuilder> connectFragmentComponentBuilderProvider2;

  private Provider<InviteFriendsFragmentComponent.Builder>
      inviteFriendsFragmentComponentBuilderProvider;

  private Provider<FragmentComponentBuilder> inviteFriendsFragmentComponentBuilderProvider2;

  private Provider<NotificationsFragmentComponent.Builder>
      notificationsFragmentComponentBuilderProvider;

  private Provider<FragmentComponentBuilder> notificationsFragmentComponentBuilderProvider2;

  private Provider<SettingsFragmentComponent.Builder> settingsFragmentComponentBuilderProvider;

  private Provider<FragmentComponentBuilder> settingsFragmentComponentBuilderProvider2;

  private Provider<SelectionFragmentComponent.Builder> selectionFragmentComponentBuilderProvider;

  private Provider<FragmentComponentBuilder> selectionFragmentComponentBuilderProvider2;

  private Provider<ReplyFragmentComponent.Builder> replyFragmentComponentBuilderProvider;

  private Provider<FragmentComponentBuilder> replyFragmentComponentBuilderProvider2;

  private Provider<ThreadListFragmentComponent.Builder> threadListFragmentComponentBuilderProvider;

  private Provider<FragmentComponentBuilder> threadListFragmentComponentBuilderProvider2;

  private Provider<FollowingThreadListFragmentComponent.Builder>
      followingThreadListFragmentComponentBuilderProvider;

  private Provider<FragmentComponentBuilder> followingThreadListFragmentComponentBuilderProvider2;

  private Provider<ThreadTabFragmentComponent.Builder> threadTabFragmentComponentBuilderProvider;

  private Provider<FragmentComponentBuilder> threadTabFragmentComponentBuilderProvider2;

  private Provider<PostListFragmentComponent.Builder> postListFragmentComponentBuilderProvider;

  private Provider<FragmentComponentBuilder> postListFragmentComponentBuilderProvider2;

  /**
   * Map from fragment class to a provider of builders, holding fourteen entries; like the activity
   * map, it is handed to the application injector rather than exposed on AppComponent.
   */
  private Provider<Map<Class<? extends Fragment>, Provider<FragmentComponentBuilder>>>
      mapOfClassOfAndProviderOfFragmentComponentBuilderProvider;

  /**
   * Memoized through DoubleCheck, so the application and any other consumer share one
   * ComponentStateManager.
   */
  private Provider<ComponentStateManager> provideComponentStateManagerProvider;

  /**
   * Not part of either class-keyed map; it reaches callers through the discussion session manager
   * and the sessionComponentBuilder() accessor.
   */
  private Provider<DiscussionSessionComponent.Builder> sessionComponentBuilderProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<WikiPreferences> provideWikiPreferencesProvider;

  /**
   * Plain factory without DoubleCheck, so this component caches no WikiData; each get() asks
   * AppModule again through the memoized WikiPreferences.
   */
  private Provider<WikiData> provideWikiDataProvider;

  /**
   * Also recomputed on every get(), from provideWikiDataProvider; several discussion,
   * notification, image and connect classes read it.
   */
  private Provider<String> provideSiteIdProvider;

  private Provider<DiscussionSessionManager> discussionSessionManagerProvider;

  /**
   * Builder provider for wiki sessions; it is passed to the WikiSessionManager and returned by
   * wikiSessionComponentBuilder().
   */
  private Provider<WikiSessionComponent.Builder> wikiSessionComponentBuilderProvider;

  private Provider<WikiSessionManager> wikiSessionManagerProvider;

  private Provider<WikiaAccountManager> provideWikiAccountManagerProvider;

  /**
   * Builder provider for user sessions; it is passed to the UserSessionManager and returned by
   * userSessionComponentBuilder().
   */
  private Provider<UserSessionComponent.Builder> userSessionComponentBuilderProvider;

  private Provider<UserSessionManager> userSessionManagerProvider;

  /**
   * Backs only the general OkHttpClient below; image loading uses provideImageCacheProvider
   * instead.
   */
  private Provider<Cache> provideCacheProvider;

  private Provider<OkHttpClient> provideOkHttpProvider;

  private Provider<ProfileStorage> profileStorageProvider;

  private Provider<ProfileService> profileServiceProvider;

  private Provider<AvatarImageResizer> avatarImageResizerProvider;

  private Provider<ProfileUpdater> profileUpdaterProvider;

  private Provider<SchedulerProvider> provideAndroidSchedulersProvider;

  private Provider<ProfileManager> profileManagerProvider;

  /**
   * Set up in initialize but applied only when inject(app) is called, so building the component
   * alone does not fill the application's fields.
   */
  private MembersInjector<SingleWikiaApplication> singleWikiaApplicationMembersInjector;

  private Provider<CategoryStorage> provideCategoryStorageProvider;

  private Provider<CategoryListRequestProvider> categoryListRequestProvider;

  private Provider<DefaultCategoryListObservableFactory>
      defaultCategoryListObservableFactoryProvider;

  private Provider<CategoryManager> provideCategoryManagerProvider;

  private Provider<InviteFriendsModalManager> inviteFriendsModalManagerProvider;

  private Provider<InviteFriendsBridge> provideInviteFriendsIntentProvider;

  /**
   * A second, separate cache used solely by the Glide client, so image traffic and general traffic
   * do not share a cache.
   */
  private Provider<Cache> provideImageCacheProvider;

  private Provider<OkHttpClient> provideGlideOkHttpProvider;

  private Provider<ConfigHelper> configHelperProvider;

  private Provider<ContentIdProvider> contentIdProvider;

  private Provider<PostStateChangedNotifier> postStateChangedNotifierProvider;

  private Provider<ModerationRequestCallableFactory> provideModerationRequestCallableFactoryProvider;

  private Provider<Executor> provideUiExecutorProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<NetworkStateProvider> provideNetworkStateProvider;

  private Provider<NotificationsRequestProvider> notificationsRequestProvider;

  /**
   * AppModule feed request provider derived from WikiData; it is part of the first of two feed
   * chains.
   */
  private Provider<FeedRequestsProvider> feedRequestsProvider;

  /**
   * One FandomRequestProvider shared by both FandomFeedRequestsProvider bindings, the AppModule
   * one and the CuratedFeedModule one.
   */
  private Provider<FandomRequestProvider> fandomRequestProvider;

  private Provider<FandomFeedRequestsProvider> provideFandomFeedRequestsProvider;

  /**
   * Merged feed items built from the AppModule request pair; it feeds the cached feed repository.
   */
  private Provider<MergedFeedItemsProvider> provideFeedItemsProvider;

  private Provider<FeedFactory> feedFactoryProvider;

  private Provider<FeedImagePrefetcher> provideImagePrefetcherProvider;

  private Provider<CachedFeedRepository> provideCachedFeedRepositoryProvider;

  private Provider<LaunchCounter> launchCounterProvider;

  private Provider<ImageStorage> provideImageStorageProvider;

  private Provider<WikiDetailsProvider> wikiDetailsProvider;

  private Provider<ImageProvider> provideImageProvider;

  private Provider<ThreadsSortTypeStorage> threadsSortTypeStorageProvider;

  private Provider<ThreadListTypeStorage> threadListTypeStorageProvider;

  private Provider<HomeScreenAbTestProvider> homeScreenAbTestProvider;

  private Provider<SearchIntentProvider> provideSearchIntentProvider;

  private Provider<ArticleVariablesProvider> provideArticleVariablesProvider;

  private Provider<ArticleViewedCallback> provideArticleViewedCallbackProvider;

  private Provider<VideoDataProvider> provideVideoDataProvider;

  private Provider<FeedVariablesProvider> provideFeedVariablesProvider;

  /**
   * Curated feed request provider from CuratedFeedModule, derived from feed variables rather than
   * from WikiData.
   */
  private Provider<FeedRequestsProvider> provideFeedRequestsProvider;

  private Provider<FandomFeedRequestsProvider> provideFandomFeedRequestProvider;

  /**
   * Same type as provideFeedItemsProvider but a different memoized instance, built from the
   * curated request pair.
   */
  private Provider<MergedFeedItemsProvider> provideCuratedFeedItemsProvider;

  /**
   * Final feed source read by the home feed presenter; it takes the cached repository, the feed
   * variables and the curated items as inputs.
   */
  private Provider<FeedRepository> provideFeedRepositoryProvider;

  private Provider<FeedImageRelatedArticlesInjector> feedImageRelatedArticlesInjectorProvider;

  private Provider<FeedItemVariablesProvider> provideFeedItemVariablesProvider;

  private Provider<DiscussionActionHandler> provideDiscussionActionHandlerProvider;

  private Provider<GoogleClientId> provideGoogleClientIdProvider;

  private Provider<InviteFriendsLinkGenerator> provideInviteFriendsLinkGeneratorProvider;

  private Provider<FollowingTooltipPreferences> followingTooltipPreferencesProvider;

  /**
   * The order of the two calls is fixed: initialize2 reads fields that initialize assigns, such as
   * provideFeedVariablesProvider, fandomRequestProvider and provideCachedFeedRepositoryProvider,
   * and a factory created from a field still null would keep that null.
   */
  private DaggerAppComponent(Builder builder) {
    // Checked only when the JVM runs with assertions enabled; the constructor is private and its
    // only caller, Builder.build, passes this, so the value is non-null there.
    assert builder != null;
    initialize(builder);
    initialize2(builder);
  }

  /**
   * Sole way to get a Builder, as its constructor is private; for example
   * DaggerAppComponent.builder().appModule(appModule).okHttpModule(okHttpModule).build() yields a
   * component that uses a default CuratedFeedModule.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Links the builder maps and most app-wide providers; each assignment may only use fields
   * assigned above it, because every create call captures the Provider references as they stand at
   * that moment.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // A plain Factory rather than DoubleCheck, so every get() returns a fresh builder and each
    // SplashActivity gets its own component.
    this.splashActivityComponentBuilderProvider =
        new Factory<SplashActivityComponent.Builder>() {
          @Override
          public SplashActivityComponent.Builder get() {
            return new SplashActivityComponentBuilder();
          }
        };
    // The double cast through the raw Provider type is needed because
    // Provider<SplashActivityComponent.Builder> and Provider<ActivityComponentBuilder> are
    // distinct generic types that Java will not cast directly; the cast is unchecked and changes
    // nothing at run time.
    this.splashActivityComponentBuilderProvider2 =
        (Provider<ActivityComponentBuilder>) (Provider) splashActivityComponentBuilderProvider;
    this.homeActivityComponentBuilderProvider =
        new Factory<HomeActivityComponent.Builder>() {
          @Override
          public HomeActivityComponent.Builder get() {
            return new HomeActivityComponentBuilder();
          }
        };
    // Same raw widening as for the splash builder, so the home builder can sit in the activity map
    // under HomeWikiActivity.
    this.homeActivityComponentBuilderProvider2 =
        (Provider<ActivityComponentBuilder>) (Provider) homeActivityComponentBuilderProvider;
    this.discussionsActivityComponentBuilderProvider =
        new Factory<DiscussionsActivityComponent.Builder>() {
          @Override
          public DiscussionsActivityComponent.Builder get() {
            return new DiscussionsActivityComponentBuilder();
          }
        };
    this.discussionsActivityComponentBuilderProvider2 =
        (Provider<ActivityComponentBuilder>)
            (Provider) discussionsActivityComponentBuilderProvider;
    this.profileActivityComponentBuilderProvider =
        new Factory<ProfileActivityComponent.Builder>() {
          @Override
          public ProfileActivityComponent.Builder get() {
            return new ProfileActivityComponentBuilder();
          }
        };
    this.profileActivityComponentBuilderProvider2 =
        (Provider<ActivityComponentBuilder>) (Provider) profileActivityComponentBuilderProvider;
    this.articleActivityComponentBuilderProvider =
        new Factory<ArticleActivityComponent.Builder>() {
          @Override
          public ArticleActivityComponent.Builder get() {
            return new ArticleActivityComponentBuilder();
          }
        };
    this.articleActivityComponentBuilderProvider2 =
        (Provider<ActivityComponentBuilder>) (Provider) articleActivityComponentBuilderProvider;
    this.connectActivityComponentBuilderProvider =
        new Factory<ConnectActivityComponent.Builder>() {
          @Override
          public ConnectActivityComponent.Builder get() {
            return new ConnectActivityComponentBuilder();
          }
        };
    this.connectActivityComponentBuilderProvider2 =
        (Provider<ActivityComponentBuilder>) (Provider) connectActivityComponentBuilderProvider;
    this.searchMenuActivityComponentBuilderProvider =
        new Factory<SearchMenuActivityComponent.Builder>() {
          @Override
          public SearchMenuActivityComponent.Builder get() {
            return new SearchMenuActivityComponentBuilder();
          }
        };
    this.searchMenuActivityComponentBuilderProvider2 =
        (Provider<ActivityComponentBuilder>) (Provider) searchMenuActivityComponentBuilderProvider;
    // The capacity of 7 matches the seven put calls. The map holds providers, not builders, so a
    // lookup by HomeWikiActivity.class gives homeActivityComponentBuilderProvider2, whose get()
    // makes a new HomeActivityComponentBuilder, whose build() makes a HomeActivityComponentImpl;
    // an activity class missing from these keys gets null from Map.get.
    this.mapOfClassOfAndProviderOfActivityComponentBuilderProvider =
        MapProviderFactory.<Class<? extends Activity>, ActivityComponentBuilder>builder(7)
            .put(SplashActivity.class, splashActivityComponentBuilderProvider2)
            .put(HomeWikiActivity.class, homeActivityComponentBuilderProvider2)
            .put(DiscussionsActivity.class, discussionsActivityComponentBuilderProvider2)
            .put(ProfileActivity.class, profileActivityComponentBuilderProvider2)
            .put(ArticleActivity.class, articleActivityComponentBuilderProvider2)
            .put(ConnectActivity.class, connectActivityComponentBuilderProvider2)
            .put(SearchMenuActivity.class, searchMenuActivityComponentBuilderProvider2)
            .build();
    // The builder this returns requires module() before build(), otherwise build() throws
    // IllegalStateException; the same holds for the new search and selection fragment builders
    // below.
    this.feedFragmentComponentBuilderProvider =
        new Factory<FeedFragmentComponent.Builder>() {
          @Override
          public FeedFragmentComponent.Builder get() {
            return new FeedFragmentComponentBuilder();
          }
        };
    // Raw widening to Provider<FragmentComponentBuilder> for the fragment map, the same pattern as
    // for the activity builders.
    this.feedFragmentComponentBuilderProvider2 =
        (Provider<FragmentComponentBuilder>) (Provider) feedFragmentComponentBuilderProvider;
    this.myContentProfileFragmentComponentBuilderProvider =
        new Factory<MyContentProfileFragmentComponent.Builder>() {
          @Override
          public MyContentProfileFragmentComponent.Builder get() {
            return new MyContentProfileFragmentComponentBuilder();
          }
        };
    this.myContentProfileFragmentComponentBuilderProvider2 =
        (Provider<FragmentComponentBuilder>)
            (Provider) myContentProfileFragmentComponentBuilderProvider;
    this.homeDiscussionsFragmentComponentBuilderProvider =
        new Factory<HomeDiscussionsFragmentComponent.Builder>() {
          @Override
          public HomeDiscussionsFragmentComponent.Builder get() {
            return new HomeDiscussionsFragmentComponentBuilder();
          }
        };
    this.homeDiscussionsFragmentComponentBuilderProvider2 =
        (Provider<FragmentComponentBuilder>)
            (Provider) homeDiscussionsFragmentComponentBuilderProvider;
    this.newSearchFragmentComponentBuilderProvider =
        new Factory<NewSearchFragmentComponent.Builder>() {
          @Override
          public NewSearchFragmentComponent.Builder get() {
            return new NewSearchFragmentComponentBuilder();
          }
        };
    this.newSearchFragmentComponentBuilderProvider2 =
        (Provider<FragmentComponentBuilder>) (Provider) newSearchFragmentComponentBuilderProvider;
    this.connectFragmentComponentBuilderProvider =
        new Factory<ConnectFragmentComponent.Builder>() {
          @Override
          public ConnectFragmentComponent.Builder get() {
            return new ConnectFragmentComponentBuilder();
          }
        };
    this.connectFragmentComponentBuilderProvider2 =
        (Provider<FragmentComponentBuilder>) (Provider) connectFragmentComponentBuilderProvider;
    this.inviteFriendsFragmentComponentBuilderProvider =
        new Factory<InviteFriendsFragmentComponent.Builder>() {
          @Override
          public InviteFriendsFragmentComponent.Builder get() {
            return new InviteFriendsFragmentComponentBuilder();
          }
        };
    this.inviteFriendsFragmentComponentBuilderProvider2 =
        (Provider<FragmentComponentBuilder>)
            (Provider) inviteFriendsFragmentComponentBuilderProvider;
    this.notificationsFragmentComponentBuilderProvider =
        new Factory<NotificationsFragmentComponent.Builder>() {
          @Override
          public NotificationsFragmentComponent.Builder get() {
            return new NotificationsFragmentComponentBuilder();
          }
        };
    this.notificationsFragmentComponentBuilderProvider2 =
        (Provider<FragmentComponentBuilder>)
            (Provider) notificationsFragmentComponentBuilderProvider;
    this.settingsFragmentComponentBuilderProvider =
        new Factory<SettingsFragmentComponent.Builder>() {
          @Override
          public SettingsFragmentComponent.Builder get() {
            return new SettingsFragmentComponentBuilder();
          }
        };
    this.settingsFragmentComponentBuilderProvider2 =
        (Provider<FragmentComponentBuilder>) (Provider) settingsFragmentComponentBuilderProvider;
    this.selectionFragmentComponentBuilderProvider =
        new Factory<SelectionFragmentComponent.Builder>() {
          @Override
          public SelectionFragmentComponent.Builder get() {
            return new SelectionFragmentComponentBuilder();
          }
        };
    this.selectionFragmentComponentBuilderProvider2 =
        (Provider<FragmentComponentBuilder>) (Provider) selectionFragmentComponentBuilderProvider;
    this.replyFragmentComponentBuilderProvider =
        new Factory<ReplyFragmentComponent.Builder>() {
          @Override
          public ReplyFragmentComponent.Builder get() {
            return new ReplyFragmentComponentBuilder();
          }
        };
    this.replyFragmentComponentBuilderProvider2 =
        (Provider<FragmentComponentBuilder>) (Provider) replyFragmentComponentBuilderProvider;
    this.threadListFragmentComponentBuilderProvider =
        new Factory<ThreadListFragmentComponent.Builder>() {
          @Override
          public ThreadListFragmentComponent.Builder get() {
            return new ThreadListFragmentComponentBuilder();
          }
        };
    this.threadListFragmentComponentBuilderProvider2 =
        (Provider<FragmentComponentBuilder>)
            (Provider) threadListFragmentComponentBuilderProvider;
    this.followingThreadListFragmentComponentBuilderProvider =
        new Factory<FollowingThreadListFragmentComponent.Builder>() {
          @Override
          public FollowingThreadListFragmentComponent.Builder get() {
            return new FollowingThreadListFragmentComponentBuilder();
          }
        };
    this.followingThreadListFragmentComponentBuilderProvider2 =
        (Provider<FragmentComponentBuilder>)
            (Provider) followingThreadListFragmentComponentBuilderProvider;
    this.threadTabFragmentComponentBuilderProvider =
        new Factory<ThreadTabFragmentComponent.Builder>() {
          @Override
          public ThreadTabFragmentComponent.Builder get() {
            return new ThreadTabFragmentComponentBuilder();
          }
        };
    this.threadTabFragmentComponentBuilderProvider2 =
        (Provider<FragmentComponentBuilder>)
            (Provider) threadTabFragmentComponentBuilderProvider;
    this.postListFragmentComponentBuilderProvider =
        new Factory<PostListFragmentComponent.Builder>() {
          @Override
          public PostListFragmentComponent.Builder get() {
            return new PostListFragmentComponentBuilder();
          }
        };
    this.postListFragmentComponentBuilderProvider2 =
        (Provider<FragmentComponentBuilder>) (Provider) postListFragmentComponentBuilderProvider;
    // The capacity of 14 matches the fourteen entries. Keys and component names do not always line
    // up: HomeFeedFragment maps to the FeedFragmentComponent builder and SearchFragment to the
    // NewSearchFragmentComponent builder, so search by fragment class, not by component name.
    this.mapOfClassOfAndProviderOfFragmentComponentBuilderProvider =
        MapProviderFactory
            .<Class<? extends Fragment>, FragmentComponentBuilder>builder(14)
            .put(HomeFeedFragment.class, feedFragmentComponentBuilderProvider2)
            .put(MyContentProfileFragment.class, myContentProfileFragmentComponentBuilderProvider2)
            .put(HomeDiscussionsFragment.class, homeDiscussionsFragmentComponentBuilderProvider2)
            .put(SearchFragment.class, newSearchFragmentComponentBuilderProvider2)
            .put(ConnectFragment.class, connectFragmentComponentBuilderProvider2)
            .put(InviteFriendsFragment.class, inviteFriendsFragmentComponentBuilderProvider2)
            .put(NotificationsFragment.class, notificationsFragmentComponentBuilderProvider2)
            .put(SettingsFragment.class, settingsFragmentComponentBuilderProvider2)
            .put(CategorySelectionFragment.class, selectionFragmentComponentBuilderProvider2)
            .put(ReplyFragment.class, replyFragmentComponentBuilderProvider2)
            .put(ThreadListFragment.class, threadListFragmentComponentBuilderProvider2)
            .put(
                FollowingThreadListFragment.class, followingThreadListFragmentComponentBuilderProvider2)
            .put(ThreadTabFragment.class, threadTabFragmentComponentBuilderProvider2)
            .put(PostListFragment.class, postListFragmentComponentBuilderProvider2)
            .build();
    // DoubleCheck creates the ComponentStateManager on the first get() and returns that same
    // object afterwards, for the whole life of this component.
    this.provideComponentStateManagerProvider =
        DoubleCheck.provider(AppModule_ProvideComponentStateManagerFactory.create(builder.appModule));
    // Every get() returns a new DiscussionSessionComponentBuilder, so the session manager and
    // callers of sessionComponentBuilder() never share a half-filled builder.
    this.sessionComponentBuilderProvider =
        new Factory<DiscussionSessionComponent.Builder>() {
          @Override
          public DiscussionSessionComponent.Builder get() {
            return new DiscussionSessionComponentBuilder();
          }
        };
    // Assigned before every provider that needs a Context; most of the memoized storages,
    // preferences and helpers below take this one.
    this.provideApplicationContextProvider =
        DoubleCheck.provider(AppModule_ProvideApplicationContextFactory.create(builder.appModule));
    // WikiPreferences is memoized and built from the application context, and WikiData is read
    // through it below.
    this.provideWikiPreferencesProvider =
        DoubleCheck.provider(
            AppModule_ProvideWikiPreferencesFactory.create(
                builder.appModule, provideApplicationContextProvider));
    // Not memoized: each get() calls the AppModule factory again with the memoized preferences, so
    // consumers see whatever that factory returns at that moment rather than a value fixed at
    // startup.
    this.provideWikiDataProvider =
        AppModule_ProvideWikiDataFactory.create(builder.appModule, provideWikiPreferencesProvider);
    // Derived from provideWikiDataProvider on every get(); since neither is memoized, the site id
    // is recomputed each time it is asked for.
    this.provideSiteIdProvider =
        AppModule_ProvideSiteIdFactory.create(builder.appModule, provideWikiDataProvider);
    // The manager receives a builder provider and the site id provider rather than a built
    // session, so it holds the means to create DiscussionSessionComponent instances instead of a
    // single ready one.
    this.discussionSessionManagerProvider =
        DoubleCheck.provider(
            DiscussionSessionManager_Factory.create(
                sessionComponentBuilderProvider, provideSiteIdProvider));
    this.wikiSessionComponentBuilderProvider =
        new Factory<WikiSessionComponent.Builder>() {
          @Override
          public WikiSessionComponent.Builder get() {
            return new WikiSessionComponentBuilder();
          }
        };
    // Same pattern as the discussion session manager: the WikiSessionManager is memoized and gets
    // a provider of fresh WikiSessionComponent builders.
    this.wikiSessionManagerProvider =
        DoubleCheck.provider(
            AppModule_WikiSessionManagerFactory.create(
                builder.appModule, wikiSessionComponentBuilderProvider));
    // One account manager for the whole app, built from the application context; the discussion
    // fragments, profile activity and application all share it.
    this.provideWikiAccountManagerProvider =
        DoubleCheck.provider(
            AppModule_ProvideWikiAccountManagerFactory.create(
                builder.appModule, provideApplicationContextProvider));
    this.userSessionComponentBuilderProvider =
        new Factory<UserSessionComponent.Builder>() {
          @Override
          public UserSessionComponent.Builder get() {
            return new UserSessionComponentBuilder();
          }
        };
    // UserSessionManager is built from its own factory, not from AppModule, and takes only the
    // user session builder provider.
    this.userSessionManagerProvider =
        DoubleCheck.provider(UserSessionManager_Factory.create(userSessionComponentBuilderProvider));
    this.provideCacheProvider =
        DoubleCheck.provider(OkHttpModule_ProvideCacheFactory.create(builder.okHttpModule));
    // The general client is built on the memoized cache, so there is one client on one cache; it
    // goes to the application injector and to WikiDetailsProvider.
    this.provideOkHttpProvider =
        DoubleCheck.provider(
            OkHttpModule_ProvideOkHttpFactory.create(builder.okHttpModule, provideCacheProvider));
    // ProfileStorage and ProfileService take no dependencies in this graph and are memoized.
    this.profileStorageProvider = DoubleCheck.provider(ProfileStorage_Factory.create());
    this.profileServiceProvider = DoubleCheck.provider(ProfileService_Factory.create());
    this.avatarImageResizerProvider =
        DoubleCheck.provider(AvatarImageResizer_Factory.create(provideApplicationContextProvider));
    // The updater combines the profile service with the avatar resizer; both inputs are memoized,
    // so it shares their single instances.
    this.profileUpdaterProvider =
        DoubleCheck.provider(
            ProfileUpdater_Factory.create(profileServiceProvider, avatarImageResizerProvider));
    this.provideAndroidSchedulersProvider =
        DoubleCheck.provider(AppModule_ProvideAndroidSchedulersFactory.create(builder.appModule));
    // ProfileManager needs the account manager, profile storage, updater and schedulers, so it is
    // assigned after all four; it is exposed by profileManager() and also injected into the
    // application.
    this.profileManagerProvider =
        DoubleCheck.provider(
            ProfileManager_Factory.create(
                provideWikiAccountManagerProvider,
                profileStorageProvider,
                profileUpdaterProvider,
                provideAndroidSchedulersProvider));
    // The application injector receives both class-keyed builder maps, the component state
    // manager, the three session managers, the account manager, the wiki preferences, the general
    // client and the profile manager.
    this.singleWikiaApplicationMembersInjector =
        SingleWikiaApplication_MembersInjector.create(
            mapOfClassOfAndProviderOfActivityComponentBuilderProvider,
            mapOfClassOfAndProviderOfFragmentComponentBuilderProvider,
            provideComponentStateManagerProvider,
            discussionSessionManagerProvider,
            wikiSessionManagerProvider,
            provideWikiAccountManagerProvider,
            userSessionManagerProvider,
            provideWikiPreferencesProvider,
            provideOkHttpProvider,
            profileManagerProvider);
    // CategoryStorage, the request provider and the observable factory feed the CategoryManager
    // below; all are memoized, so the discussion fragments, HomeWikiActivity and the selection
    // presenter share one CategoryManager.
    this.provideCategoryStorageProvider =
        DoubleCheck.provider(
            AppModule_ProvideCategoryStorageFactory.create(
                builder.appModule, provideApplicationContextProvider));
    this.categoryListRequestProvider =
        DoubleCheck.provider(CategoryListRequestProvider_Factory.create());
    this.defaultCategoryListObservableFactoryProvider =
        DoubleCheck.provider(
            DefaultCategoryListObservableFactory_Factory.create(categoryListRequestProvider));
    // Built only after its three inputs are assigned; the same CategoryManager is returned by
    // categoryManager().
    this.provideCategoryManagerProvider =
        DoubleCheck.provider(
            AppModule_ProvideCategoryManagerFactory.create(
                builder.appModule,
                provideCategoryStorageProvider,
                provideAndroidSchedulersProvider,
                defaultCategoryListObservableFactoryProvider));
    // The invite modal manager is used inside the InviteFriendsBridge below and is also injected
    // directly into ProfileActivity and HomeWikiActivity, all receiving the same instance.
    this.inviteFriendsModalManagerProvider =
        DoubleCheck.provider(
            InviteFriendsModalManager_Factory.create(provideApplicationContextProvider));
    // Memoized bridge built in AppModule from the modal manager; exposed by inviteFriendsBridge()
    // and injected into DiscussionsActivity and HomeWikiActivity.
    this.provideInviteFriendsIntentProvider =
        DoubleCheck.provider(
            AppModule_ProvideInviteFriendsIntentProviderFactory.create(
                builder.appModule, inviteFriendsModalManagerProvider));
    this.provideImageCacheProvider =
        DoubleCheck.provider(OkHttpModule_ProvideImageCacheFactory.create(builder.okHttpModule));
    // Separate client for image loading, built from the context and the image cache; it is exposed
    // by provideGlideOkHttp() and not used by any injector here.
    this.provideGlideOkHttpProvider =
        DoubleCheck.provider(
            OkHttpModule_ProvideGlideOkHttpFactory.create(
                builder.okHttpModule, provideApplicationContextProvider, provideImageCacheProvider));
    // ConfigHelper is memoized and read by ContentIdProvider; both also go to HomeWikiActivity.
    this.configHelperProvider =
        DoubleCheck.provider(ConfigHelper_Factory.create(provideApplicationContextProvider));
    this.contentIdProvider = DoubleCheck.provider(ContentIdProvider_Factory.create(configHelperProvider));
    // The notifier, the moderation callable factory and the UI executor are consumed only by
    // DiscussionSessionComponentImpl, which builds per-session managers on top of these app-wide
    // instances.
    this.postStateChangedNotifierProvider =
        DoubleCheck.provider(AppModule_PostStateChangedNotifierFactory.create(builder.appModule));
    this.provideModerationRequestCallableFactoryProvider =
        DoubleCheck.provider(AppModule_ProvideModerationRequestCallableFactoryFactory.create(builder.appModule));
    this.provideUiExecutorProvider =
        DoubleCheck.provider(AppModule_ProvideUiExecutorFactory.create(builder.appModule));
    // One Gson is shared by the top articles storage and the article history storage of every wiki
    // session.
    this.provideGsonProvider = DoubleCheck.provider(AppModule_ProvideGsonFactory.create(builder.appModule));
    // Network state is read by the notifications request provider and by the home feed presenter.
    this.provideNetworkStateProvider =
        DoubleCheck.provider(
            AppModule_ProvideNetworkStateFactory.create(
                builder.appModule, provideApplicationContextProvider));
    // Shared by the per-fragment NotificationsLoader and by the counter and marker inside each
    // user session.
    this.notificationsRequestProvider =
        DoubleCheck.provider(NotificationsRequestProvider_Factory.create(provideNetworkStateProvider));
    // First of two feed request chains; this one is derived from WikiData through AppModule.
    this.feedRequestsProvider =
        DoubleCheck.provider(
            AppModule_FeedRequestsProviderFactory.create(builder.appModule, provideWikiDataProvider));
    // The same FandomRequestProvider is passed again in initialize2 to the curated Fandom request
    // binding, so both chains share it.
    this.fandomRequestProvider = DoubleCheck.provider(FandomRequestProvider_Factory.create());
    this.provideFandomFeedRequestsProvider =
        DoubleCheck.provider(
            AppModule_ProvideFandomFeedRequestsProviderFactory.create(
                builder.appModule, provideWikiDataProvider, fandomRequestProvider));
    // Merges the AppModule request provider and the AppModule Fandom feed request provider; the
    // curated variant of the same type is assigned in initialize2.
    this.provideFeedItemsProvider =
        DoubleCheck.provider(
            AppModule_ProvideFeedItemsProviderFactory.create(
                builder.appModule, feedRequestsProvider, provideFandomFeedRequestsProvider));
    // The RelatedItemsInjector factory is created inline and kept by no field here; only the
    // FeedFactory factory refers to it, and FeedFactory itself is memoized.
    this.feedFactoryProvider =
        DoubleCheck.provider(FeedFactory_Factory.create(RelatedItemsInjector_Factory.create()));
    this.provideImagePrefetcherProvider =
        DoubleCheck.provider(
            AppModule_ProvideImagePrefetcherFactory.create(
                builder.appModule, provideApplicationContextProvider));
    // The cached repository combines the AppModule feed items, the FeedFactory and the image
    // prefetcher; SplashActivity receives it directly and the FeedRepository binding in
    // initialize2 takes it as an input.
    this.provideCachedFeedRepositoryProvider =
        DoubleCheck.provider(
            AppModule_ProvideCachedFeedRepositoryFactory.create(
                builder.appModule,
                provideFeedItemsProvider,
                feedFactoryProvider,
                provideImagePrefetcherProvider));
    // One launch counter is shared by HomeWikiActivity and SplashActivity.
    this.launchCounterProvider =
        DoubleCheck.provider(LaunchCounter_Factory.create(provideApplicationContextProvider));
    this.provideImageStorageProvider =
        DoubleCheck.provider(
            AppModule_ProvideImageStorageFactory.create(
                builder.appModule, provideApplicationContextProvider));
    // WikiDetailsProvider uses the general OkHttpClient, not the Glide one.
    this.wikiDetailsProvider =
        DoubleCheck.provider(WikiDetailsProvider_Factory.create(provideOkHttpProvider));
    // Needs the site id, image storage, schedulers and wiki details, so it comes after all four;
    // being memoized, the one ImageProvider is shared by SplashActivity, ConnectFragment and
    // HomeFeedFragment.
    this.provideImageProvider =
        DoubleCheck.provider(
            AppModule_ProvideImageProviderFactory.create(
                builder.appModule,
                provideSiteIdProvider,
                provideImageStorageProvider,
                provideAndroidSchedulersProvider,
                wikiDetailsProvider));
    // The sort-type and list-type storages go to HomeWikiActivity and ThreadTabFragment; the
    // list-type storage also goes to DiscussionsActivity.
    this.threadsSortTypeStorageProvider =
        DoubleCheck.provider(
            ThreadsSortTypeStorage_Factory.create(provideApplicationContextProvider));
    this.threadListTypeStorageProvider = DoubleCheck.provider(ThreadListTypeStorage_Factory.create());
    // Has no dependencies; only HomeWikiActivity receives it.
    this.homeScreenAbTestProvider = DoubleCheck.provider(HomeScreenAbTestProvider_Factory.create());
    // The search intent provider is shared by SearchMenuActivity and ArticleActivity.
    this.provideSearchIntentProvider =
        DoubleCheck.provider(
            AppModule_ProvideSearchIntentProviderFactory.create(
                builder.appModule, provideApplicationContextProvider));
    this.provideArticleVariablesProvider =
        DoubleCheck.provider(AppModule_ProvideArticleVariablesProviderFactory.create(builder.appModule));
    // Built from the wiki session manager, so it must follow wikiSessionManagerProvider in this
    // order.
    this.provideArticleViewedCallbackProvider =
        DoubleCheck.provider(
            AppModule_ProvideArticleViewedCallbackFactory.create(
                builder.appModule, wikiSessionManagerProvider));
    this.provideVideoDataProvider =
        DoubleCheck.provider(AppModule_ProvideVideoDataProviderFactory.create(builder.appModule));
    // Assigned here because initialize2 reads it for the curated request provider, the
    // FeedRepository and the feed item variables, and the feed fragment component reads it for the
    // converter.
    this.provideFeedVariablesProvider =
        DoubleCheck.provider(AppModule_ProvideFeedVariablesProviderFactory.create(builder.appModule));
  }

  /**
   * Continues the wiring started in initialize and must run after it; every dependency here other
   * than builder.curatedFeedModule comes from a field that method or an earlier line here
   * assigned.
   */
  private void initialize2(final Builder builder) {
    // Second feed request chain, built from CuratedFeedModule; builder.curatedFeedModule is never
    // null here, because Builder.build fills in a default.
    this.provideFeedRequestsProvider =
        DoubleCheck.provider(
            CuratedFeedModule_ProvideFeedRequestsProviderFactory.create(
                builder.curatedFeedModule, provideFeedVariablesProvider));
    this.provideFandomFeedRequestProvider =
        DoubleCheck.provider(
            CuratedFeedModule_ProvideFandomFeedRequestProviderFactory.create(
                builder.curatedFeedModule, fandomRequestProvider));
    // Curated merged items from the curated request pair; a different instance from
    // provideFeedItemsProvider even though the type is the same.
    this.provideCuratedFeedItemsProvider =
        DoubleCheck.provider(
            CuratedFeedModule_ProvideCuratedFeedItemsProviderFactory.create(
                builder.curatedFeedModule, provideFeedRequestsProvider, provideFandomFeedRequestProvider));
    // The FeedRepository takes the cached repository, the feed variables and the curated items;
    // only the home feed presenter reads it, while SplashActivity gets the cached repository
    // directly.
    this.provideFeedRepositoryProvider =
        DoubleCheck.provider(
            AppModule_ProvideFeedRepositoryFactory.create(
                builder.appModule,
                provideCachedFeedRepositoryProvider,
                provideFeedVariablesProvider,
                provideCuratedFeedItemsProvider));
    // Has no dependencies; the home feed presenter of every feed fragment component shares it.
    this.feedImageRelatedArticlesInjectorProvider =
        DoubleCheck.provider(FeedImageRelatedArticlesInjector_Factory.create());
    // Derived from the same feed variables as the curated chain; HomeFeedFragment receives it.
    this.provideFeedItemVariablesProvider =
        DoubleCheck.provider(
            AppModule_ProvideFeedItemVariablesProviderFactory.create(
                builder.appModule, provideFeedVariablesProvider));
    // One action handler for the four discussion list fragments and PostListFragment.
    this.provideDiscussionActionHandlerProvider =
        DoubleCheck.provider(AppModule_ProvideDiscussionActionHandlerFactory.create(builder.appModule));
    // The client id is memoized, but the GoogleApiClientProvider built on it in the settings and
    // connect fragment components is not.
    this.provideGoogleClientIdProvider =
        DoubleCheck.provider(AppModule_ProvideGoogleClientIdFactory.create(builder.appModule));
    // Built from the application context; only InviteFriendsFragment receives the link generator.
    this.provideInviteFriendsLinkGeneratorProvider =
        DoubleCheck.provider(
            AppModule_ProvideInviteFriendsLinkGeneratorFactory.create(
                builder.appModule, provideApplicationContextProvider));
    // Only ThreadListFragment receives these tooltip preferences; the following list and home
    // discussions fragments do not.
    this.followingTooltipPreferencesProvider =
        DoubleCheck.provider(
            FollowingTooltipPreferences_Factory.create(provideApplicationContextProvider));
  }

  /**
   * Runs the injector assembled in initialize, filling the application's fields with the two
   * builder maps and the app-wide managers.
   */
  @Override
  public void inject(SingleWikiaApplication app) {
    singleWikiaApplicationMembersInjector.injectMembers(app);
  }

  /**
   * Returns the memoized CategoryManager, so repeated calls and every fragment injector get the
   * same object.
   */
  @Override
  public CategoryManager categoryManager() {
    return provideCategoryManagerProvider.get();
  }

  /**
   * Returns the single memoized DiscussionSessionManager that the discussion fragment injectors
   * also receive.
   */
  @Override
  public DiscussionSessionManager sessionManager() {
    return discussionSessionManagerProvider.get();
  }

  /**
   * Returns the memoized bridge that AppModule built from the invite modal manager.
   */
  @Override
  public InviteFriendsBridge inviteFriendsBridge() {
    return provideInviteFriendsIntentProvider.get();
  }

  /**
   * Returns the image-loading client with its own cache, distinct from the general client given to
   * the application.
   */
  @Override
  public OkHttpClient provideGlideOkHttp() {
    return provideGlideOkHttpProvider.get();
  }

  /**
   * Returns a new builder on every call; a DiscussionSessionModule must be set with sessionModule
   * before build(), which otherwise throws IllegalStateException.
   */
  @Override
  public DiscussionSessionComponent.Builder sessionComponentBuilder() {
    return sessionComponentBuilderProvider.get();
  }

  /**
   * Returns a new builder on every call; build() needs a WikiSessionModule set through
   * sessionModule.
   */
  @Override
  public WikiSessionComponent.Builder wikiSessionComponentBuilder() {
    return wikiSessionComponentBuilderProvider.get();
  }

  /**
   * Returns a new builder on every call; build() needs a UserSessionModule set through
   * sessionModule.
   */
  @Override
  public UserSessionComponent.Builder userSessionComponentBuilder() {
    return userSessionComponentBuilderProvider.get();
  }

  /**
   * Returns the memoized ProfileManager, the same instance the application injector receives.
   */
  @Override
  public ProfileManager profileManager() {
    return profileManagerProvider.get();
  }

  /**
   * Returns the memoized ContentIdProvider, also injected into HomeWikiActivity.
   */
  @Override
  public ContentIdProvider contentIdProvider() {
    return contentIdProvider.get();
  }

  /**
   * Component for PostListFragment that owns no providers of its own; it only points an injector
   * at app-wide memoized providers of the enclosing instance.
   */
  private final class PostListFragmentComponentImpl implements PostListFragmentComponent {
    private MembersInjector<PostListFragment> postListFragmentMembersInjector;

    private PostListFragmentComponentImpl(PostListFragmentComponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    private void initialize(final PostListFragmentComponentBuilder builder) {
      // All four providers are memoized in the outer component, so every PostListFragment gets the
      // same category manager, account manager, action handler and session manager.
      this.postListFragmentMembersInjector =
          PostListFragment_MembersInjector.create(
              provideCategoryManagerProvider,
              provideWikiAccountManagerProvider,
              provideDiscussionActionHandlerProvider,
              discussionSessionManagerProvider);
    }

    @Override
    public void injectMembers(PostListFragment postListFragment) {
      postListFragmentMembersInjector.injectMembers(postListFragment);
    }
  }

  /**
   * Instances come from postListFragmentComponentBuilderProvider; build() needs no earlier call,
   * since this builder keeps no state.
   */
  private final class PostListFragmentComponentBuilder
      implements PostListFragmentComponent.Builder {
    private PostListFragmentComponentBuilder() {}

    @Override
    public PostListFragmentComponent build() {
      return new PostListFragmentComponentImpl(this);
    }

    /**
     * Returns this without storing the module, so calling it or not gives the same component.
     */
    @Override
    public PostListFragmentComponentBuilder module(
        PostListFragmentComponent.PostListFragmentModule module) {
      return this;
    }
  }

  /**
   * Component for ThreadTabFragment, reached through the fragment map; like the other list
   * components it creates no scoped providers.
   */
  private final class ThreadTabFragmentComponentImpl implements ThreadTabFragmentComponent {
    private MembersInjector<ThreadTabFragment> threadTabFragmentMembersInjector;

    private ThreadTabFragmentComponentImpl(ThreadTabFragmentComponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    private void initialize(final ThreadTabFragmentComponentBuilder builder) {
      // Unlike the list fragments, this one gets the sort-type and list-type storages instead of
      // the account manager and action handler.
      this.threadTabFragmentMembersInjector =
          ThreadTabFragment_MembersInjector.create(
              provideCategoryManagerProvider,
              threadsSortTypeStorageProvider,
              threadListTypeStorageProvider);
    }

    @Override
    public void injectMembers(ThreadTabFragment threadTabFragment) {
      threadTabFragmentMembersInjector.injectMembers(threadTabFragment);
    }
  }

  private final class ThreadTabFragmentComponentBuilder
      implements ThreadTabFragmentComponent.Builder {
    private ThreadTabFragmentComponentBuilder() {}

    @Override
    public ThreadTabFragmentComponent build() {
      return new ThreadTabFragmentComponentImpl(this);
    }

    @Override
    public ThreadTabFragmentComponentBuilder module(
        ThreadTabFragmentComponent.ThreadTabFragmentModule module) {
      return this;
    }
  }

  /**
   * Component for FollowingThreadListFragment; it injects only app-wide providers.
   */
  private final class FollowingThreadListFragmentComponentImpl
      implements FollowingThreadListFragmentComponent {
    private MembersInjector<FollowingThreadListFragment> followingThreadListFragmentMembersInjector;

    private FollowingThreadListFragmentComponentImpl(
        FollowingThreadListFragmentComponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    private void initialize(final FollowingThreadListFragmentComponentBuilder builder) {
      // Same four providers as PostListFragment and without the tooltip preferences that
      // ThreadListFragment gets.
      this.followingThreadListFragmentMembersInjector =
          FollowingThreadListFragment_MembersInjector.create(
              provideCategoryManagerProvider,
              provideWikiAccountManagerProvider,
              provideDiscussionActionHandlerProvider,
              discussionSessionManagerProvider);
    }

    @Override
    public void injectMembers(FollowingThreadListFragment followingThreadListFragment) {
      followingThreadListFragmentMembersInjector.injectMembers(followingThreadListFragment);
    }
  }

  private final class FollowingThreadListFragmentComponentBuilder
      implements FollowingThreadListFragmentComponent.Builder {
    private FollowingThreadListFragmentComponentBuilder() {}

    @Override
    public FollowingThreadListFragmentComponent build() {
      return new FollowingThreadListFragmentComponentImpl(this);
    }

    @Override
    public FollowingThreadListFragmentComponentBuilder module(
        FollowingThreadListFragmentComponent.FollowingThreadListFragmentModule module) {
      return this;
    }
  }

  /**
   * Component for ThreadListFragment; it injects only app-wide providers.
   */
  private final class ThreadListFragmentComponentImpl implements ThreadListFragmentComponent {
    private MembersInjector<ThreadListFragment> threadListFragmentMembersInjector;

    private ThreadListFragmentComponentImpl(ThreadListFragmentComponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    private void initialize(final ThreadListFragmentComponentBuilder builder) {
      // Adds the following tooltip preferences as a fifth dependency on top of the four shared by
      // the other discussion list fragments.
      this.threadListFragmentMembersInjector =
          ThreadListFragment_MembersInjector.create(
              provideCategoryManagerProvider,
              provideWikiAccountManagerProvider,
              provideDiscussionActionHandlerProvider,
              discussionSessionManagerProvider,
              followingTooltipPreferencesProvider);
    }

    @Override
    public void injectMembers(ThreadListFragment threadListFragment) {
      threadListFragmentMembersInjector.injectMembers(threadListFragment);
    }
  }

  private final class ThreadListFragmentComponentBuilder
      implements ThreadListFragmentComponent.Builder {
    private ThreadListFragmentComponentBuilder() {}

    @Override
    public ThreadListFragmentComponent build() {
      return new ThreadListFragmentComponentImpl(this);
    }

    @Override
    public ThreadListFragmentComponentBuilder module(
        ThreadListFragmentComponent.ThreadListFragmentModule module) {
      return this;
    }
  }

  /**
   * Component for ReplyFragment with the smallest discussion injector.
   */
  private final class ReplyFragmentComponentImpl implements ReplyFragmentComponent {
    private MembersInjector<ReplyFragment> replyFragmentMembersInjector;

    private ReplyFragmentComponentImpl(ReplyFragmentComponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    private void initialize(final ReplyFragmentComponentBuilder builder) {
      // Only the category manager and the discussion session manager, both app-wide and memoized.
      this.replyFragmentMembersInjector =
          ReplyFragment_MembersInjector.create(
              provideCategoryManagerProvider, discussionSessionManagerProvider);
    }

    @Override
    public void injectMembers(ReplyFragment replyFragment) {
      replyFragmentMembersInjector.injectMembers(replyFragment);
    }
  }

  private final class ReplyFragmentComponentBuilder implements ReplyFragmentComponent.Builder {
    private ReplyFragmentComponentBuilder() {}

    @Override
    public ReplyFragmentComponent build() {
      return new ReplyFragmentComponentImpl(this);
    }

    @Override
    public ReplyFragmentComponentBuilder module(ReplyFragmentComponent.ReplyFragmentModule module) {
      return this;
    }
  }

  /**
   * Unlike most fragment components here, this one owns a presenter provider, so its state lives
   * as long as this component instance.
   */
  private final class SelectionFragmentComponentImpl implements SelectionFragmentComponent {
    private MembersInjector<CategorySelectionFragment> categorySelectionFragmentMembersInjector;

    /**
     * Memoized per component instance: two injections through the same component share a
     * presenter, while a new component from the fragment map yields a new one.
     */
    private Provider<CategorySelectionPresenter> provideSelectionPresenterProvider;

    private SelectionFragmentComponentImpl(SelectionFragmentComponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    private void initialize(final SelectionFragmentComponentBuilder builder) {
      // Assigned before the injector below, which captures this field; reversing the two would
      // give the injector a null provider.
      this.provideSelectionPresenterProvider =
          DoubleCheck.provider(
              SelectionFragmentComponent_SelectionFragmentModule_ProvideSelectionPresenterFactory
                  .create(
                      builder.selectionFragmentModule, DaggerAppComponent.this.provideCategoryManagerProvider));
      // The fragment receives the provider's single presenter, built from the selection module and
      // the app-wide CategoryManager.
      this.categorySelectionFragmentMembersInjector =
          CategorySelectionFragment_MembersInjector.create(provideSelectionPresenterProvider);
    }

    @Override
    public void injectMembers(CategorySelectionFragment categorySelectionFragment) {
      categorySelectionFragmentMembersInjector.injectMembers(categorySelectionFragment);
    }
  }

  private final class SelectionFragmentComponentBuilder
      implements SelectionFragmentComponent.Builder {
    /**
     * Required by build(); stays null until module() is called.
     */
    private SelectionFragmentComponent.SelectionFragmentModule selectionFragmentModule;

    private SelectionFragmentComponentBuilder() {}

    @Override
    public SelectionFragmentComponent build() {
      // For example, calling build() on a fresh builder without module(m) throws
      // IllegalStateException naming SelectionFragmentModule, because the presenter factory needs
      // that module.
      if (selectionFragmentModule == null) {
        throw new IllegalStateException(
            SelectionFragmentComponent.SelectionFragmentModule.class.getCanonicalName()
                + " must be set");
      }
      return new SelectionFragmentComponentImpl(this);
    }

    @Override
    public SelectionFragmentComponentBuilder module(
        SelectionFragmentComponent.SelectionFragmentModule module) {
      // Preconditions.checkNotNull throws NullPointerException on null, so the field is either
      // unset or non-null and build() only has to test for unset.
      this.selectionFragmentModule = Preconditions.checkNotNull(module);
      return this;
    }
  }

  /**
   * Component for SettingsFragment, whose only dependency is a Google API client provider.
   */
  private final class SettingsFragmentComponentImpl implements SettingsFragmentComponent {
    private Provider<GoogleApiClientProvider> googleApiClientProvider;

    private MembersInjector<SettingsFragment> settingsFragmentMembersInjector;

    private SettingsFragmentComponentImpl(SettingsFragmentComponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    private void initialize(final SettingsFragmentComponentBuilder builder) {
      // Not memoized, so each get() asks the factory for a new GoogleApiClientProvider built on
      // the shared client id.
      this.googleApiClientProvider =
          GoogleApiClientProvider_Factory.create(provideGoogleClientIdProvider);
      this.settingsFragmentMembersInjector = SettingsFragment_MembersInjector.create(googleApiClientProvider);
    }

    @Override
    public void injectMembers(SettingsFragment settingsFragment) {
      settingsFragmentMembersInjector.injectMembers(settingsFragment);
    }
  }

  private final class SettingsFragmentComponentBuilder implements SettingsFragmentComponent.Builder {
    private SettingsFragmentComponentBuilder() {}

    @Override
    public SettingsFragmentComponent build() {
      return new SettingsFragmentComponentImpl(this);
    }

    @Override
    public SettingsFragmentComponentBuilder module(
        SettingsFragmentComponent.SettingsFragmentModule module) {
      return this;
    }
  }

  /**
   * Component for NotificationsFragment that chains loader, presenter and injector.
   */
  private final class NotificationsFragmentComponentImpl implements NotificationsFragmentComponent {
    private Provider<NotificationsLoader> notificationsLoaderProvider;

    private Provider<NotificationsPresenter> notificationsPresenterProvider;

    private MembersInjector<NotificationsFragment> notificationsFragmentMembersInjector;

    private NotificationsFragmentComponentImpl(NotificationsFragmentComponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    private void initialize(final NotificationsFragmentComponentBuilder builder) {
      // Loader and presenter are plain factories, so each NotificationsFragment injection gets a
      // new presenter with a new loader, while the request provider, user session manager, site id
      // and schedulers underneath stay app-wide.
      this.notificationsLoaderProvider =
          NotificationsLoader_Factory.create(
              notificationsRequestProvider,
              DaggerAppComponent.this.userSessionManagerProvider,
              provideSiteIdProvider,
              provideAndroidSchedulersProvider);
      // Must follow notificationsLoaderProvider, which it captures; the presenter also gets the
      // user session manager and schedulers.
      this.notificationsPresenterProvider =
          NotificationsPresenter_Factory.create(
              notificationsLoaderProvider,
              DaggerAppComponent.this.userSessionManagerProvider,
              provideAndroidSchedulersProvider);
      this.notificationsFragmentMembersInjector =
          NotificationsFragment_MembersInjector.create(notificationsPresenterProvider);
    }

    @Override
    public void injectMembers(NotificationsFragment notificationsFragment) {
      notificationsFragmentMembersInjector.injectMembers(notificationsFragment);
    }
  }

  private final class NotificationsFragmentComponentBuilder
      implements NotificationsFragmentComponent.Builder {
    private NotificationsFragmentComponentBuilder() {}

    @Override
    public NotificationsFragmentComponent build() {
      return new NotificationsFragmentComponentImpl(this);
    }

    @Override
    public NotificationsFragmentComponentBuilder module(
        NotificationsFragmentComponent.NotificationsFragmentModule module) {
      return this;
    }
  }

  /**
   * Component for InviteFriendsFragment with a two-dependency injector.
   */
  private final class InviteFriendsFragmentComponentImpl
      implements InviteFriendsFragmentComponent {
    private MembersInjector<InviteFriendsFragment> inviteFriendsFragmentMembersInjector;

    private InviteFriendsFragmentComponentImpl(InviteFriendsFragmentComponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    private void initialize(final InviteFriendsFragmentComponentBuilder builder) {
      // Only the link generator and the schedulers, both app-wide and memoized.
      this.inviteFriendsFragmentMembersInjector =
          InviteFriendsFragment_MembersInjector.create(
              provideInviteFriendsLinkGeneratorProvider, provideAndroidSchedulersProvider);
    }

    @Override
    public void injectMembers(InviteFriendsFragment inviteFriendsFragment) {
      inviteFriendsFragmentMembersInjector.injectMembers(inviteFriendsFragment);
    }
  }

  private final class InviteFriendsFragmentComponentBuilder
      implements InviteFriendsFragmentComponent.Builder {
    private InviteFriendsFragmentComponentBuilder() {}

    @Override
    public InviteFriendsFragmentComponent build() {
      return new InviteFriendsFragmentComponentImpl(this);
    }

    @Override
    public InviteFriendsFragmentComponentBuilder module(
        InviteFriendsFragmentComponent.InviteFriendsFragmentModule module) {
      return this;
    }
  }

  /**
   * Component for ConnectFragment that builds its own client provider.
   */
  private final class ConnectFragmentComponentImpl implements ConnectFragmentComponent {
    private Provider<GoogleApiClientProvider> googleApiClientProvider;

    private MembersInjector<ConnectFragment> connectFragmentMembersInjector;

    private ConnectFragmentComponentImpl(ConnectFragmentComponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    private void initialize(final ConnectFragmentComponentBuilder builder) {
      // Its own unmemoized GoogleApiClientProvider, separate from the one in the settings
      // component.
      this.googleApiClientProvider =
          GoogleApiClientProvider_Factory.create(provideGoogleClientIdProvider);
      // The image provider is the app-wide memoized one, shared with SplashActivity and
      // HomeFeedFragment.
      this.connectFragmentMembersInjector =
          ConnectFragment_MembersInjector.create(
              provideImageProvider, provideAndroidSchedulersProvider, googleApiClientProvider);
    }

    @Override
    public void injectMembers(ConnectFragment connectFragment) {
      connectFragmentMembersInjector.injectMembers(connectFragment);
    }
  }

  private final class ConnectFragmentComponentBuilder implements ConnectFragmentComponent.Builder {
    private ConnectFragmentComponentBuilder() {}

    @Override
    public ConnectFragmentComponent build() {
      return new ConnectFragmentComponentImpl(this);
    }

    @Override
    public ConnectFragmentComponentBuilder module(
        ConnectFragmentComponent.ConnectFragmentModule module) {
      return this;
    }
  }

  /**
   * Component reached from the map through SearchFragment.class; its presenter depends on the
   * module stored in its builder.
   */
  private final class NewSearchFragmentComponentImpl implements NewSearchFragmentComponent {
    private Provider<SearchPresenter> providePresenterProvider;

    private MembersInjector<SearchFragment> searchFragmentMembersInjector;

    private NewSearchFragmentComponentImpl(NewSearchFragmentComponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    private void initialize(final NewSearchFragmentComponentBuilder builder) {
      // Not memoized, so each SearchFragment injection builds a new SearchPresenter from the
      // module, the schedulers, the wiki session manager and the WikiData provider.
      this.providePresenterProvider =
          NewSearchFragmentComponent_NewSearchFragmentModule_ProvidePresenterFactory.create(
              builder.newSearchFragmentModule,
              provideAndroidSchedulersProvider,
              wikiSessionManagerProvider,
              provideWikiDataProvider);
      this.searchFragmentMembersInjector = SearchFragment_MembersInjector.create(providePresenterProvider);
    }

    @Override
    public void injectMembers(SearchFragment searchFragment) {
      searchFragmentMembersInjector.injectMembers(searchFragment);
    }
  }

  private final class NewSearchFragmentComponentBuilder
      implements NewSearchFragmentComponent.Builder {
    /**
     * Required by build() and read by the presenter factory; stays null until module() is called.
     */
    private NewSearchFragmentComponent.NewSearchFragmentModule newSearchFragmentModule;

    private NewSearchFragmentComponentBuilder() {}

    @Override
    public NewSearchFragmentComponent build() {
      // A builder without the search module fails here with IllegalStateException rather than when
      // the presenter factory runs.
      if (newSearchFragmentModule == null) {
        throw new IllegalStateException(
            NewSearchFragmentComponent.NewSearchFragmentModule.class.getCanonicalName()
                + " must be set");
      }
      return new NewSearchFragmentComponentImpl(this);
    }

    @Override
    public NewSearchFragmentComponentBuilder module(
        NewSearchFragmentComponent.NewSearchFragmentModule module) {
      this.newSearchFragmentModule = Preconditions.checkNotNull(module);
      return this;
    }
  }

  /**
   * Component for HomeDiscussionsFragment that injects only app-wide providers.
   */
  private final class HomeDiscussionsFragmentComponentImpl
      implements HomeDiscussionsFragmentComponent {
    private MembersInjector<HomeDiscussionsFragment> homeDiscussionsFragmentMembersInjector;

    private HomeDiscussionsFragmentComponentImpl(HomeDiscussionsFragmentComponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    private void initialize(final HomeDiscussionsFragmentComponentBuilder builder) {
      // Same four memoized providers as PostListFragment, so both fragments share those instances.
      this.homeDiscussionsFragmentMembersInjector =
          HomeDiscussionsFragment_MembersInjector.create(
              provideCategoryManagerProvider,
              provideWikiAccountManagerProvider,
              provideDiscussionActionHandlerProvider,
              discussionSessionManagerProvider);
    }

    @Override
    public void injectMembers(HomeDiscussionsFragment homeDiscussionsFragment) {
      homeDiscussionsFragmentMembersInjector.injectMembers(homeDiscussionsFragment);
    }
  }

  private final class HomeDiscussionsFragmentComponentBuilder
      implements HomeDiscussionsFragmentComponent.Builder {
    private HomeDiscussionsFragmentComponentBuilder() {}

    @Override
    public HomeDiscussionsFragmentComponent build() {
      return new HomeDiscussionsFragmentComponentImpl(this);
    }

    @Override
    public HomeDiscussionsFragmentComponentBuilder module(
        HomeDiscussionsFragmentComponent.HomeDiscussionsFragmentModule module) {
      return this;
    }
  }

  /**
   * Component for MyContentProfileFragment that injects only app-wide providers.
   */
  private final class MyContentProfileFragmentComponentImpl
      implements MyContentProfileFragmentComponent {
    private MembersInjector<MyContentProfileFragment> myContentProfileFragmentMembersInjector;

    private MyContentProfileFragmentComponentImpl(
        MyContentProfileFragmentComponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    private void initialize(final MyContentProfileFragmentComponentBuilder builder) {
      // Same four memoized providers as the other discussion list fragments; no tooltip
      // preferences.
      this.myContentProfileFragmentMembersInjector =
          MyContentProfileFragment_MembersInjector.create(
              provideCategoryManagerProvider,
              provideWikiAccountManagerProvider,
              provideDiscussionActionHandlerProvider,
              discussionSessionManagerProvider);
    }

    @Override
    public void injectMembers(MyContentProfileFragment myContentProfileFragment) {
      myContentProfileFragmentMembersInjector.injectMembers(myContentProfileFragment);
    }
  }

  private final class MyContentProfileFragmentComponentBuilder
      implements MyContentProfileFragmentComponent.Builder {
    private MyContentProfileFragmentComponentBuilder() {}

    @Override
    public MyContentProfileFragmentComponent build() {
      return new MyContentProfileFragmentComponentImpl(this);
    }

    @Override
    public MyContentProfileFragmentComponentBuilder module(
        MyContentProfileFragmentComponent.MyContentProfileFragmentModule module) {
      return this;
    }
  }

  /**
   * Component for HomeFeedFragment that mixes providers scoped to this instance (modules helper,
   * module data, ads, ad strategy, converter, presenter, timer) with app-wide ones from the
   * enclosing component.
   */
  private final class FeedFragmentComponentImpl implements FeedFragmentComponent {
    private MembersInjector<HomeFeedFragment> homeFeedFragmentMembersInjector;

    private Provider<ModulesHelper> provideModulesHelperProvider;

    private Provider<ModuleDataProvider> provideModuleDataProvider;

    private Provider<AdsProvider> provideFeedAdsProvider;

    private Provider<AdStrategy> provideAdStrategyProvider;

    private Provider<FeedItemConverter> provideFeedItemConverterProvider;

    private Provider<HomeFeedPresenter> provideHomeFeedPresenterProvider;

    private Provider<CarouselScrollTimer> provideCarouselScrollTimerProvider;

    private FeedFragmentComponentImpl(FeedFragmentComponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    private void initialize(final FeedFragmentComponentBuilder builder) {
      // Assignment order follows dependencies: modules helper, module data, ads, ad strategy,
      // converter, presenter, timer, and last the injector that captures them.
      this.provideModulesHelperProvider =
          DoubleCheck.provider(
              FeedFragmentComponent_FeedFragmentModule_ProvideModulesHelperFactory.create(
                  builder.feedFragmentModule, DaggerAppComponent.this.provideApplicationContextProvider));
      // Memoized per component, so the presenter and the fragment receive the same
      // ModuleDataProvider.
      this.provideModuleDataProvider =
          DoubleCheck.provider(
              FeedFragmentComponent_FeedFragmentModule_ProvideModuleDataProviderFactory.create(
                  builder.feedFragmentModule, provideModulesHelperProvider));
      // Not memoized: the ad strategy and the fragment injector each get their AdsProvider from
      // separate calls to the module factory.
      this.provideFeedAdsProvider =
          FeedFragmentComponent_FeedFragmentModule_ProvideFeedAdsProviderFactory.create(
              builder.feedFragmentModule, DaggerAppComponent.this.provideApplicationContextProvider);
      // The ad strategy is memoized per component and built from the context and the ads provider
      // above.
      this.provideAdStrategyProvider =
          DoubleCheck.provider(
              FeedFragmentComponent_FeedFragmentModule_ProvideAdStrategyFactory.create(
                  builder.feedFragmentModule,
                  DaggerAppComponent.this.provideApplicationContextProvider,
                  provideFeedAdsProvider));
      // The converter uses this component's ad strategy and the app-wide feed variables.
      this.provideFeedItemConverterProvider =
          DoubleCheck.provider(
              FeedFragmentComponent_FeedFragmentModule_ProvideFeedItemConverterFactory.create(
                  builder.feedFragmentModule,
                  provideAdStrategyProvider,
                  DaggerAppComponent.this.provideFeedVariablesProvider));
      // The presenter joins this component's module data and converter with app-wide network
      // state, video data, schedulers, the FeedRepository from initialize2, the FeedFactory and
      // the related-articles injector.
      this.provideHomeFeedPresenterProvider =
          DoubleCheck.provider(
              FeedFragmentComponent_FeedFragmentModule_ProvideHomeFeedPresenterFactory.create(
                  builder.feedFragmentModule,
                  provideModuleDataProvider,
                  DaggerAppComponent.this.provideNetworkStateProvider,
                  DaggerAppComponent.this.provideVideoDataProvider,
                  provideFeedItemConverterProvider,
                  DaggerAppComponent.this.provideAndroidSchedulersProvider,
                  DaggerAppComponent.this.provideFeedRepositoryProvider,
                  DaggerAppComponent.this.feedFactoryProvider,
                  DaggerAppComponent.this.feedImageRelatedArticlesInjectorProvider));
      // Needs only the schedulers; memoized per component, so one timer per feed fragment
      // component.
      this.provideCarouselScrollTimerProvider =
          DoubleCheck.provider(
              FeedFragmentComponent_FeedFragmentModule_ProvideCarouselScrollTimerFactory.create(
                  builder.feedFragmentModule, DaggerAppComponent.this.provideAndroidSchedulersProvider));
      // Six inputs: the image provider and the feed item variables come from the outer component,
      // the other four from this one.
      this.homeFeedFragmentMembersInjector =
          HomeFeedFragment_MembersInjector.create(
              provideHomeFeedPresenterProvider,
              provideModuleDataProvider,
              provideCarouselScrollTimerProvider,
              DaggerAppComponent.this.provideImageProvider,
              provideFeedAdsProvider,
              DaggerAppComponent.this.provideFeedItemVariablesProvider);
    }

    @Override
    public void injectMembers(HomeFeedFragment homeFeedFragment) {
      homeFeedFragmentMembersInjector.injectMembers(homeFeedFragment);
    }
  }

  private final class FeedFragmentComponentBuilder implements FeedFragmentComponent.Builder {
    /**
     * Required by build() and used by every factory in FeedFragmentComponentImpl; stays null until
     * module() is called.
     */
    private FeedFragmentComponent.FeedFragmentModule feedFragmentModule;

    private FeedFragmentComponentBuilder() {}

    @Override
    public FeedFragmentComponent build() {
      // Without the feed module, none of the fragment-scoped factories could be created, so
      // build() throws IllegalStateException instead.
      if (feedFragmentModule == null) {
        throw new IllegalStateException(
            FeedFragmentComponent.FeedFragmentModule.class.getCanonicalName() + " must be set");
      }
      return new FeedFragmentComponentImpl(this);
    }

    @Override
    public FeedFragmentComponentBuilder module(
        FeedFragmentComponent.FeedFragmentModule module) {
      this.feedFragmentModule = Preconditions.checkNotNull(module);
      return this;
    }
  }

  /**
   * Component for SearchMenuActivity, reached from the activity map.
   */
  private final class SearchMenuActivityComponentImpl implements SearchMenuActivityComponent {
    private MembersInjector<SearchMenuActivity> searchMenuActivityMembersInjector;

    private SearchMenuActivityComponentImpl(SearchMenuActivityComponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    private void initialize(final SearchMenuActivityComponentBuilder builder) {
      // Receives only the app-wide search intent provider, shared with ArticleActivity.
      this.searchMenuActivityMembersInjector =
          SearchMenuActivity_MembersInjector.create(provideSearchIntentProvider);
    }

    @Override
    public void injectMembers(SearchMenuActivity searchMenuActivity) {
      searchMenuActivityMembersInjector.injectMembers(searchMenuActivity);
    }
  }

  private final class SearchMenuActivityComponentBuilder
      implements SearchMenuActivityComponent.Builder {
    private SearchMenuActivityComponentBuilder() {}

    @Override
    public SearchMenuActivityComponent build() {
      return new SearchMenuActivityComponentImpl(this);
    }

    @Override
    public SearchMenuActivityComponentBuilder module(
        SearchMenuActivityComponent.SearchMenuActivityModule module) {
      return this;
    }
  }

  /**
   * Component for ConnectActivity, reached from the activity map.
   */
  private final class ConnectActivityComponentImpl implements ConnectActivityComponent {
    private MembersInjector<ConnectActivity> connectActivityMembersInjector;

    private ConnectActivityComponentImpl(ConnectActivityComponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    private void initialize(final ConnectActivityComponentBuilder builder) {
      // Receives only the site id provider, which is recomputed on every get().
      this.connectActivityMembersInjector = ConnectActivity_MembersInjector.create(provideSiteIdProvider);
    }

    @Override
    public void injectMembers(ConnectActivity connectActivity) {
      connectActivityMembersInjector.injectMembers(connectActivity);
    }
  }

  private final class ConnectActivityComponentBuilder implements ConnectActivityComponent.Builder {
    private ConnectActivityComponentBuilder() {}

    @Override
    public ConnectActivityComponent build() {
      return new ConnectActivityComponentImpl(this);
    }

    @Override
    public ConnectActivityComponentBuilder module(
        ConnectActivityComponent.ConnectActivityModule module) {
      return this;
    }
  }

  /**
   * Component for ArticleActivity, reached from the activity map.
   */
  private final class ArticleActivityComponentImpl implements ArticleActivityComponent {
    private MembersInjector<ArticleActivity> articleActivityMembersInjector;

    private ArticleActivityComponentImpl(ArticleActivityComponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    private void initialize(final ArticleActivityComponentBuilder builder) {
      // Search intent, article variables and article viewed callback, all app-wide and memoized.
      this.articleActivityMembersInjector =
          ArticleActivity_MembersInjector.create(
              provideSearchIntentProvider,
              provideArticleVariablesProvider,
              provideArticleViewedCallbackProvider);
    }

    @Override
    public void injectMembers(ArticleActivity articleActivity) {
      articleActivityMembersInjector.injectMembers(articleActivity);
    }
  }

  private final class ArticleActivityComponentBuilder implements ArticleActivityComponent.Builder {
    private ArticleActivityComponentBuilder() {}

    @Override
    public ArticleActivityComponent build() {
      return new ArticleActivityComponentImpl(this);
    }

    @Override
    public ArticleActivityComponentBuilder module(
        ArticleActivityComponent.ArticleActivityModule module) {
      return this;
    }
  }

  /**
   * Component for ProfileActivity, reached from the activity map.
   */
  private final class ProfileActivityComponentImpl implements ProfileActivityComponent {
    private MembersInjector<ProfileActivity> profileActivityMembersInjector;

    private ProfileActivityComponentImpl(ProfileActivityComponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    private void initialize(final ProfileActivityComponentBuilder builder) {
      // The invite modal manager, account manager and schedulers, all shared with other injectors.
      this.profileActivityMembersInjector =
          ProfileActivity_MembersInjector.create(
              inviteFriendsModalManagerProvider,
              provideWikiAccountManagerProvider,
              provideAndroidSchedulersProvider);
    }

    @Override
    public void injectMembers(ProfileActivity profileActivity) {
      profileActivityMembersInjector.injectMembers(profileActivity);
    }
  }

  private final class ProfileActivityComponentBuilder
      implements ProfileActivityComponent.Builder {
    private ProfileActivityComponentBuilder() {}

    @Override
    public ProfileActivityComponent build() {
      return new ProfileActivityComponentImpl(this);
    }

    @Override
    public ProfileActivityComponentBuilder module(
        ProfileActivityComponent.ProfileActivityModule module) {
      return this;
    }
  }

  /**
   * Component for DiscussionsActivity, reached from the activity map.
   */
  private final class DiscussionsActivityComponentImpl implements DiscussionsActivityComponent {
    private MembersInjector<DiscussionsActivity> discussionsActivityMembersInjector;

    private DiscussionsActivityComponentImpl(DiscussionsActivityComponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    private void initialize(final DiscussionsActivityComponentBuilder builder) {
      // The invite friends bridge, schedulers and list-type storage, all app-wide and memoized.
      this.discussionsActivityMembersInjector =
          DiscussionsActivity_MembersInjector.create(
              provideInviteFriendsIntentProvider,
              provideAndroidSchedulersProvider,
              threadListTypeStorageProvider);
    }

    @Override
    public void injectMembers(DiscussionsActivity discussionsActivity) {
      discussionsActivityMembersInjector.injectMembers(discussionsActivity);
    }
  }

  private final class DiscussionsActivityComponentBuilder
      implements DiscussionsActivityComponent.Builder {
    private DiscussionsActivityComponentBuilder() {}

    @Override
    public DiscussionsActivityComponent build() {
      return new DiscussionsActivityComponentImpl(this);
    }

    @Override
    public DiscussionsActivityComponentBuilder module(
        DiscussionsActivityComponent.DiscussionsActivityModule module) {
      return this;
    }
  }

  /**
   * Component for HomeWikiActivity with the largest injector in this file.
   */
  private final class HomeActivityComponentImpl implements HomeActivityComponent {
    private MembersInjector<HomeWikiActivity> homeWikiActivityMembersInjector;

    private HomeActivityComponentImpl(HomeActivityComponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    private void initialize(final HomeActivityComponentBuilder builder) {
      // Twelve app-wide providers, each memoized, so HomeWikiActivity shares its instances with
      // the fragments and other activities that receive the same bindings.
      this.homeWikiActivityMembersInjector =
          HomeWikiActivity_MembersInjector.create(
              DaggerAppComponent.this.provideWikiPreferencesProvider,
              DaggerAppComponent.this.configHelperProvider,
              DaggerAppComponent.this.threadsSortTypeStorageProvider,
              DaggerAppComponent.this.threadListTypeStorageProvider,
              DaggerAppComponent.this.provideCategoryManagerProvider,
              DaggerAppComponent.this.inviteFriendsModalManagerProvider,
              DaggerAppComponent.this.launchCounterProvider,
              DaggerAppComponent.this.provideInviteFriendsIntentProvider,
              DaggerAppComponent.this.provideAndroidSchedulersProvider,
              DaggerAppComponent.this.contentIdProvider,
              DaggerAppComponent.this.userSessionManagerProvider,
              DaggerAppComponent.this.homeScreenAbTestProvider);
    }

    @Override
    public void injectMembers(HomeWikiActivity homeWikiActivity) {
      homeWikiActivityMembersInjector.injectMembers(homeWikiActivity);
    }
  }

  private final class HomeActivityComponentBuilder implements HomeActivityComponent.Builder {
    private HomeActivityComponentBuilder() {}

    @Override
    public HomeActivityComponent build() {
      return new HomeActivityComponentImpl(this);
    }

    @Override
    public HomeActivityComponentBuilder module(HomeActivityComponent.HomeActivityModule module) {
      return this;
    }
  }

  /**
   * Component for SplashActivity, reached from the activity map.
   */
  private final class SplashActivityComponentImpl implements SplashActivityComponent {
    private MembersInjector<SplashActivity> splashActivityMembersInjector;

    private SplashActivityComponentImpl(SplashActivityComponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    private void initialize(final SplashActivityComponentBuilder builder) {
      // The splash screen gets the cached feed repository directly, not the FeedRepository built
      // on it, along with the launch counter and the image provider.
      this.splashActivityMembersInjector =
          SplashActivity_MembersInjector.create(
              DaggerAppComponent.this.provideCachedFeedRepositoryProvider,
              DaggerAppComponent.this.launchCounterProvider,
              DaggerAppComponent.this.provideImageProvider);
    }

    @Override
    public void injectMembers(SplashActivity splashActivity) {
      splashActivityMembersInjector.injectMembers(splashActivity);
    }
  }

  private final class SplashActivityComponentBuilder implements SplashActivityComponent.Builder {
    private SplashActivityComponentBuilder() {}

    @Override
    public SplashActivityComponent build() {
      return new SplashActivityComponentImpl(this);
    }

    @Override
    public SplashActivityComponentBuilder module(SplashActivityComponent.SplashActivityModule module) {
      return this;
    }
  }

  /**
   * Component for one user session: its counter and marker are memoized inside this instance, so
   * each new UserSessionComponent has fresh ones while the request provider, schedulers and site
   * id underneath stay app-wide.
   */
  private final class UserSessionComponentImpl implements UserSessionComponent {
    private Provider<NotificationCounter> provideUnreadNotificationManagerProvider;

    private Provider<NotificationsMarker> notificationsMarkerProvider;

    private UserSessionComponentImpl(UserSessionComponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    private void initialize(final UserSessionComponentBuilder builder) {
      // Built from the user session module stored in the builder, which build() ensures is set.
      this.provideUnreadNotificationManagerProvider =
          DoubleCheck.provider(
              UserSessionModule_ProvideUnreadNotificationManagerFactory.create(
                  builder.userSessionModule,
                  DaggerAppComponent.this.notificationsRequestProvider,
                  DaggerAppComponent.this.provideAndroidSchedulersProvider,
                  DaggerAppComponent.this.provideSiteIdProvider));
      // The NotificationsUrlHelper factory is created inline and held only by the marker factory.
      this.notificationsMarkerProvider =
          DoubleCheck.provider(
              NotificationsMarker_Factory.create(
                  DaggerAppComponent.this.notificationsRequestProvider,
                  DaggerAppComponent.this.provideAndroidSchedulersProvider,
                  DaggerAppComponent.this.provideSiteIdProvider,
                  NotificationsUrlHelper_Factory.create()));
    }

    /**
     * Returns the same counter for every call on this session component.
     */
    @Override
    public NotificationCounter unreadNotificationsCounter() {
      return provideUnreadNotificationManagerProvider.get();
    }

    /**
     * Returns the same marker for every call on this session component.
     */
    @Override
    public NotificationsMarker notificationsMarker() {
      return notificationsMarkerProvider.get();
    }
  }

  private final class UserSessionComponentBuilder implements UserSessionComponent.Builder {
    private UserSessionModule userSessionModule;

    private UserSessionComponentBuilder() {}

    @Override
    public UserSessionComponent build() {
      // A builder without sessionModule fails here, so the counter factory never sees a null
      // module.
      if (userSessionModule == null) {
        throw new IllegalStateException(UserSessionModule.class.getCanonicalName() + " must be set");
      }
      return new UserSessionComponentImpl(this);
    }

    @Override
    public UserSessionComponentBuilder sessionModule(UserSessionModule module) {
      this.userSessionModule = Preconditions.checkNotNull(module);
      return this;
    }
  }

  /**
   * Component for one wiki session that holds memoized top articles, history and suggestion
   * providers for this instance's lifetime.
   */
  private final class WikiSessionComponentImpl implements WikiSessionComponent {
    private Provider<TopArticlesRequestProvider> provideTopArticlesRequestProvider;

    private Provider<TopArticlesSharedPreferences> provideTopArticlesPreferencesProvider;

    private Provider<TopArticlesStorage> provideTopArticlesStorageProvider;

    private Provider<TopArticlesLoader> provideTopArticlesLoaderProvider;

    private Provider<ArticleHistoryStorage> provideArticleHistoryStorageProvider;

    private Provider<SearchLandingAdapterItemProvider> provideSearchLandingAdapterItemProvider;

    private Provider<SuggestionRequestProvider> provideSuggestionRequestProvider;

    /**
     * Guava cache keyed by String with lists of AdapterItem; memoized per wiki session, so a new
     * WikiSessionComponent starts with an empty cache.
     */
    private Provider<com.google.common.cache.Cache<String, List<AdapterItem>>>
        provideSuggestionCacheProvider;

    private Provider<SuggestionAdapterItemProvider> provideSuggestionAdapterItemProvider;

    private Provider<WikiDataVerifier> provideWikiDataVerifierProvider;

    private WikiSessionComponentImpl(WikiSessionComponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    private void initialize(final WikiSessionComponentBuilder builder) {
      // Order matters: preferences before storage, storage and request provider before loader,
      // history and loader before search landing, request provider and cache before suggestions.
      this.provideTopArticlesRequestProvider =
          DoubleCheck.provider(
              WikiSessionModule_ProvideTopArticlesRequestProviderFactory.create(builder.wikiSessionModule));
      this.provideTopArticlesPreferencesProvider =
          DoubleCheck.provider(
              WikiSessionModule_ProvideTopArticlesPreferencesFactory.create(
                  builder.wikiSessionModule, DaggerAppComponent.this.provideApplicationContextProvider));
      // Top articles storage combines this session's preferences with the app-wide Gson and
      // schedulers.
      this.provideTopArticlesStorageProvider =
          DoubleCheck.provider(
              WikiSessionModule_ProvideTopArticlesStorageFactory.create(
                  builder.wikiSessionModule,
                  provideTopArticlesPreferencesProvider,
                  DaggerAppComponent.this.provideGsonProvider,
                  DaggerAppComponent.this.provideAndroidSchedulersProvider));
      this.provideTopArticlesLoaderProvider =
          DoubleCheck.provider(
              WikiSessionModule_ProvideTopArticlesLoaderFactory.create(
                  builder.wikiSessionModule,
                  provideTopArticlesRequestProvider,
                  provideTopArticlesStorageProvider));
      // History storage uses the app-wide context, schedulers and Gson, shared by all sessions,
      // while the storage itself is per session.
      this.provideArticleHistoryStorageProvider =
          DoubleCheck.provider(
              WikiSessionModule_ProvideArticleHistoryStorageFactory.create(
                  builder.wikiSessionModule,
                  DaggerAppComponent.this.provideApplicationContextProvider,
                  DaggerAppComponent.this.provideAndroidSchedulersProvider,
                  DaggerAppComponent.this.provideGsonProvider));
      // The search landing provider joins the history storage and the top articles loader of this
      // same session.
      this.provideSearchLandingAdapterItemProvider =
          DoubleCheck.provider(
              WikiSessionModule_ProvideSearchLandingAdapterItemProviderFactory.create(
                  builder.wikiSessionModule,
                  provideArticleHistoryStorageProvider,
                  provideTopArticlesLoaderProvider));
      this.provideSuggestionRequestProvider =
          DoubleCheck.provider(
              WikiSessionModule_ProvideSuggestionRequestProviderFactory.create(
                  builder.wikiSessionModule, DaggerAppComponent.this.provideWikiDataProvider));
      this.provideSuggestionCacheProvider =
          DoubleCheck.provider(
              WikiSessionModule_ProvideSuggestionCacheFactory.create(builder.wikiSessionModule));
      // The suggestion provider joins the app-wide schedulers with this session's request provider
      // and cache.
      this.provideSuggestionAdapterItemProvider =
          DoubleCheck.provider(
              WikiSessionModule_ProvideSuggestionAdapterItemProviderFactory.create(
                  builder.wikiSessionModule,
                  DaggerAppComponent.this.provideAndroidSchedulersProvider,
                  provideSuggestionRequestProvider,
                  provideSuggestionCacheProvider));
      // Depends on the module alone.
      this.provideWikiDataVerifierProvider =
          DoubleCheck.provider(
              WikiSessionModule_ProvideWikiDataVerifierFactory.create(builder.wikiSessionModule));
    }

    /**
     * Each accessor returns the single memoized instance for this session; separate sessions get
     * separate instances.
     */
    @Override
    public TopArticlesLoader topArticlesLoader() {
      return provideTopArticlesLoaderProvider.get();
    }

    @Override
    public ArticleHistoryStorage articleHistoryStorage() {
      return provideArticleHistoryStorageProvider.get();
    }

    @Override
    public SearchLandingAdapterItemProvider searchLandingItemProvider() {
      return provideSearchLandingAdapterItemProvider.get();
    }

    @Override
    public SuggestionAdapterItemProvider suggestionItemProvider() {
      return provideSuggestionAdapterItemProvider.get();
    }

    @Override
    public WikiDataVerifier wikiDataVerifier() {
      return provideWikiDataVerifierProvider.get();
    }
  }

  private final class WikiSessionComponentBuilder implements WikiSessionComponent.Builder {
    private WikiSessionModule wikiSessionModule;

    private WikiSessionComponentBuilder() {}

    @Override
    public WikiSessionComponent build() {
      // A builder without sessionModule fails here with IllegalStateException naming
      // WikiSessionModule.
      if (wikiSessionModule == null) {
        throw new IllegalStateException(WikiSessionModule.class.getCanonicalName() + " must be set");
      }
      return new WikiSessionComponentImpl(this);
    }

    @Override
    public WikiSessionComponentBuilder sessionModule(WikiSessionModule module) {
      this.wikiSessionModule = Preconditions.checkNotNull(module);
      return this;
    }
  }

  /**
   * Component for one discussion session: FollowManager uses this session's follow requester and
   * the app-wide post state notifier, and ModerationStateManager uses the moderation callable
   * factory, the UI executor and this session's FollowManager.
   */
  private final class DiscussionSessionComponentImpl implements DiscussionSessionComponent {
    private Provider<DiscussionFollowRequester> provideFollowRequesterProvider;

    private Provider<FollowManager> followManagerProvider;

    private Provider<ModerationStateManager> moderationStateManagerProvider;

    private DiscussionSessionComponentImpl(DiscussionSessionComponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    private void initialize(final DiscussionSessionComponentBuilder builder) {
      // The follow requester is built from the session module and the app-wide schedulers.
      this.provideFollowRequesterProvider =
          DoubleCheck.provider(
              DiscussionSessionModule_ProvideFollowRequesterFactory.create(
                  builder.discussionSessionModule, DaggerAppComponent.this.provideAndroidSchedulersProvider));
      this.followManagerProvider =
          DoubleCheck.provider(
              FollowManager_Factory.create(
                  provideFollowRequesterProvider, DaggerAppComponent.this.postStateChangedNotifierProvider));
      // Assigned after followManagerProvider because it captures that field, so both accessors
      // return objects wired to the same FollowManager.
      this.moderationStateManagerProvider =
          DoubleCheck.provider(
              ModerationStateManager_Factory.create(
                  DaggerAppComponent.this.provideModerationRequestCallableFactoryProvider,
                  DaggerAppComponent.this.provideUiExecutorProvider,
                  followManagerProvider));
    }

    /**
     * Returns the same FollowManager for every call on this session component.
     */
    @Override
    public FollowManager followingManager() {
      return followManagerProvider.get();
    }

    @Override
    public ModerationStateManager moderationStateManager() {
      return moderationStateManagerProvider.get();
    }
  }

  private final class DiscussionSessionComponentBuilder
      implements DiscussionSessionComponent.Builder {
    private DiscussionSessionModule discussionSessionModule;

    private DiscussionSessionComponentBuilder() {}

    @Override
    public DiscussionSessionComponent build() {
      // A builder without sessionModule fails here before any session providers are created.
      if (discussionSessionModule == null) {
        throw new IllegalStateException(
            DiscussionSessionModule.class.getCanonicalName() + " must be set");
      }
      return new DiscussionSessionComponentImpl(this);
    }

    @Override
    public DiscussionSessionComponentBuilder sessionModule(DiscussionSessionModule module) {
      this.discussionSessionModule = Preconditions.checkNotNull(module);
      return this;
    }
  }

  /**
   * Collects the three modules; AppModule and OkHttpModule have no default and are checked in
   * build(), while CuratedFeedModule falls back to a new instance.
   */
  public static final class Builder {
    private AppModule appModule;

    private OkHttpModule okHttpModule;

    private CuratedFeedModule curatedFeedModule;

    /**
     * Private, so builder() is the only way to get an instance.
     */
    private Builder() {}

    /**
     * For example, builder().appModule(a).build() throws IllegalStateException naming
     * OkHttpModule, and builder().appModule(a).okHttpModule(o).build() succeeds with a
     * CuratedFeedModule made by its no-argument constructor.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (okHttpModule == null) {
        throw new IllegalStateException(OkHttpModule.class.getCanonicalName() + " must be set");
      }
      if (curatedFeedModule == null) {
        // Stored in the builder itself so initialize2 finds it in builder.curatedFeedModule.
        this.curatedFeedModule = new CuratedFeedModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // checkNotNull makes a null argument fail here with NullPointerException instead of leaving
      // the field unset for build() to report.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder okHttpModule(OkHttpModule okHttpModule) {
      this.okHttpModule = Preconditions.checkNotNull(okHttpModule);
      return this;
    }

    public Builder curatedFeedModule(CuratedFeedModule curatedFeedModule) {
      // Optional; calling it replaces the default that build() would otherwise create.
      this.curatedFeedModule = Preconditions.checkNotNull(curatedFeedModule);
      return this;
    }
  }
}
