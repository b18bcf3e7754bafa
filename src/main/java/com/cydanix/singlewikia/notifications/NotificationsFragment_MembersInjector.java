/*
 * Fills a notifications fragment's presenter field from a provider, asking the provider again on
 * every injection. injectMembers rejects a null fragment, while the static injectPresenter has no
 * null check.
 */
package com.cydanix.singlewikia.notifications;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationsFragment_MembersInjector implements MembersInjector<NotificationsFragment> {
  private final Provider<NotificationsPresenter> presenterProvider;

  public NotificationsFragment_MembersInjector(Provider<NotificationsPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NotificationsFragment> create(Provider<NotificationsPresenter> presenterProvider) {  
    return new NotificationsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NotificationsFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // There is one provider call per injection. Whether it returns a new or a shared presenter
    // depends on how the provider is scoped.
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(NotificationsFragment instance, Provider<NotificationsPresenter> presenterProvider) {  
    instance.presenter = presenterProvider.get();
  }
}
