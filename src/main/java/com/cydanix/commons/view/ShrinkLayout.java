/*
 * Lays the visible children out in one row, each centered vertically. In onMeasure the children
 * after the first are measured at their own width first, and the first child is measured last so
 * that it only gets the width that is left. onMeasure sums the widths with margins into usedWidth
 * and keeps the tallest child in maxHeight. onLayout then places the children left to right in
 * index order, using the sizes measured before. Every child must carry MarginLayoutParams; the
 * generateLayoutParams and checkLayoutParams overrides ensure this.
 */
package com.cydanix.commons.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in one row, centered vertically. When the row is too wide the first child
 * shrinks and the others keep their size, so a long name next to a date gets cut instead of the
 * date.
 */
public class ShrinkLayout extends ViewGroup {

    public ShrinkLayout(Context context) {
        super(context);
    }

    public ShrinkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShrinkLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int usedWidth = 0;
        int maxHeight = 0;

        // The children after the first are measured first, at their own size.
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // usedWidth grows after each child, so each later child is measured against less room.
            // For example, in an exactly 300 px wide parent with no padding or margins, children
            // of 80 and 60 px leave usedWidth at 140.
            measureChildWithMargins(child, widthMeasureSpec, usedWidth, heightMeasureSpec, 0);
            usedWidth += getWidthWithMargins(child);
            maxHeight = Math.max(maxHeight, getHeightWithMargins(child));
        }

        // The first child gets the width that is left.
        if (getChildCount() > 0 && getChildAt(0).getVisibility() != GONE) {
            View first = getChildAt(0);
            // Passing usedWidth as widthUsed limits the first child to what the others left, 160
            // px in the example above. If the others already fill the row, the limit the first
            // child gets is zero.
            measureChildWithMargins(first, widthMeasureSpec, usedWidth, heightMeasureSpec, 0);
            usedWidth += getWidthWithMargins(first);
            maxHeight = Math.max(maxHeight, getHeightWithMargins(first));
        }

        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        int height = maxHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the sum within the parent's spec. With an EXACTLY spec the parent's
        // size wins; with AT_MOST the smaller of the two wins. So the measured width can be larger
        // than usedWidth plus padding.
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentTop = getPaddingTop();
        // Taken from the measured height and not the onLayout bounds. Each child is centered
        // within this padded area.
        int contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int x = getPaddingLeft();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            x += params.leftMargin;
            // Centers the child's margin box. With a contentHeight of 40, a 20 px child and no
            // margins, the offset is (40 - 20) / 2 = 10. A child taller than the area gets a
            // negative offset and sticks out above it.
            int top = contentTop + params.topMargin
                    + (contentHeight - childHeight - params.topMargin - params.bottomMargin) / 2;
            child.layout(x, top, x + childWidth, top + childHeight);
            // The first child is placed leftmost, even though it was measured last.
            x += childWidth + params.rightMargin;
        }
    }

    /**
     * The cast holds because checkLayoutParams makes every child's params a MarginLayoutParams.
     */
    private static int getWidthWithMargins(View child) {
        MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
    }

    private static int getHeightWithMargins(View child) {
        MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams params) {
        return new MarginLayoutParams(params);
    }

    /**
     * Returning false makes ViewGroup pass the params through generateLayoutParams(LayoutParams)
     * when a child is added, so the casts to MarginLayoutParams never fail.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams params) {
        return params instanceof MarginLayoutParams;
    }
}
