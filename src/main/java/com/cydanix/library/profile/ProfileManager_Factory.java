/*
 * Builds ProfileManager instances for dependency injection from four providers: the account
 * manager, profile storage, profile updater and scheduler provider. The constructor only holds the
 * providers and does not call them. Each get call asks all four for a value and passes them to a
 * new ProfileManager in constructor order. create is a static shortcut to the constructor.
 */
package com.cydanix.library.profile;

import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.login.helper.ProfileStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileManager_Factory implements Factory<ProfileManager> {
  private final Provider<WikiaAccountManager> accountManagerProvider;

  private final Provider<ProfileStorage> profileStorageProvider;

  private final Provider<ProfileUpdater> profileUpdaterProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public ProfileManager_Factory(
      Provider<WikiaAccountManager> accountManagerProvider,
      Provider<ProfileStorage> profileStorageProvider,
      Provider<ProfileUpdater> profileUpdaterProvider,
      Provider<SchedulerProvider> schedulerProvider) {  
    // These null checks run only when assertions are enabled; otherwise a null provider fails
    // later, inside get.
    assert accountManagerProvider != null;
    this.accountManagerProvider = accountManagerProvider;
    assert profileStorageProvider != null;
    this.profileStorageProvider = profileStorageProvider;
    assert profileUpdaterProvider != null;
    this.profileUpdaterProvider = profileUpdaterProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ProfileManager get() {  
    // Argument order must match the ProfileManager constructor: account manager, storage, updater,
    // scheduler provider.
    return new ProfileManager(
        accountManagerProvider.get(),
        profileStorageProvider.get(),
        profileUpdaterProvider.get(),
        schedulerProvider.get());
  }

  public static Factory<ProfileManager> create(
      Provider<WikiaAccountManager> accountManagerProvider,
      Provider<ProfileStorage> profileStorageProvider,
      Provider<ProfileUpdater> profileUpdaterProvider,
      Provider<SchedulerProvider> schedulerProvider) {  
    return new ProfileManager_Factory(
        accountManagerProvider, profileStorageProvider, profileUpdaterProvider, schedulerProvider);
  }
}
