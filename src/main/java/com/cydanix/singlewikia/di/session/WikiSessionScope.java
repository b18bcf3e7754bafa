package com.cydanix.singlewikia.di.session;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Scope of a {@link WikiSessionComponent}: one instance per wiki, dropped when the session manager
 * starts a session for another wiki.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface WikiSessionScope {
}
