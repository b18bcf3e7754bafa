/*
 * Sets only the left and right offsets of each carousel tile, using the tile's adapter position,
 * the item count and the screen width; top and bottom are left as they are.
 */
package com.cydanix.singlewikia.ui.homefeed.adapter.relatedcarousel.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Spaces the tiles of a horizontal carousel: the row starts and ends with the feed's side padding,
 * the tiles are itemSpacing apart, and on screens wider than maxWidth the row starts where the
 * centred feed column does.
 */
public class FeedRelatedCarouselSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int itemSpacing;
    private final int padding;
    private final int maxWidth;
    private final DisplayMetrics displayMetrics;

    public FeedRelatedCarouselSpacingDecoration(int itemSpacing, int padding, int maxWidth,
                                                DisplayMetrics displayMetrics) {
        this.itemSpacing = itemSpacing;
        this.padding = padding;
        this.maxWidth = maxWidth;
        this.displayMetrics = displayMetrics;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position keep whatever offsets outRect already holds.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Example: a 1200 px screen with a 900 px maximum gives 150 px on each side.
        int extraMargin = displayMetrics.widthPixels > maxWidth ? (displayMetrics.widthPixels - maxWidth) / 2 : 0;
        // With a single tile, position 0 is also lastPosition, so that tile gets padding plus the
        // margin on both sides.
        int lastPosition = parent.getAdapter().getItemCount() - 1;

        outRect.left = position == 0 ? padding + extraMargin : 0;
        // Example: with padding 16, spacing 8 and no extra margin, three tiles get left offsets
        // 16, 0, 0 and right offsets 8, 8, 16.
        outRect.right = position == lastPosition ? padding + extraMargin : itemSpacing;
    }
}
