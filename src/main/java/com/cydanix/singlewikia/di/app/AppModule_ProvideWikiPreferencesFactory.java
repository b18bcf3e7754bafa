/*
 * Supplies WikiPreferences on demand by resolving a Context from its provider and passing it to
 * AppModule.provideWikiPreferences. Each get() calls the module again and this class keeps no
 * instance of its own, so any reuse is decided by whoever holds the factory.
 */
package com.cydanix.singlewikia.di.app;

import android.content.Context;

import com.cydanix.singlewikia.config.WikiPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideWikiPreferencesFactory implements Factory<WikiPreferences> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    public AppModule_ProvideWikiPreferencesFactory(AppModule module, Provider<Context> contextProvider) {
        // These asserts run only when assertions are enabled, so a null argument can otherwise be
        // stored and fail later in get().
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public WikiPreferences get() {
        return Preconditions.checkNotNull(module.provideWikiPreferences(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<WikiPreferences> create(AppModule module, Provider<Context> contextProvider) {
        return new AppModule_ProvideWikiPreferencesFactory(module, contextProvider);
    }
}
