/*
 * Dagger qualifier that separates curated-feed bindings from other bindings of the same type.
 */
package com.cydanix.singlewikia.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface CuratedFeed {
}
