/*
 * Dagger factory for FandomRequestProvider. The provider has no dependencies, so create returns
 * one shared factory, yet each get call constructs a new provider.
 */
package com.cydanix.api.provider;

import dagger.internal.Factory;

public final class FandomRequestProvider_Factory
    implements Factory<FandomRequestProvider> {
    private static final FandomRequestProvider_Factory INSTANCE =
        new FandomRequestProvider_Factory();

    @Override
    public FandomRequestProvider get() {
        return new FandomRequestProvider();
    }

    public static Factory<FandomRequestProvider> create() {
        return INSTANCE;
    }
}
