/*
 * Draws one outlined dot per adapter page, centered as a row in the padded area, plus a filled dot
 * at the current position. The filled dot's place is currentPage plus the fractional pageOffset,
 * which onPageScrolled updates on every frame of a drag. onPageScrollStateChanged snaps the dot
 * back to the pager's item when scrolling stops. setViewPager must be called before any dots
 * appear, since the page count is read from the pager's adapter each time. Every pager event is
 * forwarded to the listener set with setOnPageChangeListener after the view updates itself.
 */
package com.cydanix.commons.view.circlepageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.cydanix.commons.R;

import org.jetbrains.annotations.Nullable;

/**
 * A row of dots, one per page of a ViewPager, with the dot of the current page filled. The filled
 * dot follows the pager while it is dragged. The pager's own listener slot stays free: this view
 * adds itself as one more listener and passes the pager's events on to the listener set here.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * The dot fill for every page; strokePaint outlines each dot and fillPaint draws the current
     * page's dot over the row.
     */
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    @Nullable
    private ViewPager viewPager;
    @Nullable
    private ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * Together with pageOffset this gives the filled dot's fractional position, e.g. 1 and 0.5 put
     * it halfway between the second and third dots.
     */
    private int currentPage;
    private float pageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        radius = getResources().getDimension(R.dimen.circle_indicator_radius);

        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(ContextCompat.getColor(context, R.color.circle_indicator_page));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(getResources().getDimension(R.dimen.circle_indicator_stroke_width));
        strokePaint.setColor(ContextCompat.getColor(context, R.color.circle_indicator_stroke));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(ContextCompat.getColor(context, R.color.circle_indicator_fill));
    }

    /**
     * May be called again with the same pager after its adapter changed.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            // Unregisters from the previous pager, so its events no longer move the dot.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        // pager must not be null; it is dereferenced here.
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        pageOffset = 0;
        // The page count may have changed, and the measured width depends on it.
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(@Nullable ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    private int getPageCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        // With no pager or no adapter the count is 0, which gives zero width and no drawing.
        return adapter != null ? adapter.getCount() : 0;
    }

    /**
     * Dot centers are three radii apart, leaving one radius between neighbouring dots.
     */
    private float getDotDistance() {
        return radius * 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        float strokeWidth = strokePaint.getStrokeWidth();
        // The stroke width is added once because half a stroke sticks out at each end. For
        // example, a radius of 4, 3 pages and a stroke of 1 give 8 + 2 * 12 + 1 = 33.
        int contentWidth = count > 0
                ? (int) Math.ceil(2 * radius + (count - 1) * getDotDistance() + strokeWidth)
                : 0;
        int contentHeight = (int) Math.ceil(2 * radius + strokeWidth);

        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int count = getPageCount();
        if (count == 0) {
            return;
        }

        float rowWidth = 2 * radius + (count - 1) * getDotDistance();
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Centers the row in the padded width. If the view is narrower than the row, the first
        // center moves left of the padding.
        float firstCenterX = getPaddingLeft() + (availableWidth - rowWidth) / 2 + radius;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        for (int i = 0; i < count; i++) {
            float centerX = firstCenterX + i * getDotDistance();
            canvas.drawCircle(centerX, centerY, radius, pagePaint);
            canvas.drawCircle(centerX, centerY, radius, strokePaint);
        }

        // With a dot distance of 12, page 1 and an offset of 0.5, the filled dot sits 18 px right
        // of the first center.
        float filledCenterX = firstCenterX + (currentPage + pageOffset) * getDotDistance();
        canvas.drawCircle(filledCenterX, centerY, radius, fillPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the leftmost visible page and positionOffset is how far the next page has
        // come in, in the range 0 to 1.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();

        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // While a drag is under way the dot follows onPageScrolled instead.
        if (pageOffset == 0) {
            currentPage = position;
            invalidate();
        }

        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Clears any offset left from the last scroll frame, so the dot rests exactly on the
        // pager's current item.
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
            currentPage = viewPager.getCurrentItem();
            pageOffset = 0;
            invalidate();
        }

        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
