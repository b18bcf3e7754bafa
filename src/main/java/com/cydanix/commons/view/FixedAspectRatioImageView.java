/*
 * Image view that derives its height from the width it is given when a positive width-to-height
 * ratio is set, either through the aspectRatio attribute or through setAspectRatio. Any ratio of
 * zero or below leaves measuring to ImageView.
 */
package com.cydanix.commons.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.cydanix.commons.R;

public class FixedAspectRatioImageView extends ImageView {
    private float aspectRatio;

    public FixedAspectRatioImageView(Context context) {
        this(context, null);
    }

    public FixedAspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedAspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttrRes) {
        super(context, attrs, defStyleAttrRes);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.FixedAspectRatioImageView);
        // -1 marks the ratio as unset, so the view measures normally.
        aspectRatio = typedArray.getFloat(R.styleable.FixedAspectRatioImageView_aspectRatio, -1);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The width spec passes through unchanged, and the height is forced to exactly width /
            // ratio. For example, 300 px with a ratio of 1.5 gives 200 px, and the cast drops any
            // fraction.
            super.onMeasure(widthMeasureSpec, MeasureSpec
                    .makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / aspectRatio),
                            MeasureSpec.EXACTLY));
        }
    }

    /**
     * Does not request a new layout, so the ratio takes effect on the next measure pass.
     */
    public void setAspectRatio(float ratio) {
        aspectRatio = ratio;
    }
}
