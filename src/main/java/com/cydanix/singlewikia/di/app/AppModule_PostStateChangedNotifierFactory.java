/*
 * Supplies PostStateChangedNotifier by calling AppModule.postStateChangedNotifier on each get, and
 * that method returns the notifier's static instance. A null from the module is turned into an
 * exception by checkNotNull. create is a static shortcut for the constructor.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.discussions.helper.PostStateChangedNotifier;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_PostStateChangedNotifierFactory implements Factory<PostStateChangedNotifier> {
  private final AppModule module;

  public AppModule_PostStateChangedNotifierFactory(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override public PostStateChangedNotifier get() {  
    return Preconditions.checkNotNull(
        module.postStateChangedNotifier(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PostStateChangedNotifier> create(AppModule module) {  
    return new AppModule_PostStateChangedNotifierFactory(module);
  }
}
