/*
 * RecyclerView decoration that centres items by adding equal left and right insets when the list
 * is wider than maxWidth, leaving the first itemsToSkip positions untouched.
 */
package com.cydanix.commons.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MaxWidthItemDecoration extends RecyclerView.ItemDecoration {

    private final int maxWidth;
    private final int itemsToSkip;

    public MaxWidthItemDecoration(int maxWidth) {
        this(maxWidth, 0);
    }

    public MaxWidthItemDecoration(int maxWidth, int itemsToSkip) {
        this.maxWidth = maxWidth;
        this.itemsToSkip = itemsToSkip;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);

        if(  childAdapterPosition >= itemsToSkip) {

            int viewWidth = parent.getMeasuredWidth();

            if (viewWidth > maxWidth) {
                // Width 1000 with maxWidth 600 leaves 400, so each side gets 200. An odd
                // difference loses a pixel to integer division. The width is the parent's last
                // measured width, and narrower lists get no inset.
                int middleSpace = viewWidth - maxWidth;
                outRect.left = outRect.right = middleSpace / 2;
            }
        }
    }
}
