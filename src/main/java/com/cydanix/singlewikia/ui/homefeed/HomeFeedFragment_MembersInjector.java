/*
 * Dagger members injector for HomeFeedFragment. It sets six fields on the fragment. presenter,
 * moduleDataProvider and imageProvider receive instances resolved at injection time.
 * carouselScrollTimerProvider, feedAdsProvider and feedItemVariablesProvider receive the Provider
 * objects themselves, so the fragment resolves those later by calling get(). The static inject
 * methods set a single field each, in the same way.
 */
package com.cydanix.singlewikia.ui.homefeed;

import com.cydanix.commons.ads.AdsProvider;
import com.cydanix.library.ui.homefeed.CarouselScrollTimer;
import com.cydanix.library.ui.homefeed.HomeFeedPresenter;
import com.cydanix.library.ui.homefeed.ModuleDataProvider;
import com.cydanix.library.ui.splash.ImageProvider;
import com.cydanix.singlewikia.ab.FeedItemVariablesProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFeedFragment_MembersInjector implements MembersInjector<HomeFeedFragment> {
  private final Provider<HomeFeedPresenter> presenterProvider;
  private final Provider<ModuleDataProvider> moduleDataProvider;
  private final Provider<CarouselScrollTimer> carouselScrollTimerProvider;
  private final Provider<ImageProvider> imageProvider;
  private final Provider<AdsProvider> feedAdsProvider;
  private final Provider<FeedItemVariablesProvider> feedItemVariablesProvider;

  public HomeFeedFragment_MembersInjector(
      Provider<HomeFeedPresenter> presenterProvider,
      Provider<ModuleDataProvider> moduleDataProvider,
      Provider<CarouselScrollTimer> carouselScrollTimerProvider,
      Provider<ImageProvider> imageProvider,
      Provider<AdsProvider> feedAdsProvider,
      Provider<FeedItemVariablesProvider> feedItemVariablesProvider) {  
    // These asserts run only with JVM assertions enabled. Otherwise a null provider surfaces as a
    // NullPointerException during injection.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert moduleDataProvider != null;
    this.moduleDataProvider = moduleDataProvider;
    assert carouselScrollTimerProvider != null;
    this.carouselScrollTimerProvider = carouselScrollTimerProvider;
    assert imageProvider != null;
    this.imageProvider = imageProvider;
    assert feedAdsProvider != null;
    this.feedAdsProvider = feedAdsProvider;
    assert feedItemVariablesProvider != null;
    this.feedItemVariablesProvider = feedItemVariablesProvider;
  }

  public static MembersInjector<HomeFeedFragment> create(
      Provider<HomeFeedPresenter> presenterProvider,
      Provider<ModuleDataProvider> moduleDataProvider,
      Provider<CarouselScrollTimer> carouselScrollTimerProvider,
      Provider<ImageProvider> imageProvider,
      Provider<AdsProvider> feedAdsProvider,
      Provider<FeedItemVariablesProvider> feedItemVariablesProvider) {  
    return new HomeFeedFragment_MembersInjector(
        presenterProvider,
        moduleDataProvider,
        carouselScrollTimerProvider,
        imageProvider,
        feedAdsProvider,
        feedItemVariablesProvider);
  }

  @Override
  public void injectMembers(HomeFeedFragment instance) {  
    // A null fragment is rejected explicitly, so the failure names the cause rather than coming
    // from a field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // presenterProvider.get() is called during injection, so whatever the provider does to create
    // the presenter happens at this point.
    instance.presenter = presenterProvider.get();
    instance.moduleDataProvider = moduleDataProvider.get();
    // The Provider itself is stored, so a scroll timer is obtained only when the fragment calls
    // get(), and possibly a new one on each call, depending on the provider's scope.
    instance.carouselScrollTimerProvider = carouselScrollTimerProvider;
    instance.imageProvider = imageProvider.get();
    // feedAdsProvider is a javax Provider of AdsProvider, not an AdsProvider, so the fragment must
    // call get() on it.
    instance.feedAdsProvider = feedAdsProvider;
    instance.feedItemVariablesProvider = feedItemVariablesProvider;
  }

  public static void injectPresenter(
      HomeFeedFragment instance, Provider<HomeFeedPresenter> presenterProvider) {
    // This uses the same resolve-now rule as injectMembers, so a caller gets the same field state
    // either way.
    instance.presenter = presenterProvider.get();
  }

  public static void injectModuleDataProvider(
      HomeFeedFragment instance, Provider<ModuleDataProvider> moduleDataProvider) {
    instance.moduleDataProvider = moduleDataProvider.get();
  }

  public static void injectCarouselScrollTimerProvider(
      HomeFeedFragment instance, Provider<CarouselScrollTimer> carouselScrollTimerProvider) {
    // This stores the Provider unresolved, matching injectMembers.
    instance.carouselScrollTimerProvider = carouselScrollTimerProvider;
  }

  public static void injectImageProvider(
      HomeFeedFragment instance, Provider<ImageProvider> imageProvider) {
    instance.imageProvider = imageProvider.get();
  }

  public static void injectFeedAdsProvider(
      HomeFeedFragment instance, Provider<AdsProvider> feedAdsProvider) {
    instance.feedAdsProvider = feedAdsProvider;
  }

  public static void injectFeedItemVariablesProvider(
      HomeFeedFragment instance, Provider<FeedItemVariablesProvider> feedItemVariablesProvider) {
    instance.feedItemVariablesProvider = feedItemVariablesProvider;
  }
}
