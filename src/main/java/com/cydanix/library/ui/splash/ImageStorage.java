package com.cydanix.library.ui.splash;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.Nullable;

/**
 * Keeps downloaded images on the device under a key (e.g. a wiki id), with the URL that each was
 * downloaded from.
 */
public interface ImageStorage {

    /**
     * The stored image of the key, or null when none is stored (or its file is gone).
     */
    @Nullable
    File getImage(String key);

    /**
     * The URL that the stored image of the key came from, or null when none is stored.
     */
    @Nullable
    String getImageUrl(String key);

    /**
     * Stores the image's bytes under the key, in place of any earlier image of the key.
     *
     * @return the stored file
     */
    File saveImage(String key, String imageUrl, byte[] image) throws IOException;
}
