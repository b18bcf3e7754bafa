package com.cydanix.discussions.java.presenter;

import com.cydanix.api.model.image.LocalImage;

import rx.Observable;

/**
 * Shrinks a picked image before it is uploaded with a post.
 */
public interface ImageResizer {

    /**
     * Emits the image scaled so that its longer side is at most maxSize pixels, saved with the
     * given JPEG quality, or the image itself when it is small enough.
     */
    Observable<LocalImage> resizeImageToMaxSizeObservable(LocalImage image, int maxSize, int quality);
}
