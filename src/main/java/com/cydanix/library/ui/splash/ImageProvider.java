package com.cydanix.library.ui.splash;

import java.io.File;

import rx.Observable;

/**
 * The wiki's promotional image, kept on the device: the splash fetches it, and the log-in and
 * feed screens show it.
 */
public interface ImageProvider {

    /**
     * Emits whether the image is already on the device, without fetching it.
     */
    Observable<Boolean> isImageCached();

    /**
     * Emits the image's file: at once when it is on the device, else once fetched and stored. Fails
     * when it cannot be fetched, and completes empty when the wiki has no image.
     */
    Observable<File> loadImage();
}
