/*
 * Maps the configuration's module type strings to enum values and back.
 */
package com.cydanix.singlewikia.module;

import org.jetbrains.annotations.Nullable;

/**
 * The kinds of module a wiki's configuration can list; each one's name is the "type" string that
 * the configuration gives it.
 */
public enum ModuleType {
    /**
     * The string is what the configuration sends and what toString returns.
     */
    HOME("home"),
    WIKI("wiki"),
    DISCUSSIONS("discussions"),
    /**
     * The configuration string is "videos", plural, so toString gives "videos", not "VIDEO" or
     * "video".
     */
    VIDEO("videos"),
    URL("url"),
    COMMUNITY("community"),
    PROFILE("profile");

    private final String name;

    ModuleType(String name) {
        this.name = name;
    }

    /**
     * Null for a type this version of the app doesn't know, so such a module is left out.
     */
    @Nullable
    public static ModuleType fromString(@Nullable String name) {
        // Case-insensitive: "Videos" gives VIDEO but "video" gives null. A null name matches
        // nothing, because equalsIgnoreCase(null) is false.
        for (ModuleType type : values()) {
            if (type.name.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Returns the configuration string, not the constant's name.
     */
    @Override
    public String toString() {
        return name;
    }
}
