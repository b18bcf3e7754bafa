/*
 * Declares a javax.inject scope annotation; bindings marked with it get one instance per component
 * carrying it.
 */
package com.cydanix.singlewikia.di.scope;

import javax.inject.Scope;

@Scope
public @interface ActivityScope {
}
