/*
 * Cuts the package name after its last dot. A name without a dot comes back whole, because
 * lastIndexOf returns -1 and substring then starts at 0.
 */
package com.cydanix.tracker.util;

/**
 * The app tag names one app of the family: the last part of its package name, e.g. "foo" for
 * "com.example.app.foo".
 */
public final class PackageUtil {

    private PackageUtil() {
    }

    public static String getAppTag(String packageName) {
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }
}
