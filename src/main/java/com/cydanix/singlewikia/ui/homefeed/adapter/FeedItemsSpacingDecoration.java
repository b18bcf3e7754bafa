/*
 * Gives feed rows their spacing in a RecyclerView. Which offsets a row gets depends on its adapter
 * position, its visibility and its tag, compared against string resources. A featured item at
 * position 0 gets no offsets. Carousel and module rows get only vertical space. Other rows are
 * also inset horizontally and centered once the list is wider than maxWidth.
 */
package com.cydanix.singlewikia.ui.homefeed.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.singlewikia.R;

public class FeedItemsSpacingDecoration extends RecyclerView.ItemDecoration {
	private final int horizontalSpacing;
	private final int verticalSpacing;
	private final int topSpacing;
	private final int maxWidth;
	private final String relatedContentCarouselTag;
	private final String moduleItemTag;
	private final String featuredItemTag;

	public FeedItemsSpacingDecoration(Context context, int maxWidth) {
		horizontalSpacing = context.getResources().getDimensionPixelSize(R.dimen.content_spacing_horizontal);
		verticalSpacing = context.getResources().getDimensionPixelSize(R.dimen.content_spacing_vertical);
		topSpacing = context.getResources().getDimensionPixelSize(R.dimen.content_spacing_top);
		this.maxWidth = maxWidth;
		relatedContentCarouselTag = context.getString(R.string.related_content_carousel_tag);
		moduleItemTag = context.getString(R.string.module_item_tag);
		featuredItemTag = context.getString(R.string.featured_item_tag);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Tags are compared with equals on the resource strings, so an untagged view matches none
		// of them.
		int itemPosition = parent.getChildAdapterPosition(view);

		if (itemPosition == 0 && featuredItemTag.equals(view.getTag())) {
			return;
		}
		// The top space goes to the first non-featured row: position 1, or position 0 when it is
		// not featured.
		if (itemPosition == 1 || (itemPosition == 0 && !featuredItemTag.equals(view.getTag()))) {
			outRect.top = topSpacing;
		}
		// A GONE row keeps any top space but gets no bottom or side space.
		if (view.getVisibility() == View.GONE) {
			return;
		}

		outRect.bottom = verticalSpacing;
		if (relatedContentCarouselTag.equals(view.getTag())
			|| moduleItemTag.equals(view.getTag())) {
			return;
		}
		outRect.left = horizontalSpacing;
		outRect.right = horizontalSpacing;

		int measuredWidth = parent.getMeasuredWidth();

		// On displays wider than maxWidth, center the column by adding equal space on both sides.
		if (measuredWidth > maxWidth) {
			// Example: width 1200 and maxWidth 800 give a margin of 200, added on each side to
			// horizontalSpacing.
			int margin = (measuredWidth - maxWidth) / 2;
			outRect.left += margin;
			outRect.right += margin;
		}
	}
}
