/*
 * Wraps image resizing in an Rx Observable whose work runs on the computation scheduler when
 * subscribed. The Context is held weakly. If it has been collected by the time the work runs, the
 * input image is emitted unchanged. Otherwise FileUtils produces a resized file path. The
 * observable emits the input image if that path is the original file, or else a new LocalImage
 * built from the file's mime type and measured dimensions.
 */
package com.cydanix.discussions.utils;

import android.content.Context;

import com.cydanix.api.model.image.LocalImage;
import com.cydanix.commons.model.Size;
import com.cydanix.commons.utils.FileUtils;
import com.cydanix.discussions.java.presenter.ImageResizer;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

public class PostImageResizer implements ImageResizer {

    /**
     * A weak reference means a pending or queued resize does not keep the Context alive.
     */
    private WeakReference<Context> contextReference;

    public PostImageResizer(Context context) {
        contextReference = new WeakReference<>(context);
    }

    @Override
    public Observable<LocalImage> resizeImageToMaxSizeObservable(final LocalImage image, final int maxSize,
                                                                 final int quality) {
        Observable<LocalImage> observable = Observable.fromCallable(new Callable<LocalImage>() {
            @Override
            public LocalImage call() {
                LocalImage resizedImage;
                // The Context is read inside call, so its availability is checked when the work
                // runs, not when the observable is created.
                Context ctx = contextReference.get();

                if (ctx == null) {
                    resizedImage = image;
                } else {
                    String targetFile = FileUtils.getResizedImageFile(ctx, image.getFile().getPath(),
                                                                      maxSize, quality);
                    // The original file's plain path is passed in, but the result is compared with
                    // its absolute path. When the two are equal, the input LocalImage object is
                    // emitted as is.
                    if (targetFile.equals(image.getFile().getAbsolutePath())) {
                        resizedImage = image;
                    } else {
                        // If no mime type can be worked out for the file, the generic image type
                        // is used instead.
                        String mimeType = FileUtils.getMimeTypeOrDefault(targetFile, FileUtils.MIME_TYPE_IMAGE_GENERIC);
                        Size size = FileUtils.getImageSize(targetFile);
                        resizedImage = new LocalImage(targetFile, mimeType, size.getWidth(), size.getHeight());
                    }
                }

                return resizedImage;
            }
        });

        // subscribeOn puts the file work on the computation scheduler. The thread that receives
        // the result is left to the subscriber.
        return observable.subscribeOn(Schedulers.computation());
    }

}
