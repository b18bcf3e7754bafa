/*
 * Lets fragments reach the application's ComponentStateManager without depending on a concrete
 * application class.
 */
package com.cydanix.commons.di;

/**
 * Implemented by the application, which owns the one {@link ComponentStateManager}.
 */
public interface ComponentStateProvider {

    ComponentStateManager getComponentStateManager();
}
