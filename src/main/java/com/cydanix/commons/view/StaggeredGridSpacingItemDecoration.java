/*
 * Works out the column and span of each item from its StaggeredGridLayoutManager params and hands
 * them to the parent class's setOffsets.
 */
package com.cydanix.commons.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Grid spacing for a staggered grid, which places items by height and not by position, so each
 * item's column is read from its layout params.
 */
public class StaggeredGridSpacingItemDecoration extends GridSpacingItemDecoration {

    public StaggeredGridSpacingItemDecoration(int spanCount, int spacing) {
        super(spanCount, spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        // Fallback when the params are not staggered-grid params: the column is the position
        // modulo the span count, e.g. position 7 with 3 spans gives column 1.
        int spanIndex = position % spanCount;
        int spanSize = 1;
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams =
                    (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            if (layoutParams.isFullSpan()) {
                spanIndex = 0;
                spanSize = spanCount;
            } else if (layoutParams.getSpanIndex() >= 0) {
                spanIndex = layoutParams.getSpanIndex();
            }
        }

        // Counts the first spanCount adapter positions as the top row, e.g. positions 0, 1 and 2
        // with 3 spans.
        setOffsets(outRect, spanIndex, spanSize, position < spanCount);
    }
}
