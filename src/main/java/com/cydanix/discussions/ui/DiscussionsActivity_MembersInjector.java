/*
 * Fills DiscussionsActivity's three injected fields from Dagger providers. injectMembers asks each
 * provider for an instance on every call, so whether instances are shared depends on how the
 * component scopes them. The static inject methods set one field from a given provider, and create
 * is a factory with the same effect as the constructor.
 */
package com.cydanix.discussions.ui;

import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.discussions.helper.ThreadListTypeStorage;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscussionsActivity_MembersInjector
        implements MembersInjector<DiscussionsActivity> {
  private final Provider<InviteFriendsBridge> inviteFriendsBridgeProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<ThreadListTypeStorage> threadListTypeStorageProvider;

  public DiscussionsActivity_MembersInjector(
      Provider<InviteFriendsBridge> inviteFriendsBridgeProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<ThreadListTypeStorage> threadListTypeStorageProvider) {  
    // These asserts only run when assertions are enabled. Otherwise a null provider is stored and
    // fails later, on get().
    assert inviteFriendsBridgeProvider != null;
    this.inviteFriendsBridgeProvider = inviteFriendsBridgeProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert threadListTypeStorageProvider != null;
    this.threadListTypeStorageProvider = threadListTypeStorageProvider;
  }

  public static MembersInjector<DiscussionsActivity> create(
      Provider<InviteFriendsBridge> inviteFriendsBridgeProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<ThreadListTypeStorage> threadListTypeStorageProvider) {
    return new DiscussionsActivity_MembersInjector(
        inviteFriendsBridgeProvider, schedulerProvider, threadListTypeStorageProvider);
  }

  @Override
  public void injectMembers(DiscussionsActivity instance) {
    // A null activity is rejected up front with a clear message, before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get() is called once per injection, in the same order as the constructor
    // parameters.
    instance.inviteFriendsBridge = inviteFriendsBridgeProvider.get();
    instance.schedulerProvider = schedulerProvider.get();
    instance.threadListTypeStorage = threadListTypeStorageProvider.get();
  }

  public static void injectInviteFriendsBridge(
      DiscussionsActivity instance, Provider<InviteFriendsBridge> inviteFriendsBridgeProvider) {
    instance.inviteFriendsBridge = inviteFriendsBridgeProvider.get();
  }

  public static void injectSchedulerProvider(
      DiscussionsActivity instance, Provider<SchedulerProvider> schedulerProvider) {
    instance.schedulerProvider = schedulerProvider.get();
  }

  public static void injectThreadListTypeStorage(
      DiscussionsActivity instance, Provider<ThreadListTypeStorage> threadListTypeStorageProvider) {
    instance.threadListTypeStorage = threadListTypeStorageProvider.get();
  }
}
