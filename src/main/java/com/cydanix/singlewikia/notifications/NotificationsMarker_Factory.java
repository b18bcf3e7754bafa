/*
 * Dagger Factory for NotificationsMarker. It keeps one Provider per constructor argument, and on
 * every get() it draws a value from each and builds a new marker. Read marks therefore live only
 * in the marker instance a caller holds on to, not in the factory.
 */
package com.cydanix.singlewikia.notifications;

import com.cydanix.commons.scheduler.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsMarker_Factory implements Factory<NotificationsMarker> {
  private final Provider<NotificationsRequestProvider> requestProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<String> siteIdProvider;

  private final Provider<NotificationsUrlHelper> urlHelperProvider;

  public NotificationsMarker_Factory(
      Provider<NotificationsRequestProvider> requestProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<String> siteIdProvider,
      Provider<NotificationsUrlHelper> urlHelperProvider) {
    // These checks run only with assertions enabled; without them, a null provider fails first
    // inside get().
    assert requestProvider != null;
    this.requestProvider = requestProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert siteIdProvider != null;
    this.siteIdProvider = siteIdProvider;
    assert urlHelperProvider != null;
    this.urlHelperProvider = urlHelperProvider;
  }

  @Override
  public NotificationsMarker get() {
    // Arguments go in the marker constructor's order: request provider, scheduler provider, site
    // id, URL helper.
    return new NotificationsMarker(
        requestProvider.get(), schedulerProvider.get(), siteIdProvider.get(), urlHelperProvider.get());
  }

  public static Factory<NotificationsMarker> create(
      Provider<NotificationsRequestProvider> requestProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<String> siteIdProvider,
      Provider<NotificationsUrlHelper> urlHelperProvider) {
    return new NotificationsMarker_Factory(
        requestProvider, schedulerProvider, siteIdProvider, urlHelperProvider);
  }
}
