/*
 * Check box whose box colour is chosen at run time from a colour resource, by way of AppCompat's
 * tint support.
 */
package com.cydanix.library.view;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * A check box whose box takes a colour set from code, on every API level (e.g. the colour of the
 * social network that a sign-up comes from).
 */
public class TintableCheckBox extends AppCompatCheckBox {

    /**
     * The constructors match the platform's, so the view can be built from code as well as
     * inflated from layouts.
     */
    public TintableCheckBox(Context context) {
        super(context);
    }

    public TintableCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TintableCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCompatButtonTint(@ColorRes int colorResId) {
        // The colour resource is read as a state list, so a selector resource can give different
        // colours for checked and unchecked.
        setSupportButtonTintList(ContextCompat.getColorStateList(getContext(), colorResId));
    }
}
