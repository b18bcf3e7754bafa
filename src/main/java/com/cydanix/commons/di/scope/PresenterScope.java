package com.cydanix.commons.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Scope of a fragment component kept by the ComponentStateManager: a binding marked with it
 * yields one instance per component, so the presenter outlives the fragment's re-creation.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PresenterScope {
}
