/*
 * Sets the googleApiClientProvider field of a SettingsFragment from a Provider. It offers an
 * instance method that rejects a null fragment and a static helper that does the same field write
 * without that check.
 */
package com.cydanix.singlewikia.ui;

import com.cydanix.library.ui.connect.GoogleApiClientProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
    private final Provider<GoogleApiClientProvider> googleApiClientProvider;

    public SettingsFragment_MembersInjector(Provider<GoogleApiClientProvider> googleApiClientProvider) {
        // The assert runs only when JVM assertions are enabled.
        assert (googleApiClientProvider != null);
        this.googleApiClientProvider = googleApiClientProvider;
    }

    public static MembersInjector<SettingsFragment> create(Provider<GoogleApiClientProvider> googleApiClientProvider) {
        return new SettingsFragment_MembersInjector(googleApiClientProvider);
    }

    @Override
    public void injectMembers(SettingsFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each call asks the Provider again. Whether this returns the same object depends on
            // how the provider is bound.
            instance.googleApiClientProvider = this.googleApiClientProvider.get();
        }
    }

    /**
     * A null instance throws NullPointerException at the field write.
     */
    public static void injectGoogleApiClientProvider(SettingsFragment instance, Provider<GoogleApiClientProvider> googleApiClientProvider) {
        instance.googleApiClientProvider = googleApiClientProvider.get();
    }
}
