package com.appunite.rx.internal;

import java.util.Arrays;

/**
 * Stand-in for appunite rx-java-utils' Objects.
 */
public final class Objects {

    private Objects() {
    }

    public static int hashCode(Object... objects) {
        return Arrays.hashCode(objects);
    }
}
