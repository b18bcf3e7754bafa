/*
 * Dagger Factory for NotificationsLoader. It keeps one Provider per constructor argument, and on
 * every get() it draws a value from each and builds a new loader. The site id comes through a
 * plain Provider<String>, so whatever binding is passed in as siteIdProvider decides which string
 * the loader sends as the site id.
 */
package com.cydanix.singlewikia.notifications;

import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.singlewikia.di.session.UserSessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsLoader_Factory implements Factory<NotificationsLoader> {
  private final Provider<NotificationsRequestProvider> requestProvider;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  private final Provider<String> siteIdProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public NotificationsLoader_Factory(
      Provider<NotificationsRequestProvider> requestProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<String> siteIdProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    // These checks run only when assertions are enabled in the JVM; otherwise a null provider is
    // stored and surfaces only when get() calls it.
    assert requestProvider != null;
    this.requestProvider = requestProvider;
    assert userSessionManagerProvider != null;
    this.userSessionManagerProvider = userSessionManagerProvider;
    assert siteIdProvider != null;
    this.siteIdProvider = siteIdProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public NotificationsLoader get() {
    // Each call builds a new loader; whether its arguments are shared between loaders depends on
    // the providers.
    return new NotificationsLoader(
        requestProvider.get(),
        userSessionManagerProvider.get(),
        siteIdProvider.get(),
        schedulerProvider.get());
  }

  /**
   * Same as calling the constructor, but typed as Factory<NotificationsLoader>.
   */
  public static Factory<NotificationsLoader> create(
      Provider<NotificationsRequestProvider> requestProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<String> siteIdProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new NotificationsLoader_Factory(
        requestProvider, userSessionManagerProvider, siteIdProvider, schedulerProvider);
  }
}
