/*
 * Builds ProfileUpdater instances for dependency injection from a ProfileService provider and an
 * AvatarImageResizer provider; each get call asks both providers for a value and creates a new
 * updater with them.
 */
package com.cydanix.library.profile;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileUpdater_Factory implements Factory<ProfileUpdater> {
  private final Provider<ProfileService> profileServiceProvider;

  private final Provider<AvatarImageResizer> avatarImageResizerProvider;

  public ProfileUpdater_Factory(
      Provider<ProfileService> profileServiceProvider,
      Provider<AvatarImageResizer> avatarImageResizerProvider) {  
    // Checked only when assertions are enabled; otherwise a null provider fails on the first get
    // call.
    assert profileServiceProvider != null;
    this.profileServiceProvider = profileServiceProvider;
    assert avatarImageResizerProvider != null;
    this.avatarImageResizerProvider = avatarImageResizerProvider;
  }

  @Override
  public ProfileUpdater get() {  
    return new ProfileUpdater(profileServiceProvider.get(), avatarImageResizerProvider.get());
  }

  public static Factory<ProfileUpdater> create(
      Provider<ProfileService> profileServiceProvider,
      Provider<AvatarImageResizer> avatarImageResizerProvider) {  
    return new ProfileUpdater_Factory(profileServiceProvider, avatarImageResizerProvider);
  }
}
