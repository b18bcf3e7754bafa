/*
 * Blurs an image for Glide by reading its pixels into an int array, blurring and writing them back
 * into a bitmap of the same size. The requested output size is ignored, so the result always
 * matches the input. Each pass runs blurAndTranspose twice, first from pixels into buffer and then
 * back, so after every pass the data is in pixels again with its original layout. A radius of zero
 * or less skips the blur and gives an unchanged copy.
 */
package com.cydanix.commons.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Blurs the image with three passes of a box blur of the given radius, which comes close to a
 * Gaussian blur. Done in Java on the pixels, so it needs no RenderScript.
 */
public class BlurTransformation extends BitmapTransformation {

    /**
     * Three box blurs in a row give the bell-shaped weighting that comes close to a Gaussian. Each
     * extra pass costs two more full sweeps over the image.
     */
    private static final int PASSES = 3;

    private final int radius;

    public BlurTransformation(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        final int width = toTransform.getWidth();
        final int height = toTransform.getHeight();

        // Reuses a pooled bitmap when one of this size exists. Any old content does not matter,
        // because setPixels below overwrites every pixel.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        // Two arrays of the same size are needed because a sweep reads one array while writing the
        // other in a transposed layout. Blurring in place would mix in values that were already
        // averaged.
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height);

        if (radius > 0) {
            for (int pass = 0; pass < PASSES; pass++) {
                // Each call blurs along one axis and writes transposed, so two calls cover both
                // axes and leave the pixels in their original layout.
                blurAndTranspose(pixels, buffer, width, height, radius);
                blurAndTranspose(buffer, pixels, height, width, radius);
            }
        }

        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages every pixel of each row with its neighbours up to radius away, pixels past the
     * edges repeating the edge pixel, and writes the row as a column of out.
     */
    private static void blurAndTranspose(int[] in, int[] out, int width, int height, int radius) {
        // Number of pixels averaged for each output pixel. For example, radius 1 gives 3.
        final int windowSize = 2 * radius + 1;

        for (int y = 0; y < height; y++) {
            final int rowStart = y * width;
            int sumA = 0;
            int sumR = 0;
            int sumG = 0;
            int sumB = 0;

            // Fills the window for x = 0. Indices left of the row are clamped to column 0, so the
            // edge pixel counts several times. With radius 1 and reds 10, 20, 30, 40, this sums 10
            // + 10 + 20 = 40.
            for (int i = -radius; i <= radius; i++) {
                int pixel = in[rowStart + clamp(i, width)];
                // The unsigned shift keeps alpha in 0..255 even when the top bit is set. The
                // colour channels use a signed shift but are masked to 8 bits.
                sumA += pixel >>> 24;
                sumR += (pixel >> 16) & 0xff;
                sumG += (pixel >> 8) & 0xff;
                sumB += pixel & 0xff;
            }

            for (int x = 0; x < width; x++) {
                // Pixel (x, y) goes to row x, column y of an array that is height wide, which
                // transposes the image. The division truncates, so in the example x = 0 gets 40 /
                // 3 = 13.
                out[x * height + y] = ((sumA / windowSize) << 24)
                        | ((sumR / windowSize) << 16)
                        | ((sumG / windowSize) << 8)
                        | (sumB / windowSize);

                // Slides the window one pixel to the right.
                int leaving = in[rowStart + clamp(x - radius, width)];
                // Past the right edge, the entering index is clamped to the last column. In the
                // example, moving to x = 1 drops 10 and adds 30, giving 60 / 3 = 20.
                int entering = in[rowStart + clamp(x + radius + 1, width)];
                sumA += (entering >>> 24) - (leaving >>> 24);
                sumR += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                sumG += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                sumB += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    /**
     * Keeps an index inside 0..length-1. This is what makes pixels past an edge repeat the edge
     * pixel.
     */
    private static int clamp(int index, int length) {
        return Math.max(0, Math.min(length - 1, index));
    }

    @Override
    public String getId() {
        // Glide uses this id as a cache key, so it must include the radius. Otherwise blurs with
        // different radii would share cached results.
        return "BlurTransformation(radius=" + radius + ")";
    }
}
