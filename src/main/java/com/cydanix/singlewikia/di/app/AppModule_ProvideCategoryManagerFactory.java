/*
 * Produces CategoryManager by fetching the storage, the scheduler provider and the observable
 * factory from their providers. It then calls AppModule.provideCategoryManager, which fixes the
 * 24-hour span and takes the io and main schedulers from the scheduler provider. Each get repeats
 * this whole chain, since nothing is cached at this level. The constructor checks its four
 * references with assertions, which are skipped unless the runtime enables them.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.java.categories.CategoryStorage;
import com.cydanix.discussions.java.categories.DefaultCategoryListObservableFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideCategoryManagerFactory implements Factory<CategoryManager> {
  private final AppModule module;
  private final Provider<CategoryStorage> categoryStorageProvider;
  private final Provider<SchedulerProvider> schedulerProvider;
  private final Provider<DefaultCategoryListObservableFactory> categoryListObservableFactoryProvider;

  public AppModule_ProvideCategoryManagerFactory(AppModule module, Provider<CategoryStorage> categoryStorageProvider, Provider<SchedulerProvider> schedulerProvider, Provider<DefaultCategoryListObservableFactory> categoryListObservableFactoryProvider) {  
    assert module != null;
    this.module = module;
    assert categoryStorageProvider != null;
    this.categoryStorageProvider = categoryStorageProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert categoryListObservableFactoryProvider != null;
    this.categoryListObservableFactoryProvider = categoryListObservableFactoryProvider;
  }

  @Override
  public CategoryManager get() {  
    // The three providers are consulted left to right, storage first, on every call; a null from
    // the module throws with the given message.
    return Preconditions.checkNotNull(
        module.provideCategoryManager(categoryStorageProvider.get(), schedulerProvider.get(), categoryListObservableFactoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CategoryManager> create(AppModule module, Provider<CategoryStorage> categoryStorageProvider, Provider<SchedulerProvider> schedulerProvider, Provider<DefaultCategoryListObservableFactory> categoryListObservableFactoryProvider) {  
    return new AppModule_ProvideCategoryManagerFactory(module, categoryStorageProvider, schedulerProvider, categoryListObservableFactoryProvider);
  }
}
