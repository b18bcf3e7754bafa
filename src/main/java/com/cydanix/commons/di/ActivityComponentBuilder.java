/*
 * Builder contract for a Dagger subcomponent: module takes the activity module and returns the
 * builder for chaining, then build creates the component.
 */
package com.cydanix.commons.di;

import com.cydanix.commons.di.activity.ActivityComponent;
import com.cydanix.commons.di.activity.ActivityModule;

/**
 * Common shape of every activity subcomponent builder, so that the application can keep them all
 * in one map keyed by activity class.
 */
public interface ActivityComponentBuilder<M extends ActivityModule, C extends ActivityComponent> {

    ActivityComponentBuilder<M, C> module(M module);

    C build();
}
