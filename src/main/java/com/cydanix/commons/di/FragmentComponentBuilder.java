/*
 * Builder contract for a Dagger subcomponent: module takes the fragment module and returns the
 * builder for chaining, then build creates the component.
 */
package com.cydanix.commons.di;

import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;

/**
 * Common shape of every fragment subcomponent builder, so that the application can keep them all
 * in one map keyed by fragment class.
 */
public interface FragmentComponentBuilder<M extends FragmentModule, C extends FragmentComponent> {

    FragmentComponentBuilder<M, C> module(M module);

    C build();
}
