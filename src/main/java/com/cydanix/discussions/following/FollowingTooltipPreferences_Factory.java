/*
 * Supplies FollowingTooltipPreferences for dependency injection, building a new one from the
 * provided Context on each get call.
 */
package com.cydanix.discussions.following;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FollowingTooltipPreferences_Factory implements Factory<FollowingTooltipPreferences> {
  private final Provider<Context> contextProvider;

  public FollowingTooltipPreferences_Factory(Provider<Context> contextProvider) {
    // Like the other asserts, this null check runs only when assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public FollowingTooltipPreferences get() {
    return new FollowingTooltipPreferences(contextProvider.get());
  }

  public static Factory<FollowingTooltipPreferences> create(Provider<Context> contextProvider) {
    return new FollowingTooltipPreferences_Factory(contextProvider);
  }
}
