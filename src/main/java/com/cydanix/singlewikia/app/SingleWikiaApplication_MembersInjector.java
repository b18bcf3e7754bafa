/*
 * Fills the ten @Inject fields of SingleWikiaApplication, in the form that Dagger's
 * MembersInjector interface defines. The constructor or create stores one javax.inject Provider
 * per field. injectMembers calls get() on every provider and assigns all the fields. The static
 * inject methods each assign a single field from a provider passed in. Since get() runs at
 * injection time, each injection takes whatever the providers return then, and repeated injection
 * overwrites every field.
 */
package com.cydanix.singlewikia.app;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.cydanix.commons.di.ActivityComponentBuilder;
import com.cydanix.commons.di.ComponentStateManager;
import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.discussions.session.DiscussionSessionManager;
import com.cydanix.library.profile.ProfileManager;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.di.session.UserSessionManager;
import com.cydanix.singlewikia.di.session.WikiSessionManager;

import dagger.MembersInjector;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class SingleWikiaApplication_MembersInjector implements MembersInjector<SingleWikiaApplication> {
  /**
   * Each provider is kept unresolved until injection, so whether a call yields a new or a shared
   * instance is up to the provider.
   */
  private final Provider<Map<Class<? extends Activity>, Provider<ActivityComponentBuilder>>> activityComponentBuildersProvider;

  private final Provider<Map<Class<? extends Fragment>, Provider<FragmentComponentBuilder>>> fragmentComponentBuildersProvider;

  private final Provider<ComponentStateManager> componentStateManagerProvider;

  private final Provider<DiscussionSessionManager> discussionSessionManagerProvider;

  private final Provider<WikiSessionManager> wikiSessionManagerProvider;

  private final Provider<WikiaAccountManager> wikiaAccountManagerProvider;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  private final Provider<WikiPreferences> wikiPreferencesProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  /**
   * The asserts are checked only when Java assertions are enabled. Otherwise a null provider is
   * stored silently and fails later with NullPointerException when injectMembers calls get() on
   * it.
   */
  public SingleWikiaApplication_MembersInjector(
      Provider<Map<Class<? extends Activity>, Provider<ActivityComponentBuilder>>> activityComponentBuildersProvider,
      Provider<Map<Class<? extends Fragment>, Provider<FragmentComponentBuilder>>> fragmentComponentBuildersProvider,
      Provider<ComponentStateManager> componentStateManagerProvider,
      Provider<DiscussionSessionManager> discussionSessionManagerProvider,
      Provider<WikiSessionManager> wikiSessionManagerProvider,
      Provider<WikiaAccountManager> wikiaAccountManagerProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<WikiPreferences> wikiPreferencesProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ProfileManager> profileManagerProvider) {
    assert activityComponentBuildersProvider != null;
    this.activityComponentBuildersProvider = activityComponentBuildersProvider;
    assert fragmentComponentBuildersProvider != null;
    this.fragmentComponentBuildersProvider = fragmentComponentBuildersProvider;
    assert componentStateManagerProvider != null;
    this.componentStateManagerProvider = componentStateManagerProvider;
    assert discussionSessionManagerProvider != null;
    this.discussionSessionManagerProvider = discussionSessionManagerProvider;
    assert wikiSessionManagerProvider != null;
    this.wikiSessionManagerProvider = wikiSessionManagerProvider;
    assert wikiaAccountManagerProvider != null;
    this.wikiaAccountManagerProvider = wikiaAccountManagerProvider;
    assert userSessionManagerProvider != null;
    this.userSessionManagerProvider = userSessionManagerProvider;
    assert wikiPreferencesProvider != null;
    this.wikiPreferencesProvider = wikiPreferencesProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert profileManagerProvider != null;
    this.profileManagerProvider = profileManagerProvider;
  }

  /**
   * The arguments are positional and are passed to the constructor in the same order. Each call
   * builds a new injector with no shared state.
   */
  public static MembersInjector<SingleWikiaApplication> create(
      Provider<Map<Class<? extends Activity>, Provider<ActivityComponentBuilder>>> activityComponentBuildersProvider,
      Provider<Map<Class<? extends Fragment>, Provider<FragmentComponentBuilder>>> fragmentComponentBuildersProvider,
      Provider<ComponentStateManager> componentStateManagerProvider,
      Provider<DiscussionSessionManager> discussionSessionManagerProvider,
      Provider<WikiSessionManager> wikiSessionManagerProvider,
      Provider<WikiaAccountManager> wikiaAccountManagerProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<WikiPreferences> wikiPreferencesProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new SingleWikiaApplication_MembersInjector(activityComponentBuildersProvider, fragmentComponentBuildersProvider, componentStateManagerProvider, discussionSessionManagerProvider, wikiSessionManagerProvider, wikiaAccountManagerProvider, userSessionManagerProvider, wikiPreferencesProvider, okHttpClientProvider, profileManagerProvider);  }

  @Override
  public void injectMembers(SingleWikiaApplication instance) {
    // Fails early with a clear message instead of letting the first field assignment throw a bare
    // NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // All ten providers are queried on every call. A second injection, as in refreshAppComponent,
    // replaces each field with the new provider's result rather than keeping the old one.
    instance.activityComponentBuilders = activityComponentBuildersProvider.get();
    instance.fragmentComponentBuilders = fragmentComponentBuildersProvider.get();
    instance.componentStateManager = componentStateManagerProvider.get();
    instance.discussionSessionManager = discussionSessionManagerProvider.get();
    instance.wikiSessionManager = wikiSessionManagerProvider.get();
    instance.wikiaAccountManager = wikiaAccountManagerProvider.get();
    instance.userSessionManager = userSessionManagerProvider.get();
    instance.wikiPreferences = wikiPreferencesProvider.get();
    instance.okHttpClient = okHttpClientProvider.get();
    instance.profileManager = profileManagerProvider.get();
  }

  /**
   * Sets only this field from the given provider and leaves the other fields as they are; a null
   * instance throws NullPointerException on the assignment.
   */
  public static void injectActivityComponentBuilders(SingleWikiaApplication instance,
      Provider<Map<Class<? extends Activity>, Provider<ActivityComponentBuilder>>> activityComponentBuildersProvider) {
    instance.activityComponentBuilders = activityComponentBuildersProvider.get();
  }

  public static void injectFragmentComponentBuilders(SingleWikiaApplication instance,
      Provider<Map<Class<? extends Fragment>, Provider<FragmentComponentBuilder>>> fragmentComponentBuildersProvider) {
    instance.fragmentComponentBuilders = fragmentComponentBuildersProvider.get();
  }

  public static void injectComponentStateManager(SingleWikiaApplication instance,
      Provider<ComponentStateManager> componentStateManagerProvider) {
    instance.componentStateManager = componentStateManagerProvider.get();
  }

  public static void injectDiscussionSessionManager(SingleWikiaApplication instance,
      Provider<DiscussionSessionManager> discussionSessionManagerProvider) {
    instance.discussionSessionManager = discussionSessionManagerProvider.get();
  }

  public static void injectWikiSessionManager(SingleWikiaApplication instance,
      Provider<WikiSessionManager> wikiSessionManagerProvider) {
    instance.wikiSessionManager = wikiSessionManagerProvider.get();
  }

  public static void injectWikiaAccountManager(SingleWikiaApplication instance,
      Provider<WikiaAccountManager> wikiaAccountManagerProvider) {
    instance.wikiaAccountManager = wikiaAccountManagerProvider.get();
  }

  public static void injectUserSessionManager(SingleWikiaApplication instance,
      Provider<UserSessionManager> userSessionManagerProvider) {
    instance.userSessionManager = userSessionManagerProvider.get();
  }

  public static void injectWikiPreferences(SingleWikiaApplication instance,
      Provider<WikiPreferences> wikiPreferencesProvider) {
    instance.wikiPreferences = wikiPreferencesProvider.get();
  }

  /**
   * Replacing okHttpClient here does not update OkHttpClientSingleton; only the application's own
   * init calls pass the client on.
   */
  public static void injectOkHttpClient(SingleWikiaApplication instance,
      Provider<OkHttpClient> okHttpClientProvider) {
    instance.okHttpClient = okHttpClientProvider.get();
  }

  public static void injectProfileManager(SingleWikiaApplication instance,
      Provider<ProfileManager> profileManagerProvider) {
    instance.profileManager = profileManagerProvider.get();
  }
}
