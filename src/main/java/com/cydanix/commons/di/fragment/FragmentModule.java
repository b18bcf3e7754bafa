/*
 * Generic Dagger module holding the fragment passed at construction; provideFragment binds it
 * under its own type T, and subclasses may add bindings that read the protected field.
 */
package com.cydanix.commons.di.fragment;

import android.support.v4.app.Fragment;

import dagger.Module;
import dagger.Provides;

/**
 * Base module of a fragment subcomponent: it hands the fragment it was built with to the graph.
 */
@Module
public class FragmentModule<T extends Fragment> {

    protected final T fragment;

    public FragmentModule(T fragment) {
        this.fragment = fragment;
    }

    @Provides
    public T provideFragment() {
        return fragment;
    }
}
