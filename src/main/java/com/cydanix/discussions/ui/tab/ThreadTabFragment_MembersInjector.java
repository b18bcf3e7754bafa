/*
 * Fills the three injected fields of a ThreadTabFragment, the category manager and the two
 * list-type and sort-type storages, from Dagger Provider objects. The injector is built once
 * through create or the constructor. injectMembers then asks each provider for a value on every
 * call, in a fixed order. The static inject methods set a single field each from a provider the
 * caller passes in.
 */
package com.cydanix.discussions.ui.tab;

import com.cydanix.discussions.helper.ThreadListTypeStorage;
import com.cydanix.discussions.helper.ThreadsSortTypeStorage;
import com.cydanix.discussions.java.categories.CategoryManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThreadTabFragment_MembersInjector
    implements MembersInjector<ThreadTabFragment> {
  private final Provider<CategoryManager> categoryManagerProvider;

  private final Provider<ThreadsSortTypeStorage> threadsSortTypeStorageProvider;

  private final Provider<ThreadListTypeStorage> threadListTypeStorageProvider;

  public ThreadTabFragment_MembersInjector(
      Provider<CategoryManager> categoryManagerProvider,
      Provider<ThreadsSortTypeStorage> threadsSortTypeStorageProvider,
      Provider<ThreadListTypeStorage> threadListTypeStorageProvider) {
    // These asserts only run when the JVM has assertions enabled. Otherwise a null provider is
    // stored as is and fails only later, at its first get() in injectMembers.
    assert categoryManagerProvider != null;
    this.categoryManagerProvider = categoryManagerProvider;
    assert threadsSortTypeStorageProvider != null;
    this.threadsSortTypeStorageProvider = threadsSortTypeStorageProvider;
    assert threadListTypeStorageProvider != null;
    this.threadListTypeStorageProvider = threadListTypeStorageProvider;
  }

  public static MembersInjector<ThreadTabFragment> create(
      Provider<CategoryManager> categoryManagerProvider,
      Provider<ThreadsSortTypeStorage> threadsSortTypeStorageProvider,
      Provider<ThreadListTypeStorage> threadListTypeStorageProvider) {
    return new ThreadTabFragment_MembersInjector(
        categoryManagerProvider, threadsSortTypeStorageProvider, threadListTypeStorageProvider);
  }

  @Override
  public void injectMembers(ThreadTabFragment instance) {
    // This null check is explicit, so a null fragment fails with this message before any provider
    // is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called once per field on every injection, so whether fragments share one object or
    // each get a new one depends on the provider, not on this class.
    instance.categoryManager = categoryManagerProvider.get();
    instance.threadsSortTypeStorage = threadsSortTypeStorageProvider.get();
    instance.threadListTypeStorage = threadListTypeStorageProvider.get();
  }

  /**
   * Unlike injectMembers, these static helpers do not check the instance, so a null fragment fails
   * with a plain NullPointerException at the field write.
   */
  public static void injectCategoryManager(
      ThreadTabFragment instance, Provider<CategoryManager> categoryManagerProvider) {
    instance.categoryManager = categoryManagerProvider.get();
  }

  public static void injectThreadsSortTypeStorage(
      ThreadTabFragment instance,
      Provider<ThreadsSortTypeStorage> threadsSortTypeStorageProvider) {
    instance.threadsSortTypeStorage = threadsSortTypeStorageProvider.get();
  }

  public static void injectThreadListTypeStorage(
      ThreadTabFragment instance,
      Provider<ThreadListTypeStorage> threadListTypeStorageProvider) {
    instance.threadListTypeStorage = threadListTypeStorageProvider.get();
  }
}
