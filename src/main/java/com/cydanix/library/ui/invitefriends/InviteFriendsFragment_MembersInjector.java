/*
 * Dagger members injector that fills the two @Inject fields of InviteFriendsFragment from their
 * providers. The constructor stores both providers and asserts they are non-null when assertions
 * are enabled. injectMembers pulls one value from each provider on every call. The static helpers
 * set a single field from a given provider.
 */
package com.cydanix.library.ui.invitefriends;

import com.cydanix.commons.scheduler.SchedulerProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InviteFriendsFragment_MembersInjector implements MembersInjector<InviteFriendsFragment> {
  private final Provider<InviteFriendsLinkGenerator> linksGeneratorProvider;
  private final Provider<SchedulerProvider> schedulerProvider;

  public InviteFriendsFragment_MembersInjector(
      Provider<InviteFriendsLinkGenerator> linksGeneratorProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    assert linksGeneratorProvider != null;
    this.linksGeneratorProvider = linksGeneratorProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<InviteFriendsFragment> create(
      Provider<InviteFriendsLinkGenerator> linksGeneratorProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new InviteFriendsFragment_MembersInjector(linksGeneratorProvider, schedulerProvider);
  }

  @Override
  public void injectMembers(InviteFriendsFragment instance) {
    // A null target fails with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get on each provider every time, so whether the fragment gets a shared or a new
    // instance depends on the provider's scope.
    instance.linksGenerator = linksGeneratorProvider.get();
    instance.schedulerProvider = schedulerProvider.get();
  }

  public static void injectLinksGenerator(
      InviteFriendsFragment instance, Provider<InviteFriendsLinkGenerator> linksGeneratorProvider) {
    instance.linksGenerator = linksGeneratorProvider.get();
  }

  public static void injectSchedulerProvider(
      InviteFriendsFragment instance, Provider<SchedulerProvider> schedulerProvider) {
    instance.schedulerProvider = schedulerProvider.get();
  }
}
