/*
 * Copies three dependencies from Dagger providers into package-visible fields of ProfileActivity.
 * The injector holds one provider per field, fixed when it is built through create. injectMembers
 * pulls a value from each provider in a fixed order. Each static inject method sets a single field
 * from a provider the caller passes in, without using the injector's stored providers.
 */
package com.cydanix.singlewikia.ui.profile;

import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.manager.InviteFriendsModalManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileActivity_MembersInjector implements MembersInjector<ProfileActivity> {
  private final Provider<InviteFriendsModalManager> inviteFriendsModalManagerProvider;

  private final Provider<WikiaAccountManager> wikiaAccountManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * These asserts run only when the JVM has assertions enabled. With assertions off, a null
   * provider is stored and fails later on get().
   */
  public ProfileActivity_MembersInjector(Provider<InviteFriendsModalManager> inviteFriendsModalManagerProvider, Provider<WikiaAccountManager> wikiaAccountManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    assert inviteFriendsModalManagerProvider != null;
    this.inviteFriendsModalManagerProvider = inviteFriendsModalManagerProvider;
    assert wikiaAccountManagerProvider != null;
    this.wikiaAccountManagerProvider = wikiaAccountManagerProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<ProfileActivity> create(Provider<InviteFriendsModalManager> inviteFriendsModalManagerProvider, Provider<WikiaAccountManager> wikiaAccountManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
      return new ProfileActivity_MembersInjector(inviteFriendsModalManagerProvider, wikiaAccountManagerProvider, schedulerProvider);
  }

  @Override
  public void injectMembers(ProfileActivity instance) {
    // The null check comes first, so a null activity fails with a clear message instead of on the
    // first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() call may return a new or a shared instance depending on the provider's scope. The
    // injector keeps no copy of the results.
    instance.inviteFriendsModalManager = inviteFriendsModalManagerProvider.get();
    instance.wikiaAccountManager = wikiaAccountManagerProvider.get();
    instance.schedulerProvider = schedulerProvider.get();
  }

  public static void injectInviteFriendsModalManager(ProfileActivity instance, Provider<InviteFriendsModalManager> inviteFriendsModalManagerProvider) {
    instance.inviteFriendsModalManager = inviteFriendsModalManagerProvider.get();
  }

  public static void injectWikiaAccountManager(ProfileActivity instance, Provider<WikiaAccountManager> wikiaAccountManagerProvider) {
    instance.wikiaAccountManager = wikiaAccountManagerProvider.get();
  }

  public static void injectSchedulerProvider(ProfileActivity instance, Provider<SchedulerProvider> schedulerProvider) {
    instance.schedulerProvider = schedulerProvider.get();
  }
}
