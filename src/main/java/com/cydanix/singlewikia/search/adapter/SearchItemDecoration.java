/*
 * Paints separators and shadows between search result rows and reserves the space they need. For
 * each attached child, onDraw and getItemOffsets test the same cases in the same order: last item,
 * item just above the top pages header, the header itself, or any other row. That keeps each drawn
 * decoration inside the gap set aside for it. The header is found among attached children by
 * comparing view tags with a string resource, and both passes look it up again on every call.
 */
package com.cydanix.singlewikia.search.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.singlewikia.R;

import org.jetbrains.annotations.Nullable;

public class SearchItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final Drawable dividerBackground;
    private final int dividerSideMargin;
    private final int dividerHeight;
    private final Drawable bottomShadow;
    private final int bottomShadowHeight;
    private final Drawable topShadow;
    private final int topShadowHeight;
    /**
     * Tag text that marks the header view; it is compared with equals against View.getTag, so a
     * view with no tag never matches.
     */
    private final String topPagesHeaderTag;

    public SearchItemDecoration(final Context context) {
        @ColorInt
        int dividerColor = ContextCompat.getColor(context, R.color.wikia_color_3);
        divider = new ColorDrawable(dividerColor);

        @ColorInt
        int dividerBackgroundColor = ContextCompat.getColor(context, R.color.wikia_color_1);

        dividerBackground = new ColorDrawable(dividerBackgroundColor);

        dividerSideMargin = context.getResources().getDimensionPixelSize(R.dimen.search_item_side_margin);
        dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.search_item_divider_height);

        @ColorInt
        int shadowStartColor = ContextCompat.getColor(context, R.color.black_opacity_15);
        @ColorInt
        int shadowEndColor = ContextCompat.getColor(context, android.R.color.transparent);
        // With three evenly spaced colours, the shadow fades from the start colour to transparent
        // over the first half of its height and stays transparent in the second half.
        int[] shadowGradientColors = new int[]{shadowStartColor, shadowEndColor, shadowEndColor};
        // Darkest at the top edge of its bounds; topShadow is the mirror image, darkest at its
        // bottom edge.
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowGradientColors);
        topShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowGradientColors);
        bottomShadowHeight = context.getResources().getDimensionPixelSize(R.dimen.search_item_bottom_shadow_height);
        topShadowHeight = context.getResources().getDimensionPixelSize(R.dimen.search_item_top_shadow_height);

        topPagesHeaderTag = context.getString(R.string.top_pages_header_tag);
    }

    @Override
    public void onDraw(final Canvas canvas, final RecyclerView parent, final RecyclerView.State state) {
        final View headerView = getTopPagesHeaderView(parent);
        final int childCount = parent.getChildCount();
        // The adapter must be set, since its item count decides which row is last; only attached
        // children are visited.
        final int itemCount = parent.getAdapter().getItemCount();

        for (int i = 0; i < childCount; i++) {
            final View item = parent.getChildAt(i);
            final int childAdapterPosition = parent.getChildAdapterPosition(item);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) item.getLayoutParams();

            // The last-item test runs first, so a last row that is also the header gets only the
            // bottom shadow.
            if (isLastItem(itemCount, childAdapterPosition)) {
                drawBottomShadow(canvas, item, params);
            } else if (isNextItemHeader(parent, headerView, childAdapterPosition)) {
                // no decoration for item before top pages header
                continue;
            } else if (isHeaderItem(item)) {
                drawBottomAndTopShadow(canvas, item, params, childAdapterPosition);
            } else {
                drawSimpleDivider(canvas, item, params);
            }
        }
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
                               final RecyclerView.State state) {

        int itemPosition = parent.getChildAdapterPosition(view);
        View headerView = getTopPagesHeaderView(parent);

        // These are the same checks in the same order as onDraw; changing one method without the
        // other leaves shadows drawn over rows or gaps left empty.
        if (isLastItem(parent.getAdapter().getItemCount(), itemPosition)) {
            outRect.set(0, 0, 0, bottomShadowHeight);
        } else if (isNextItemHeader(parent, headerView, itemPosition)) {
            outRect.set(0, 0, 0, 0);
        } else if (isHeaderItem(view)) {
            // Above the header the space is bottomShadowHeight less dividerHeight. With a shadow
            // of 8 pixels and a divider of 1, the header gets 7 pixels above it and a full
            // topShadowHeight below.
            outRect.set(0, bottomShadowHeight - dividerHeight, 0, topShadowHeight);
        } else {
            outRect.set(0, 0, 0, dividerHeight);
        }
    }

    private boolean isLastItem(final int itemCount, final int itemPosition) {
        // With 10 items, only position 9 matches.
        return itemPosition == itemCount - 1;
    }

    private boolean isNextItemHeader(final RecyclerView parent, final View headerView, final int itemPosition) {
        // False whenever the header is scrolled off screen, because it is only searched among
        // attached children. With the header at adapter position 5, only position 4 matches.
        return headerView != null && (itemPosition == parent.getChildAdapterPosition(headerView) - 1);
    }

    private boolean isHeaderItem(final View view) {
        return topPagesHeaderTag.equals(view.getTag());
    }

    private void drawBottomAndTopShadow(final Canvas canvas, final View item,
                                        final RecyclerView.LayoutParams params, final int childAdapterPosition) {

        int dividerTop;
        // The header at position 0 has no row above it, so the upper shadow is skipped and only
        // the one below is drawn.
        if (childAdapterPosition > 0) {
            dividerTop = item.getTop() - params.topMargin;
            // The upper shadow ends at the header's top, outside its top margin, and rises
            // bottomShadowHeight pixels into the gap reserved by getItemOffsets.
            bottomShadow.setBounds(0, dividerTop - bottomShadowHeight, item.getRight(), dividerTop);
            bottomShadow.draw(canvas);
        }

        dividerTop = item.getBottom() + params.bottomMargin;
        topShadow.setBounds(0, dividerTop, item.getRight(), dividerTop + topShadowHeight);
        topShadow.draw(canvas);
    }

    private void drawBottomShadow(final Canvas canvas, final View item, final RecyclerView.LayoutParams params) {
        int top = item.getBottom() + params.bottomMargin;
        // Fills the bottom offset reserved for the last row, starting just below its bottom
        // margin.
        bottomShadow.setBounds(0, top, item.getRight(), top + bottomShadowHeight);
        bottomShadow.draw(canvas);
    }

    private void drawSimpleDivider(final Canvas canvas, final View item, final RecyclerView.LayoutParams params) {
        final int dividerTop = item.getBottom() + params.bottomMargin;
        final int dividerBottom = dividerTop + dividerHeight;

        // The full-width background is painted first and the inset divider line over it, leaving
        // dividerSideMargin pixels of background colour at each end.
        dividerBackground.setBounds(0, dividerTop, item.getRight(), dividerBottom);
        dividerBackground.draw(canvas);
        divider.setBounds(dividerSideMargin, dividerTop, item.getRight() - dividerSideMargin, dividerBottom);
        divider.draw(canvas);
    }

    @Nullable
    private View getTopPagesHeaderView(final RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);

            if (topPagesHeaderTag.equals(view.getTag())) {
                return view;
            }

        }

        // Null when no attached child carries the tag, which turns off the before-header case.
        return null;
    }
}
