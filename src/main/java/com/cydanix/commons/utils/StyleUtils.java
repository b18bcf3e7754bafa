/*
 * Derives colours from a base colour with simple per-channel arithmetic, colours the status bar,
 * and tints drawables with a colour resource.
 */
package com.cydanix.commons.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

import com.cydanix.commons.R;

import org.jetbrains.annotations.Nullable;

public final class StyleUtils {

    /**
     * Share of the distance to 255 added to each channel.
     */
    private static final float LIGHTEN_BY_SIXTY_PERCENT = 0.6f;
    /**
     * Share of each channel removed.
     */
    private static final float DIM_BY_TWENTY_PERCENT = 0.2f;

    private StyleUtils() {
    }

    /**
     * Moves each channel 60% of the way towards white; alpha is kept.
     */
    @ColorInt
    public static int getColorLightenedBySixtyPercent(@ColorInt int color) {
        // A channel of 100 becomes 100 + 155 × 0.6 = 193. White stays white.
        return Color.argb(Color.alpha(color),
                lighten(Color.red(color)),
                lighten(Color.green(color)),
                lighten(Color.blue(color)));
    }

    /**
     * Moves each channel 20% of the way towards black; alpha is kept. A status bar takes this of
     * its toolbar's color.
     */
    @ColorInt
    public static int getColorDimmedByTwentyPercent(@ColorInt int color) {
        // A channel of 100 becomes 80. Black stays black.
        return Color.argb(Color.alpha(color),
                dim(Color.red(color)),
                dim(Color.green(color)),
                dim(Color.blue(color)));
    }

    private static int lighten(int channel) {
        // Results stay within 0..255, since the value moves only part of the way to 255.
        return Math.round(channel + (255 - channel) * LIGHTEN_BY_SIXTY_PERCENT);
    }

    private static int dim(int channel) {
        return Math.round(channel * (1 - DIM_BY_TWENTY_PERCENT));
    }

    /**
     * TargetApi only silences the lint check. Callers must run this on API 21 or later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColor(Window window, @ColorInt int color) {
        // The status bar colour applies only when the translucent-status flag is cleared and the
        // window draws system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Paints the drawable's shape in the given color. The drawable is mutated first, so other
     * users of the same resource keep their color.
     */
    public static void setColorMask(Context context, @Nullable Drawable drawable, @ColorRes int colorRes) {
        if (drawable != null) {
            // SRC_IN keeps the drawable's alpha, so its shape remains, and replaces its colour.
            drawable.mutate().setColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Gives a toolbar action icon the color of the toolbar's icons.
     */
    public static void setActionButtonDrawableMask(Context context, @Nullable Drawable drawable) {
        setColorMask(context, drawable, R.color.action_button_mask);
    }
}
