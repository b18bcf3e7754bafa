/*
 * Exposes the GoogleClientId returned by AppModule.provideGoogleClientId; each get() asks the
 * module again, since this class stores no result.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.library.ui.connect.GoogleClientId;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideGoogleClientIdFactory implements Factory<GoogleClientId> {
  private final AppModule module;

  public AppModule_ProvideGoogleClientIdFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public GoogleClientId get() {
    // checkNotNull throws NullPointerException if the module returns null.
    return Preconditions.checkNotNull(
        module.provideGoogleClientId(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GoogleClientId> create(AppModule module) {
    return new AppModule_ProvideGoogleClientIdFactory(module);
  }
}
