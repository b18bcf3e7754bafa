/*
 * Gives two argument checks that throw on null or empty input and otherwise return the argument
 * unchanged.
 */
package com.cydanix.api.util;

import java.util.Collection;

/**
 * Checks that Guava's Preconditions lacks: non-empty strings and collections, returned as given so
 * that they can be assigned in one line.
 */
public final class Preconditions {

    /**
     * The class has only static methods, so no instance is ever made.
     */
    private Preconditions() {
    }

    /**
     * @throws NullPointerException when value is null
     * @throws IllegalArgumentException when value is empty
     */
    public static String checkNotEmpty(String value) {
        // Null is tested before isEmpty, so a null argument raises this NullPointerException with
        // its message rather than one from the isEmpty call.
        if (value == null) {
            throw new NullPointerException("String is null");
        }
        if (value.isEmpty()) {
            throw new IllegalArgumentException("String is empty");
        }
        return value;
    }

    /**
     * @throws NullPointerException when collection is null
     * @throws IllegalArgumentException when collection is empty
     */
    public static <T extends Collection<?>> T checkNotEmpty(T collection) {
        if (collection == null) {
            throw new NullPointerException("Collection is null");
        }
        if (collection.isEmpty()) {
            throw new IllegalArgumentException("Collection is empty");
        }
        return collection;
    }
}
