/*
 * Supplies the Activity held by an ActivityModule to the Dagger graph as a Factory. get() rejects
 * a null result, while proxyProvideActivity calls the module directly with no null check.
 */
package com.cydanix.commons.di.activity;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideActivityFactory<T extends Activity>
    implements Factory<T> {

  private final ActivityModule<T> module;

  public ActivityModule_ProvideActivityFactory(ActivityModule<T> module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public T get() {
    // A null from the module fails here with Dagger's NullPointerException message rather than
    // being injected.
    return Preconditions.checkNotNull(
        module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static <T extends Activity> Factory<T> create(ActivityModule<T> module) {
    return new ActivityModule_ProvideActivityFactory<T>(module);
  }

  /** Proxies {@link ActivityModule#provideActivity()}. */
  public static <T extends Activity> T proxyProvideActivity(ActivityModule<T> instance) {
    return instance.provideActivity();
  }
}
