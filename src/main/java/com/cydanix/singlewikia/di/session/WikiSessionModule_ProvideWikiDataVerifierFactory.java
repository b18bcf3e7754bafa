/*
 * Dagger factory for WikiDataVerifier, a type from this same package; get() takes no dependencies
 * and only calls WikiSessionModule.provideWikiDataVerifier.
 */
package com.cydanix.singlewikia.di.session;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WikiSessionModule_ProvideWikiDataVerifierFactory implements Factory<WikiDataVerifier> {
  private final WikiSessionModule module;

  public WikiSessionModule_ProvideWikiDataVerifierFactory(WikiSessionModule module) {  
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public WikiDataVerifier get() {  
    // A null from the module throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
    module.provideWikiDataVerifier(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WikiDataVerifier> create(WikiSessionModule module) {  
    return new WikiSessionModule_ProvideWikiDataVerifierFactory(module);
  }
}
