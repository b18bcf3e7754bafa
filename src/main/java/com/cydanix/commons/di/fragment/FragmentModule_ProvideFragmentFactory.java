/*
 * Supplies the Fragment held by a FragmentModule to the Dagger graph as a Factory. get() rejects a
 * null result, while proxyProvideFragment calls the module directly with no null check.
 */
package com.cydanix.commons.di.fragment;

import android.support.v4.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentModule_ProvideFragmentFactory<T extends Fragment>
    implements Factory<T> {

  private final FragmentModule<T> module;

  public FragmentModule_ProvideFragmentFactory(FragmentModule<T> module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public T get() {
    // A null from the module fails here with Dagger's NullPointerException message rather than
    // being injected.
    return Preconditions.checkNotNull(module.provideFragment(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static <T extends Fragment> Factory<T> create(FragmentModule<T> module) {
    return new FragmentModule_ProvideFragmentFactory<T>(module);
  }

  /** Proxies {@link FragmentModule#provideFragment()}. */
  public static <T extends Fragment> T proxyProvideFragment(FragmentModule<T> instance) {
    return instance.provideFragment();
  }
}
