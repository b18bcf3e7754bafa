/*
 * Builds ModerationStateManager through Dagger's Factory interface, pulling its request callable
 * factory, UI executor and follow manager from their providers.
 */
package com.cydanix.discussions.helper;

import com.cydanix.discussions.following.FollowManager;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class ModerationStateManager_Factory implements Factory<ModerationStateManager> {
    private final Provider<ModerationRequestCallableFactory>
            moderationRequestCallableFactoryProvider;

    private final Provider<Executor> uiExecutorProvider;

    private final Provider<FollowManager> followManagerProvider;

    public ModerationStateManager_Factory(
            Provider<ModerationRequestCallableFactory> moderationRequestCallableFactoryProvider,
            Provider<Executor> uiExecutorProvider,
            Provider<FollowManager> followManagerProvider) {
        // These assertions run only when the JVM has assertions enabled. Otherwise a null provider
        // surfaces as a NullPointerException on the first get call.
        assert moderationRequestCallableFactoryProvider != null;
        this.moderationRequestCallableFactoryProvider = moderationRequestCallableFactoryProvider;
        assert uiExecutorProvider != null;
        this.uiExecutorProvider = uiExecutorProvider;
        assert followManagerProvider != null;
        this.followManagerProvider = followManagerProvider;
    }

    @Override
    public ModerationStateManager get() {
        // Each call asks every provider again and returns a new manager, so this factory itself
        // shares no instance.
        return new ModerationStateManager(
                moderationRequestCallableFactoryProvider.get(),
                uiExecutorProvider.get(),
                followManagerProvider.get());
    }

    /**
     * Returns a new factory on each call, since each one holds its own set of providers.
     */
    public static Factory<ModerationStateManager> create(
            Provider<ModerationRequestCallableFactory> moderationRequestCallableFactoryProvider,
            Provider<Executor> uiExecutorProvider,
            Provider<FollowManager> followManagerProvider) {
        return new ModerationStateManager_Factory(
                moderationRequestCallableFactoryProvider,
                uiExecutorProvider,
                followManagerProvider);
    }
}
