/*
 * Dagger factory with no dependencies: create() always returns the same static instance, whose
 * get() calls the injectable no-argument constructor.
 */
package com.cydanix.discussions.helper;

import dagger.internal.Factory;

/**
 * Stateless factory: one shared instance is enough, while every get() still builds a new storage.
 */
public final class ThreadListTypeStorage_Factory implements Factory<ThreadListTypeStorage> {
  private static final ThreadListTypeStorage_Factory INSTANCE = new ThreadListTypeStorage_Factory();

  @Override
  public ThreadListTypeStorage get() {
    return new ThreadListTypeStorage();
  }

  public static Factory<ThreadListTypeStorage> create() {
    return INSTANCE;
  }
}
