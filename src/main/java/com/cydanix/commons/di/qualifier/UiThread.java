package com.cydanix.commons.di.qualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Runtime-retained qualifier, so injection can tell this binding apart from others of the same
 * type.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface UiThread {

}
