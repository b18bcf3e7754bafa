package com.cydanix.singlewikia.di.http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Marks the disk cache of the image client, apart from the general client's cache.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ImageCache {
}
