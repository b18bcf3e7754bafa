/*
 * Dagger factory for the session's follow requester. get asks the module using the current
 * scheduler provider and rejects a null result, while the static proxy calls the module directly.
 */
package com.cydanix.discussions.session;

import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.discussions.following.DiscussionFollowRequester;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the session's DiscussionFollowRequester by delegating to the module, taking the
 * scheduler provider at call time.
 */
public final class DiscussionSessionModule_ProvideFollowRequesterFactory
    implements Factory<DiscussionFollowRequester> {
  private final DiscussionSessionModule module;

  private final Provider<SchedulerProvider> schedulerProvider;

  public DiscussionSessionModule_ProvideFollowRequesterFactory(
      DiscussionSessionModule module, Provider<SchedulerProvider> schedulerProvider) {
    assert module != null;
    this.module = module;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public DiscussionFollowRequester get() {
    // The scheduler provider is resolved on each call. If the module returns null, this throws
    // NullPointerException with the given message instead of handing the null on.
    return Preconditions.checkNotNull(
        module.provideFollowRequester(schedulerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that wraps a module and a provider in a new factory.
   */
  public static Factory<DiscussionFollowRequester> create(
      DiscussionSessionModule module, Provider<SchedulerProvider> schedulerProvider) {
    return new DiscussionSessionModule_ProvideFollowRequesterFactory(module, schedulerProvider);
  }

  /** Proxies {@link DiscussionSessionModule#provideFollowRequester(SchedulerProvider)}. */
  public static DiscussionFollowRequester proxyProvideFollowRequester(
      DiscussionSessionModule instance, SchedulerProvider schedulerProvider) {
    // Unlike get, this applies no null check to the module's result.
    return instance.provideFollowRequester(schedulerProvider);
  }
}
