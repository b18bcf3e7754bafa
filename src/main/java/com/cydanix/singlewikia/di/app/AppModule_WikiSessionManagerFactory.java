/*
 * Supplies WikiSessionManager by taking a WikiSessionComponent.Builder from its provider and
 * handing it to AppModule.wikiSessionManager. A builder is fetched on every get(), so each module
 * call receives whatever the builder provider yields at that moment.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.singlewikia.di.session.WikiSessionComponent;
import com.cydanix.singlewikia.di.session.WikiSessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_WikiSessionManagerFactory implements Factory<WikiSessionManager> {
    private final AppModule module;

    private final Provider<WikiSessionComponent.Builder> builderProvider;

    public AppModule_WikiSessionManagerFactory(AppModule module, Provider<WikiSessionComponent.Builder> builderProvider) {
        assert module != null;
        this.module = module;
        assert builderProvider != null;
        this.builderProvider = builderProvider;
    }

    @Override
    public WikiSessionManager get() {
        // A null result from the module raises NullPointerException with the message given here
        // rather than being injected.
        return Preconditions.checkNotNull(module.wikiSessionManager(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<WikiSessionManager> create(AppModule module, Provider<WikiSessionComponent.Builder> builderProvider) {
        return new AppModule_WikiSessionManagerFactory(module, builderProvider);
    }
}
