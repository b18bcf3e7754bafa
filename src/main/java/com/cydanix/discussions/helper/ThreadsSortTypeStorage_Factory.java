/*
 * Dagger factory for ThreadsSortTypeStorage. It keeps only the context provider, and create()
 * builds a new factory around the one given.
 */
package com.cydanix.discussions.helper;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Makes a new ThreadsSortTypeStorage on each get(), from the Context its provider gives at that
 * moment.
 */
public final class ThreadsSortTypeStorage_Factory implements Factory<ThreadsSortTypeStorage> {
  private final Provider<Context> contextProvider;

  public ThreadsSortTypeStorage_Factory(Provider<Context> contextProvider) {
    // The assert only runs when assertions are enabled; otherwise a null provider fails with a
    // NullPointerException at the first get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ThreadsSortTypeStorage get() {
    return new ThreadsSortTypeStorage(contextProvider.get());
  }

  public static Factory<ThreadsSortTypeStorage> create(Provider<Context> contextProvider) {
    return new ThreadsSortTypeStorage_Factory(contextProvider);
  }
}
