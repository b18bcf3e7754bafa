/*
 * Dagger-style members injector for SplashActivity. It holds one Provider per injected field, and
 * injectMembers asks each provider for an instance and assigns it to the activity's
 * package-private field. The static create factory builds the injector, and the static per-field
 * methods do one assignment each. get() is called on every injection, so whether instances are
 * shared depends on the providers' scoping, not on this class.
 */
package com.cydanix.singlewikia.ui.splash;

import com.cydanix.library.ui.splash.ImageProvider;
import com.cydanix.singlewikia.ui.homefeed.CachedFeedRepository;
import com.cydanix.singlewikia.util.LaunchCounter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<CachedFeedRepository> cachedFeedRepositoryProvider;

  private final Provider<LaunchCounter> launchCounterProvider;

  private final Provider<ImageProvider> imageProvider;

  public SplashActivity_MembersInjector(
      Provider<CachedFeedRepository> cachedFeedRepositoryProvider,
      Provider<LaunchCounter> launchCounterProvider,
      Provider<ImageProvider> imageProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null provider is stored and
    // fails with a NullPointerException at the first injection.
    assert cachedFeedRepositoryProvider != null;
    this.cachedFeedRepositoryProvider = cachedFeedRepositoryProvider;
    assert launchCounterProvider != null;
    this.launchCounterProvider = launchCounterProvider;
    assert imageProvider != null;
    this.imageProvider = imageProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<CachedFeedRepository> cachedFeedRepositoryProvider,
      Provider<LaunchCounter> launchCounterProvider,
      Provider<ImageProvider> imageProvider) {
    return new SplashActivity_MembersInjector(
        cachedFeedRepositoryProvider, launchCounterProvider, imageProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // Fails at once with a descriptive message, instead of a bare NullPointerException at the
    // first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.cachedFeedRepository = cachedFeedRepositoryProvider.get();
    instance.launchCounter = launchCounterProvider.get();
    instance.imageProvider = imageProvider.get();
  }

  /**
   * Unlike injectMembers, these static methods do not check the instance for null.
   */
  public static void injectCachedFeedRepository(
      SplashActivity instance, Provider<CachedFeedRepository> cachedFeedRepositoryProvider) {
    instance.cachedFeedRepository = cachedFeedRepositoryProvider.get();
  }

  public static void injectLaunchCounter(
      SplashActivity instance, Provider<LaunchCounter> launchCounterProvider) {
    instance.launchCounter = launchCounterProvider.get();
  }

  public static void injectImageProvider(
      SplashActivity instance, Provider<ImageProvider> imageProvider) {
    instance.imageProvider = imageProvider.get();
  }
}
