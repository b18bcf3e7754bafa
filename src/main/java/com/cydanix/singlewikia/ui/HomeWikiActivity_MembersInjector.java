/*
 * Implements Dagger's MembersInjector for HomeWikiActivity. It keeps one Provider for each field
 * it fills, and injectMembers sets all twelve fields of a given activity from those providers in a
 * fixed order. The static create factory only forwards its arguments to the constructor in the
 * same order. The static inject methods each set one field from a provider passed in, and they
 * read none of the injector's own state. Every injection calls get() again, so whether a field
 * receives a shared or a fresh object depends on how the provider is bound.
 */
package com.cydanix.singlewikia.ui;

import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.discussions.helper.ThreadListTypeStorage;
import com.cydanix.discussions.helper.ThreadsSortTypeStorage;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.singlewikia.ab.HomeScreenAbTestProvider;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.di.session.UserSessionManager;
import com.cydanix.singlewikia.manager.InviteFriendsModalManager;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.ui.homefeed.ContentIdProvider;
import com.cydanix.singlewikia.util.LaunchCounter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeWikiActivity_MembersInjector implements MembersInjector<HomeWikiActivity> {
  /**
   * Each provider is read only by injectMembers; the static inject methods take their own provider
   * argument instead.
   */
  private final Provider<WikiPreferences> wikiPreferencesProvider;

  private final Provider<ConfigHelper> configHelperProvider;

  private final Provider<ThreadsSortTypeStorage> threadsSortTypeStorageProvider;

  private final Provider<ThreadListTypeStorage> threadListTypeStorageProvider;

  private final Provider<CategoryManager> categoryManagerProvider;

  private final Provider<InviteFriendsModalManager> inviteFriendsModalManagerProvider;

  private final Provider<LaunchCounter> launchCounterProvider;

  private final Provider<InviteFriendsBridge> inviteFriendsBridgeProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  private final Provider<ContentIdProvider> contentIdProviderProvider;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  private final Provider<HomeScreenAbTestProvider> homeScreenAbTestProviderProvider;

  /**
   * The asserts reject a null provider only when the JVM runs with assertions enabled. Without
   * them, a null provider is stored and fails with a NullPointerException at its first get() in
   * injectMembers.
   */
  public HomeWikiActivity_MembersInjector(
      Provider<WikiPreferences> wikiPreferencesProvider,
      Provider<ConfigHelper> configHelperProvider,
      Provider<ThreadsSortTypeStorage> threadsSortTypeStorageProvider,
      Provider<ThreadListTypeStorage> threadListTypeStorageProvider,
      Provider<CategoryManager> categoryManagerProvider,
      Provider<InviteFriendsModalManager> inviteFriendsModalManagerProvider,
      Provider<LaunchCounter> launchCounterProvider,
      Provider<InviteFriendsBridge> inviteFriendsBridgeProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<ContentIdProvider> contentIdProviderProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<HomeScreenAbTestProvider> homeScreenAbTestProviderProvider) {
    assert wikiPreferencesProvider != null;
    this.wikiPreferencesProvider = wikiPreferencesProvider;
    assert configHelperProvider != null;
    this.configHelperProvider = configHelperProvider;
    assert threadsSortTypeStorageProvider != null;
    this.threadsSortTypeStorageProvider = threadsSortTypeStorageProvider;
    assert threadListTypeStorageProvider != null;
    this.threadListTypeStorageProvider = threadListTypeStorageProvider;
    assert categoryManagerProvider != null;
    this.categoryManagerProvider = categoryManagerProvider;
    assert inviteFriendsModalManagerProvider != null;
    this.inviteFriendsModalManagerProvider = inviteFriendsModalManagerProvider;
    assert launchCounterProvider != null;
    this.launchCounterProvider = launchCounterProvider;
    assert inviteFriendsBridgeProvider != null;
    this.inviteFriendsBridgeProvider = inviteFriendsBridgeProvider;
    assert schedulerProviderProvider != null;
    this.schedulerProviderProvider = schedulerProviderProvider;
    assert contentIdProviderProvider != null;
    this.contentIdProviderProvider = contentIdProviderProvider;
    assert userSessionManagerProvider != null;
    this.userSessionManagerProvider = userSessionManagerProvider;
    assert homeScreenAbTestProviderProvider != null;
    this.homeScreenAbTestProviderProvider = homeScreenAbTestProviderProvider;
  }

  /**
   * Builds a new injector on every call and caches nothing, so two calls with the same providers
   * give two separate injectors that behave alike.
   */
  public static MembersInjector<HomeWikiActivity> create(
      Provider<WikiPreferences> wikiPreferencesProvider,
      Provider<ConfigHelper> configHelperProvider,
      Provider<ThreadsSortTypeStorage> threadsSortTypeStorageProvider,
      Provider<ThreadListTypeStorage> threadListTypeStorageProvider,
      Provider<CategoryManager> categoryManagerProvider,
      Provider<InviteFriendsModalManager> inviteFriendsModalManagerProvider,
      Provider<LaunchCounter> launchCounterProvider,
      Provider<InviteFriendsBridge> inviteFriendsBridgeProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<ContentIdProvider> contentIdProviderProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<HomeScreenAbTestProvider> homeScreenAbTestProviderProvider) {
    return new HomeWikiActivity_MembersInjector(
        wikiPreferencesProvider,
        configHelperProvider,
        threadsSortTypeStorageProvider,
        threadListTypeStorageProvider,
        categoryManagerProvider,
        inviteFriendsModalManagerProvider,
        launchCounterProvider,
        inviteFriendsBridgeProvider,
        schedulerProviderProvider,
        contentIdProviderProvider,
        userSessionManagerProvider,
        homeScreenAbTestProviderProvider);
  }

  @Override
  public void injectMembers(HomeWikiActivity instance) {
    // The check runs before any provider is asked, so a null instance triggers no get() calls and
    // fails with this message rather than at a field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in declaration order. If one get() throws, the fields before it are
    // already set and the fields after it are left untouched.
    instance.wikiPreferences = wikiPreferencesProvider.get();
    instance.configHelper = configHelperProvider.get();
    instance.threadsSortTypeStorage = threadsSortTypeStorageProvider.get();
    instance.threadListTypeStorage = threadListTypeStorageProvider.get();
    instance.categoryManager = categoryManagerProvider.get();
    instance.inviteFriendsModalManager = inviteFriendsModalManagerProvider.get();
    instance.launchCounter = launchCounterProvider.get();
    instance.inviteFriendsBridge = inviteFriendsBridgeProvider.get();
    instance.schedulerProvider = schedulerProviderProvider.get();
    instance.contentIdProvider = contentIdProviderProvider.get();
    instance.userSessionManager = userSessionManagerProvider.get();
    instance.homeScreenAbTestProvider = homeScreenAbTestProviderProvider.get();
  }

  /**
   * Sets just this field. A null instance ends in a plain NullPointerException at the assignment,
   * because there is no check like the one in injectMembers.
   */
  public static void injectWikiPreferences(
      HomeWikiActivity instance, Provider<WikiPreferences> wikiPreferencesProvider) {
    instance.wikiPreferences = wikiPreferencesProvider.get();
  }

  public static void injectConfigHelper(
      HomeWikiActivity instance, Provider<ConfigHelper> configHelperProvider) {
    instance.configHelper = configHelperProvider.get();
  }

  public static void injectThreadsSortTypeStorage(
      HomeWikiActivity instance, Provider<ThreadsSortTypeStorage> threadsSortTypeStorageProvider) {
    instance.threadsSortTypeStorage = threadsSortTypeStorageProvider.get();
  }

  public static void injectThreadListTypeStorage(
      HomeWikiActivity instance, Provider<ThreadListTypeStorage> threadListTypeStorageProvider) {
    instance.threadListTypeStorage = threadListTypeStorageProvider.get();
  }

  public static void injectCategoryManager(
      HomeWikiActivity instance, Provider<CategoryManager> categoryManagerProvider) {
    instance.categoryManager = categoryManagerProvider.get();
  }

  public static void injectInviteFriendsModalManager(
      HomeWikiActivity instance, Provider<InviteFriendsModalManager> inviteFriendsModalManagerProvider) {
    instance.inviteFriendsModalManager = inviteFriendsModalManagerProvider.get();
  }

  public static void injectLaunchCounter(
      HomeWikiActivity instance, Provider<LaunchCounter> launchCounterProvider) {
    instance.launchCounter = launchCounterProvider.get();
  }

  public static void injectInviteFriendsBridge(
      HomeWikiActivity instance, Provider<InviteFriendsBridge> inviteFriendsBridgeProvider) {
    instance.inviteFriendsBridge = inviteFriendsBridgeProvider.get();
  }

  public static void injectSchedulerProvider(
      HomeWikiActivity instance, Provider<SchedulerProvider> schedulerProviderProvider) {
    instance.schedulerProvider = schedulerProviderProvider.get();
  }

  public static void injectContentIdProvider(
      HomeWikiActivity instance, Provider<ContentIdProvider> contentIdProviderProvider) {
    instance.contentIdProvider = contentIdProviderProvider.get();
  }

  public static void injectUserSessionManager(
      HomeWikiActivity instance, Provider<UserSessionManager> userSessionManagerProvider) {
    instance.userSessionManager = userSessionManagerProvider.get();
  }

  public static void injectHomeScreenAbTestProvider(
      HomeWikiActivity instance, Provider<HomeScreenAbTestProvider> homeScreenAbTestProviderProvider) {
    instance.homeScreenAbTestProvider = homeScreenAbTestProviderProvider.get();
  }
}
