/*
 * Builds AvatarImageResizer instances from a Context provider for dependency injection; each get
 * call creates a new resizer with the Context that the provider returns at that moment.
 */
package com.cydanix.library.profile;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AvatarImageResizer_Factory implements Factory<AvatarImageResizer> {
  private final Provider<Context> contextProvider;

  public AvatarImageResizer_Factory(Provider<Context> contextProvider) {  
    // Checked only when assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AvatarImageResizer get() {  
    return new AvatarImageResizer(contextProvider.get());
  }

  public static Factory<AvatarImageResizer> create(Provider<Context> contextProvider) {  
    return new AvatarImageResizer_Factory(contextProvider);
  }
}
