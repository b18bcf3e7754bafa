/*
 * Builds FollowManager instances for dependency injection, taking a DiscussionFollowRequester and
 * a PostStateChangedNotifier from their providers.
 */
package com.cydanix.discussions.following;

import com.cydanix.discussions.helper.PostStateChangedNotifier;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FollowManager_Factory implements Factory<FollowManager> {
  private final Provider<DiscussionFollowRequester> followRequesterProvider;
  private final Provider<PostStateChangedNotifier> postStateChangedNotifierProvider;

  public FollowManager_Factory(
      Provider<DiscussionFollowRequester> followRequesterProvider,
      Provider<PostStateChangedNotifier> postStateChangedNotifierProvider) {
    // These null checks are Java assert statements, so they run only when assertions are enabled.
    assert followRequesterProvider != null;
    this.followRequesterProvider = followRequesterProvider;
    assert postStateChangedNotifierProvider != null;
    this.postStateChangedNotifierProvider = postStateChangedNotifierProvider;
  }

  @Override
  public FollowManager get() {
    // Each call asks both providers again and constructs a new FollowManager, so this factory
    // itself keeps no instance.
    return new FollowManager(followRequesterProvider.get(), postStateChangedNotifierProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor and returns the result as the Factory
   * interface.
   */
  public static Factory<FollowManager> create(
      Provider<DiscussionFollowRequester> followRequesterProvider,
      Provider<PostStateChangedNotifier> postStateChangedNotifierProvider) {
    return new FollowManager_Factory(followRequesterProvider, postStateChangedNotifierProvider);
  }
}
