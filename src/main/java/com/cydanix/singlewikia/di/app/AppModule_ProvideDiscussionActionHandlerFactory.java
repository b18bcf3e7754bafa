/*
 * Supplies a DiscussionActionHandler by calling AppModule.provideDiscussionActionHandler on every
 * get(), with no caching in this class, and turns a null result into a NullPointerException.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.discussions.action.DiscussionActionHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideDiscussionActionHandlerFactory implements Factory<DiscussionActionHandler> {
  private final AppModule module;

  public AppModule_ProvideDiscussionActionHandlerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DiscussionActionHandler get() {
    // A null from the module fails here with the message below, not later at the place where the
    // handler is injected.
    return Preconditions.checkNotNull(
        module.provideDiscussionActionHandler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DiscussionActionHandler> create(AppModule module) {
    return new AppModule_ProvideDiscussionActionHandlerFactory(module);
  }
}
