/*
 * Supplies DefaultModerationRequestCallableFactory through Dagger's Factory interface. create
 * always hands out one shared, stateless factory instance, and each get call constructs a new
 * callable factory.
 */
package com.cydanix.discussions.helper;

import dagger.internal.Factory;

public final class DefaultModerationRequestCallableFactory_Factory
        implements Factory<DefaultModerationRequestCallableFactory> {
    private static final DefaultModerationRequestCallableFactory_Factory INSTANCE = new DefaultModerationRequestCallableFactory_Factory();

    @Override
    public DefaultModerationRequestCallableFactory get() {
        return new DefaultModerationRequestCallableFactory();
    }

    public static Factory<DefaultModerationRequestCallableFactory> create() {
        return INSTANCE;
    }
}
