/*
 * Fills the three package-private @Inject fields of ConnectFragment — image provider, scheduler
 * provider and Google API client provider — each from its own Provider. injectMembers sets all
 * three at once after rejecting a null fragment. The static inject methods set one field each and
 * skip that check. Every assignment calls get on its provider at that moment, so the fragment
 * receives whatever the providers hand out then.
 */
package com.cydanix.library.ui.connect;

import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.library.ui.splash.ImageProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectFragment_MembersInjector implements MembersInjector<ConnectFragment> {
  private final Provider<ImageProvider> imageProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<GoogleApiClientProvider> googleApiClientProvider;

  public ConnectFragment_MembersInjector(
      Provider<ImageProvider> imageProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<GoogleApiClientProvider> googleApiClientProvider) {
    // A Java assert only checks when assertions are enabled; otherwise a null provider shows up
    // first when injection calls get.
    assert imageProvider != null;
    this.imageProvider = imageProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert googleApiClientProvider != null;
    this.googleApiClientProvider = googleApiClientProvider;
  }

  @Override
  public void injectMembers(ConnectFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are package-private in ConnectFragment, which is why this class must sit in the
    // same package to assign them.
    instance.imageProvider = imageProvider.get();
    instance.schedulerProvider = schedulerProvider.get();
    instance.googleApiClientProvider = googleApiClientProvider.get();
  }

  public static MembersInjector<ConnectFragment> create(
      Provider<ImageProvider> imageProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<GoogleApiClientProvider> googleApiClientProvider) {
    return new ConnectFragment_MembersInjector(imageProvider, schedulerProvider, googleApiClientProvider);
  }

  public static void injectImageProvider(
      ConnectFragment instance, Provider<ImageProvider> imageProvider) {
    instance.imageProvider = imageProvider.get();
  }

  public static void injectSchedulerProvider(
      ConnectFragment instance, Provider<SchedulerProvider> schedulerProvider) {
    instance.schedulerProvider = schedulerProvider.get();
  }

  public static void injectGoogleApiClientProvider(
      ConnectFragment instance, Provider<GoogleApiClientProvider> googleApiClientProvider) {
    instance.googleApiClientProvider = googleApiClientProvider.get();
  }
}
