/*
 * Dagger factory that stores the two providers and passes the providers themselves, not their
 * values, to each new manager.
 */
package com.cydanix.discussions.session;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a DiscussionSessionManager that keeps both providers, so each session it starts gets a
 * fresh component builder and the site id of that moment.
 */
public final class DiscussionSessionManager_Factory implements Factory<DiscussionSessionManager> {
  private final Provider<DiscussionSessionComponent.Builder> builderProvider;

  private final Provider<String> siteIdProvider;

  public DiscussionSessionManager_Factory(
      Provider<DiscussionSessionComponent.Builder> builderProvider,
      Provider<String> siteIdProvider) {
    // assert only checks when the JVM runs with assertions enabled. Otherwise a null provider is
    // stored as it is.
    assert builderProvider != null;
    this.builderProvider = builderProvider;
    assert siteIdProvider != null;
    this.siteIdProvider = siteIdProvider;
  }

  @Override
  public DiscussionSessionManager get() {
    // Returns a new manager on every call; this method does no caching of its own.
    return new DiscussionSessionManager(builderProvider, siteIdProvider);
  }

  public static Factory<DiscussionSessionManager> create(
      Provider<DiscussionSessionComponent.Builder> builderProvider,
      Provider<String> siteIdProvider) {
    return new DiscussionSessionManager_Factory(builderProvider, siteIdProvider);
  }
}
