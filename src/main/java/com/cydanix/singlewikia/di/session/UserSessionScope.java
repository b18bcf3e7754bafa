package com.cydanix.singlewikia.di.session;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Scope of a {@link UserSessionComponent}: one instance per user and site session, dropped when
 * the session manager starts a new session.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface UserSessionScope {
}
