/*
 * RecyclerView decoration that adds vertical gaps around items, leaving the first itemsToSkip
 * positions without offsets.
 */
package com.cydanix.commons.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
        private final int itemsToSkip;

    public ListSpacingItemDecoration(int spacing) {
        this(spacing, 0);
    }

    public ListSpacingItemDecoration(int spacing, int itemsToSkip) {
            this.spacing = spacing;
            this.itemsToSkip = itemsToSkip;
        }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();

        if(childAdapterPosition >= itemsToSkip) {
            // The first decorated item gets the full gap on top and the last item the full gap at
            // the bottom. Between items, each side gives half, so neighbours add up to one gap.
            // With spacing 16, that is 8 + 8. An odd value rounds down: 15 gives 7 + 7 = 14.
            outRect.top = childAdapterPosition == itemsToSkip ? spacing : spacing / 2;
            outRect.bottom = childAdapterPosition == itemCount - 1 ? spacing : spacing / 2;
        }
    }
}
