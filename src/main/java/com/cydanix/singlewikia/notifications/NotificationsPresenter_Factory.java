/*
 * Dagger Factory for NotificationsPresenter. Each get() draws from all three providers and builds
 * a new presenter, so every instance starts unstarted, with an empty list, and loads its own first
 * page.
 */
package com.cydanix.singlewikia.notifications;

import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.singlewikia.di.session.UserSessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsPresenter_Factory implements Factory<NotificationsPresenter> {
  private final Provider<NotificationsLoader> loaderProvider;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public NotificationsPresenter_Factory(
      Provider<NotificationsLoader> loaderProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    // These checks run only with assertions enabled; otherwise a null provider fails first when
    // get() calls it.
    assert loaderProvider != null;
    this.loaderProvider = loaderProvider;
    assert userSessionManagerProvider != null;
    this.userSessionManagerProvider = userSessionManagerProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public NotificationsPresenter get() {
    return new NotificationsPresenter(
        loaderProvider.get(), userSessionManagerProvider.get(), schedulerProvider.get());
  }

  /**
   * Same as the constructor, typed as Factory<NotificationsPresenter>.
   */
  public static Factory<NotificationsPresenter> create(
      Provider<NotificationsLoader> loaderProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new NotificationsPresenter_Factory(
        loaderProvider, userSessionManagerProvider, schedulerProvider);
  }
}
