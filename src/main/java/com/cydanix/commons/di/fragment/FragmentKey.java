/*
 * Allowed only on methods; Dagger uses the annotated method's class value as that entry's key when
 * it builds the map.
 */
package com.cydanix.commons.di.fragment;

import android.support.v4.app.Fragment;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

import dagger.MapKey;

/**
 * Map key of the fragment component builders: the fragment class that a builder serves.
 */
@MapKey
@Target(ElementType.METHOD)
public @interface FragmentKey {
    Class<? extends Fragment> value();
}
