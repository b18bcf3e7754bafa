/*
 * Converts both ways between method constants and their wire names. Matching is exact, so
 * parse("getTop") gives TOP while parse("gettop") and parse(null) both give null.
 */
package com.cydanix.api;

import org.jetbrains.annotations.Nullable;

/**
 * Methods of the wikia.php controllers; toString gives the value of the "method" query parameter.
 */
public enum Method {
    LIST("getList"),
    TOP("getTop"),
    DETAILS("getDetails");

    private final String value;

    Method(String value) {
        this.value = value;
    }

    /**
     * Null for a value that names none of these, so UrlBuilder leaves such a method out.
     */
    @Nullable
    public static Method parse(String value) {
        for (Method method : values()) {
            if (method.value.equals(value)) {
                return method;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return value;
    }
}
