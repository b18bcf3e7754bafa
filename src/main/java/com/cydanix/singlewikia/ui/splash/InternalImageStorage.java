/*
 * Stores each image as a file in an "images" subdirectory of the given directory and records its
 * source URL in SharedPreferences under a per-key entry. An image counts as stored only when both
 * the file and its URL entry exist. saveImage writes the URL only after the rename has succeeded,
 * so a stored URL always follows a complete file. Every public method synchronizes on the
 * instance, so within one instance a save and a lookup never interleave.
 */
package com.cydanix.singlewikia.ui.splash;

import android.content.SharedPreferences;

import com.google.common.io.Files;
import com.cydanix.library.ui.splash.ImageStorage;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the images in a directory of the app's internal storage, one file per key, and the URL of
 * each in the preferences. The file is written under a temporary name first, so a half-written
 * image is never taken for a stored one.
 */
public class InternalImageStorage implements ImageStorage {

    private static final String IMAGES_DIRECTORY = "images";
    private static final String KEY_IMAGE_URL_PREFIX = "stored_image_url_";
    private static final String TEMPORARY_SUFFIX = ".tmp";

    private final File imagesDirectory;
    private final SharedPreferences preferences;

    public InternalImageStorage(@NotNull File filesDir, @NotNull SharedPreferences preferences) {
        this.imagesDirectory = new File(filesDir, IMAGES_DIRECTORY);
        this.preferences = preferences;
    }

    @Nullable
    @Override
    public synchronized File getImage(String key) {
        final File image = getImageFile(key);
        // Both conditions must hold. A file without its URL entry, as left when the process dies
        // between the rename and the commit, counts as absent. So does a URL whose file has been
        // removed.
        return getImageUrl(key) != null && image.isFile() ? image : null;
    }

    @Nullable
    @Override
    public synchronized String getImageUrl(String key) {
        return preferences.getString(KEY_IMAGE_URL_PREFIX + key, null);
    }

    @Override
    public synchronized File saveImage(String key, String imageUrl, byte[] image) throws IOException {
        // isDirectory is checked first because mkdirs returns false for a directory that already
        // exists, and that would throw here on every save after the first.
        if (!imagesDirectory.isDirectory() && !imagesDirectory.mkdirs()) {
            throw new IOException("Cannot create " + imagesDirectory);
        }
        final File imageFile = getImageFile(key);
        // For key "abc" the temporary file is "abc.tmp". A file name built by getImageFile never
        // contains '.', so a temporary name cannot match another key's image file.
        final File temporaryFile = new File(imagesDirectory, imageFile.getName() + TEMPORARY_SUFFIX);
        Files.write(image, temporaryFile);
        // On failure the temporary file is deleted and the URL entry is left as it was, so an
        // earlier stored image is still reported for this key.
        if (!temporaryFile.renameTo(imageFile)) {
            temporaryFile.delete();
            throw new IOException("Cannot store the image of " + key + " in " + imageFile);
        }
        // commit, not apply: the caller reads the image back at once, possibly from another
        // thread.
        preferences.edit().putString(KEY_IMAGE_URL_PREFIX + key, imageUrl).commit();
        return imageFile;
    }

    private File getImageFile(String key) {
        // Keys are wiki ids; anything that is not safe in a file name is replaced.
        return new File(imagesDirectory, key.replaceAll("[^A-Za-z0-9_-]", "_"));
    }
}
