/*
 * Crops an image for Glide to a square of its shorter side and draws it into a circle through a
 * bitmap shader. The shader is shifted so the middle of a non-square image falls under the circle.
 * The result is always size × size, whatever output size was requested.
 */
package com.cydanix.commons.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Cuts the largest centered circle out of the image; the corners outside it become transparent.
 */
public class CropCircleTransformation extends BitmapTransformation {

    public CropCircleTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // For a 300 × 200 image, size is 200, left is 50 and top is 0, so the middle 200 columns
        // are kept.
        final int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        final int left = (toTransform.getWidth() - size) / 2;
        final int top = (toTransform.getHeight() - size) / 2;

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        // CLAMP repeats edge pixels if the shader is sampled outside the image. The translation
        // keeps the circle inside the image.
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (left != 0 || top != 0) {
            // Moves the middle square of a non-square image under the circle.
            Matrix matrix = new Matrix();
            matrix.setTranslate(-left, -top);
            shader.setLocalMatrix(matrix);
        }

        // Anti-aliasing smooths the circle's edge. Bitmap filtering smooths the sampled pixels.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);

        float radius = size / 2f;
        // The circle's centre and radius are both half the size, so it touches all four sides of
        // the square.
        new Canvas(result).drawCircle(radius, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The cache key needs no parameters, because every instance produces the same result.
        return "CropCircleTransformation()";
    }
}
