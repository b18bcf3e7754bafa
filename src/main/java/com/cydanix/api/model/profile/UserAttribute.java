/*
 * An immutable pair of name and value strings, both stored as given and possibly null.
 */
package com.cydanix.api.model.profile;

/**
 * One name/value pair of a user's attributes, as listed under "_embedded"."properties".
 */
public class UserAttribute {
    private final String name;

    private final String value;

    public UserAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    /**
     * Text as received; no type conversion happens here.
     */
    public String getValue() {
        return value;
    }
}
