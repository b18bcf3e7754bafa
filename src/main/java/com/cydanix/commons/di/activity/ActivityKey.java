/*
 * Allowed only on methods; Dagger uses the annotated method's class value as that entry's key when
 * it builds the map.
 */
package com.cydanix.commons.di.activity;

import android.app.Activity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

import dagger.MapKey;

/**
 * Map key of the activity component builders: the activity class that a builder serves.
 */
@MapKey
@Target(ElementType.METHOD)
public @interface ActivityKey {
    Class<? extends Activity> value();
}
