package com.cydanix.singlewikia.di.http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Marks the HTTP client that Glide loads images with, apart from the app's general client.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ForGlide {
}
