package com.appunite.rx.internal;

/**
 * Stand-in for appunite rx-java-utils' Preconditions.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
