/*
 * Dagger factory for NotificationCounter. Each get() resolves the request provider, the scheduler
 * and the site id in that order, hands them to UserSessionModule.provideUnreadNotificationManager
 * and rejects a null result. It keeps no result of its own, so reuse across calls depends only on
 * how Dagger wraps this factory.
 */
package com.cydanix.singlewikia.di.session;

import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.singlewikia.notifications.NotificationCounter;
import com.cydanix.singlewikia.notifications.NotificationsRequestProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserSessionModule_ProvideUnreadNotificationManagerFactory implements Factory<NotificationCounter> {
  private final UserSessionModule module;

  private final Provider<NotificationsRequestProvider> notificationsRequestProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<String> siteIdProvider;

  public UserSessionModule_ProvideUnreadNotificationManagerFactory(UserSessionModule module, Provider<NotificationsRequestProvider> notificationsRequestProvider, Provider<SchedulerProvider> schedulerProvider, Provider<String> siteIdProvider) {  
    // These asserts are checked only when the JVM runs with assertions enabled; otherwise a null
    // argument shows up at get().
    assert module != null;
    this.module = module;
    assert notificationsRequestProvider != null;
    this.notificationsRequestProvider = notificationsRequestProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert siteIdProvider != null;
    this.siteIdProvider = siteIdProvider;
  }

  @Override
  public NotificationCounter get() {  
    // All three providers are resolved even when the module returns EmptyNotificationCounter,
    // since the user-id check happens inside the module; a null return throws NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(
    module.provideUnreadNotificationManager(notificationsRequestProvider.get(), schedulerProvider.get(), siteIdProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationCounter> create(UserSessionModule module, Provider<NotificationsRequestProvider> notificationsRequestProvider, Provider<SchedulerProvider> schedulerProvider, Provider<String> siteIdProvider) {  
    return new UserSessionModule_ProvideUnreadNotificationManagerFactory(module, notificationsRequestProvider, schedulerProvider, siteIdProvider);
  }
}
