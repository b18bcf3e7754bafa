package com.cydanix.commons.utils;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class ViewUtils {

    public static final int NO_TRANSITION_ANIMATION = 0;

    private ViewUtils() {
        super();
    }

    /**
     * Returns the updated measure spec or the original measure spec if the maxWidth is not valid.
     *
     * @param maxWidth The value to cap the width at.
     */
    public static int getMaxWidthMeasureSpec(int widthMeasureSpec, int maxWidth) {
        final int sizeOfParent = MeasureSpec.getSize(widthMeasureSpec);

        // The cap applies only when it is positive and smaller than the parent size; the parent's
        // mode is kept.
        if (maxWidth > 0 && maxWidth < sizeOfParent) {
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            return MeasureSpec.makeMeasureSpec(maxWidth, mode);
        }
        return widthMeasureSpec;
    }

    public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        // A dead observer throws on use, so removal is skipped once it is no longer alive.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnGlobalLayoutListener(listener);
        }
    }

    public static void setEnabledViewGroup(ViewGroup viewGroup, boolean isEnabled) {
        // Enabling a group does not propagate to its children, so set each child too
        viewGroup.setEnabled(isEnabled);

        // Only direct children are set; nested groups below them keep their own children's state.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            viewGroup.getChildAt(i).setEnabled(isEnabled);
        }
    }

}
