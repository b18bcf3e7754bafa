/*
 * Immutable holder of an image address as text, plus the width and height at which to show it.
 */
package com.cydanix.api.model.image;

import org.jetbrains.annotations.NotNull;

/**
 * An image address resized for display, with the size in pixels that it will be shown at.
 */
public class OptimizedImage {
    @NotNull
    private final String uriString;

    private final int width;

    private final int height;

    /**
     * All three values are stored as given; the address is not parsed or checked.
     */
    public OptimizedImage(@NotNull String uriString, int width, int height) {
        this.uriString = uriString;
        this.width = width;
        this.height = height;
    }

    @NotNull
    public String getUriString() {
        return uriString;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
