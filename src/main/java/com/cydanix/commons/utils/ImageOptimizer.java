/*
 * Computes the display width and height for an image from its original size and a target that is a
 * fixed share of the screen width. For Vignette URLs, it rewrites the address to request that
 * width only.
 */
package com.cydanix.commons.utils;

import android.content.Context;

import com.bumptech.glide.request.target.Target;
import com.google.common.base.Strings;
import com.cydanix.api.model.image.OptimizedImage;
import com.cydanix.api.vignette.Vignette;

import org.jetbrains.annotations.Nullable;

/**
 * Picks the size an image is shown at, a share of the screen width, and for Vignette images asks
 * the server for that width only, so no larger file than needed is downloaded.
 */
public class ImageOptimizer {

    /**
     * Read once at construction. A later rotation or screen change is not picked up by this
     * instance.
     */
    private final int screenWidth;

    public ImageOptimizer(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public OptimizedImage optimizeToScreenWidth(@Nullable String imageUrl, int width, int height) {
        return optimize(imageUrl, width, height, screenWidth);
    }

    /**
     * Leaves room for zooming in, as in the lightbox.
     */
    public OptimizedImage optimizeToDoubleScreenWidth(@Nullable String imageUrl, int width, int height) {
        return optimize(imageUrl, width, height, screenWidth * 2);
    }

    public OptimizedImage optimizeToOneThirdScreenWidth(@Nullable String imageUrl, int width, int height) {
        return optimize(imageUrl, width, height, screenWidth / 3);
    }

    /**
     * Images are never scaled up: one narrower than the target keeps its own width. The height
     * follows the width in the image's proportions; with the original size unknown it is left to
     * the image (Target.SIZE_ORIGINAL), since Glide takes no zero sizes.
     */
    private OptimizedImage optimize(@Nullable String imageUrl, int width, int height, int targetWidth) {
        // A zero or negative dimension counts as unknown. The target width is then used as is.
        final boolean sizeKnown = width > 0 && height > 0;
        final int optimizedWidth = sizeKnown ? Math.min(width, targetWidth) : targetWidth;
        // For example, a 1000 × 500 image with a target of 360 gives width 360 and height
        // round(500 × 360 / 1000) = 180. Math.max(1, …) keeps a very wide image at least 1 pixel
        // tall.
        final int optimizedHeight = sizeKnown
                ? Math.max(1, Math.round((float) height * optimizedWidth / width))
                : Target.SIZE_ORIGINAL;

        // A null URL becomes empty, so the Vignette check and the result never carry null.
        String url = Strings.nullToEmpty(imageUrl);
        if (Vignette.isVignette(url)) {
            // The height is passed as 0 so that the server derives it from the width.
            url = new Vignette(url)
                    .mode(Vignette.VignetteMode.SCALE_TO_WIDTH)
                    .size(optimizedWidth, 0)
                    .getUrl();
        }

        // URLs that are not Vignette URLs come back unchanged, apart from null becoming empty.
        return new OptimizedImage(url, optimizedWidth, optimizedHeight);
    }
}
