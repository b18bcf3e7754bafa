/*
 * Supplies NotificationsUrlHelper objects to Dagger through one shared factory that holds no
 * state; create always returns that instance, while get builds a new helper on each call.
 */
package com.cydanix.singlewikia.notifications;

import dagger.internal.Factory;

public final class NotificationsUrlHelper_Factory implements Factory<NotificationsUrlHelper> {
  private static final NotificationsUrlHelper_Factory INSTANCE = new NotificationsUrlHelper_Factory();

  @Override
  public NotificationsUrlHelper get() {
    return new NotificationsUrlHelper();
  }

  public static Factory<NotificationsUrlHelper> create() {
    return INSTANCE;
  }
}
