/*
 * Adds a fixed horizontal margin before the first item and after the last item of a RecyclerView,
 * leaving all other items flush.
 */
package com.cydanix.discussions.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CategoryListDecoration extends RecyclerView.ItemDecoration {

    private final int margin;

    public CategoryListDecoration(int margin) {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view that is being removed can report NO_POSITION (-1); neither check then matches,
        // and it gets no offset.
        int position = parent.getChildAdapterPosition(view);

        boolean isFirstItem = position == 0;
        boolean isLastItem = position == parent.getAdapter().getItemCount() - 1;

        // Set margin only to first and last item.
        if (isFirstItem) {
            outRect.left = margin;
        } else if (isLastItem) {
            outRect.right = margin;
        }
    }
}
