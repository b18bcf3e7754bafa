/*
 * Sets each grid cell's insets from its column index and the number of columns it spans, so that
 * every column gets the same total spacing. Span data comes from GridLayoutManager when present.
 * Otherwise each item is assumed to take one column in simple row order. Subclasses can change
 * setOffsets.
 */
package com.cydanix.commons.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal spacing around and between the cells of a grid: every column ends up the same width, and
 * the outer edges get the same spacing as the gaps. An item spanning several columns, such as a
 * footer, is spaced like one wide cell.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Protected so that subclasses can read it in an overridden setOffsets.
     */
    protected final int spanCount;
    private final int spacing;

    public GridSpacingItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // An item with no adapter position, for example during removal, gets no offsets set.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        // Fallback when there is no GridLayoutManager: items fill columns left to right, one
        // column each.
        int spanIndex = position % spanCount;
        int spanSize = 1;
        boolean firstRow = position < spanCount;

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager
                && view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) layoutManager).getSpanSizeLookup();
            spanIndex = layoutParams.getSpanIndex();
            spanSize = layoutParams.getSpanSize();
            // A span group is a row. Row 0 gets the top spacing, even when its items are wider
            // than one column.
            firstRow = lookup.getSpanGroupIndex(position, spanCount) == 0;
        }

        setOffsets(outRect, spanIndex, spanSize, firstRow);
    }

    /**
     * Each cell takes its share of the spacing on both sides; with 3 columns and 30px the left
     * insets are 30, 20, 10 and the right ones 10, 20, 30.
     */
    protected void setOffsets(Rect outRect, int spanIndex, int spanSize, boolean firstRow) {
        // Every column's left and right insets add up to the same amount, which keeps the widths
        // equal. With 3 columns and 30px, each column totals 40px. A full-width item (index 0,
        // size 3) gets 30px on both sides.
        outRect.left = spacing - spanIndex * spacing / spanCount;
        outRect.right = (spanIndex + spanSize) * spacing / spanCount;
        outRect.top = firstRow ? spacing : 0;
        outRect.bottom = spacing;
    }
}
