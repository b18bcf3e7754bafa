/*
 * An enum whose constants carry the text sent for them; DISCUSSIONS is its only constant.
 */
package com.cydanix.api.model.permissions;

/**
 * The part of a wiki that a user's permissions are asked for; toString gives the value of the
 * scope parameter.
 */
public enum PermissionsScope {
    DISCUSSIONS("discussions");

    private final String value;

    PermissionsScope(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Returns the lower-case value, not the constant name that name() gives.
        return value;
    }
}
