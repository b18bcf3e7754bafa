package com.cydanix.singlewikia.push;

import org.jetbrains.annotations.Nullable;

/**
 * The device's push registration token.
 */
public interface TokenProvider {

    /**
     * Null or empty while the device has no token yet.
     */
    @Nullable
    String getToken();
}
