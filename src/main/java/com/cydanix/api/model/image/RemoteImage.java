/*
 * Immutable record of an image's URL and pixel size on the server. It is Serializable, so it can
 * travel with other serialized state.
 */
package com.cydanix.api.model.image;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * An image already on the server, such as the one attached to a post being edited.
 */
public class RemoteImage implements Serializable {
    @NotNull
    private final String url;

    private final int width;

    private final int height;

    /**
     * Nothing is validated; the URL, width and height are kept exactly as passed.
     */
    public RemoteImage(@NotNull String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    @NotNull
    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
