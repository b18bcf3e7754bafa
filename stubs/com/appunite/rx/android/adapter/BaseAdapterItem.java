package com.appunite.rx.android.adapter;

import javax.annotation.Nonnull;

/**
 * Stand-in for appunite rx-android-utils' BaseAdapterItem: an item of a universal adapter that
 * can tell whether another item is the same row (matches) and whether it shows the same content
 * (same).
 */
public interface BaseAdapterItem {

    long adapterId();

    boolean matches(@Nonnull BaseAdapterItem item);

    boolean same(@Nonnull BaseAdapterItem item);
}
