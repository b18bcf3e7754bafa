/*
 * Image view that tints its drawable by multiplying it with a color. The color is picked from a
 * ColorStateList for the view's current drawable state and comes from the maskColor attribute or
 * setMaskColor. setImageDrawable tints a copy of each new drawable. updateMaskColors re-applies
 * the color after setMaskColor or setEnabled, but only when the resolved color changed.
 */
package com.cydanix.commons.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cydanix.commons.R;

public class MaskImageView extends ImageView {

    @Nullable
    private ColorStateList maskColorStateList;
    /**
     * Only updateMaskColors writes this, so it starts at 0 and setImageDrawable leaves it
     * unchanged.
     */
    private int currentMaskColor;

    public MaskImageView(Context context) {
        this(context, null, 0);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MaskImageView, 0, 0);

        try {
            maskColorStateList = typedArray.getColorStateList(R.styleable.MaskImageView_maskColor);
        } finally {
            typedArray.recycle();
        }

        // The super constructor sets the XML drawable before the mask list is read, so the
        // drawable is passed through again here to get tinted.
        Drawable drawable = getDrawable();
        if (drawable != null) {
            setImageDrawable(drawable);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Copies the drawable before tinting so the shared resource state stays untinted. A null
        // drawable, or one without constant state, is passed on as is.
        if (drawable != null && drawable.getConstantState() != null) {
            drawable = drawable.getConstantState().newDrawable().mutate();
        }

        if (drawable != null && maskColorStateList != null) {
            // 0 is the fallback color when the list has no entry for the current state.
            drawable.setColorFilter(maskColorStateList.getColorForState(getDrawableState(), 0), PorterDuff.Mode.MULTIPLY);
        }
        super.setImageDrawable(drawable);
    }

    public void setMaskColor(@ColorInt int maskColor) {
        maskColorStateList = ColorStateList.valueOf(maskColor);
        updateMaskColors();
    }

    public void setMaskColor(ColorStateList maskColorStateList) {
        this.maskColorStateList = maskColorStateList;
        updateMaskColors();
    }

    private void updateMaskColors() {
        if (maskColorStateList != null) {
            int newMaskColorForState = maskColorStateList.getColorForState(getDrawableState(), 0);

            // Skips when the resolved color equals the last one applied, which avoids a redundant
            // filter and invalidate. With no drawable, nothing is recorded, so the next call tries
            // again.
            if (newMaskColorForState != currentMaskColor && getDrawable() != null) {
                currentMaskColor = newMaskColorForState;
                getDrawable().setColorFilter(newMaskColorForState, PorterDuff.Mode.MULTIPLY);
                invalidate();
            }
        }
    }

    public ColorStateList getMaskColor() {
        return maskColorStateList;
    }

    /**
     * Enabling or disabling changes the drawable state, so the mask color is resolved again; for
     * example, a disabled entry in the list takes effect here.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateMaskColors();
    }
}
