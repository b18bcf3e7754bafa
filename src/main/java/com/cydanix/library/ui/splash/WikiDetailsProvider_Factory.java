/*
 * Creates a new WikiDetailsProvider on each get(), asking the injected provider for an
 * OkHttpClient every time; create() is a static shortcut for the constructor.
 */
package com.cydanix.library.ui.splash;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class WikiDetailsProvider_Factory implements Factory<WikiDetailsProvider> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public WikiDetailsProvider_Factory(Provider<OkHttpClient> okHttpClientProvider) {
    // Checked only when assertions are enabled.
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public WikiDetailsProvider get() {
    return new WikiDetailsProvider(okHttpClientProvider.get());
  }

  public static Factory<WikiDetailsProvider> create(Provider<OkHttpClient> okHttpClientProvider) {
    return new WikiDetailsProvider_Factory(okHttpClientProvider);
  }
}
