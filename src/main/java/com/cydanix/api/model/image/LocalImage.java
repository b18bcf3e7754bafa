/*
 * Keeps a File built from a path, together with a MIME type and a pixel size. It is Serializable,
 * so it can be stored or passed on as a whole.
 */
package com.cydanix.api.model.image;

import java.io.File;
import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * An image file on the device, picked or resized for a post, with the type and size that the
 * upload needs.
 */
public class LocalImage implements Serializable {
    @NotNull
    private final File file;

    @NotNull
    private final String mimeType;

    /**
     * Width and height are stored in pixels exactly as passed; nothing here measures the file.
     */
    private final int width;

    private final int height;

    public LocalImage(@NotNull String path, @NotNull String mimeType, int width, int height) {
        // Only the File object is built here; the path is not checked, so a missing file shows up
        // only when something reads it.
        this.file = new File(path);
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
    }

    @NotNull
    public File getFile() {
        return file;
    }

    @NotNull
    public String getMimeType() {
        return mimeType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
