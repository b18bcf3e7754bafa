/*
 * Image view that shifts its content vertically as the view moves across the screen, giving a
 * parallax effect. The caller supplies the loaded image's height, and onMeasure turns the amount
 * by which it exceeds the view into a maximum scroll. While attached, a view-tree scroll listener
 * reads the view's screen position and sets scrollY in proportion to how far its centre sits from
 * the screen centre.
 */
package com.cydanix.commons.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import org.jetbrains.annotations.Nullable;

@SuppressLint("AppCompatCustomView")
public class ParallaxImageView extends ImageView {

    private int height;
    private ViewTreeObserver.OnScrollChangedListener onScrollChangedListener;

    public ParallaxImageView(Context context) {
        super(context);
    }

    /**
     * 0 means the image height is unknown, and isNotPrepared then keeps the listener from
     * scrolling.
     */
    private int downloadedImageHeight = 0;
    private int maxImageScroll = 0;

    public ParallaxImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDownloadedImageHeight(int downloadedImageHeight) {
        this.downloadedImageHeight = downloadedImageHeight;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The centre comes from the display's height in pixels, not from the parent's bounds.
        final int screenCenterY = displayMetrics.heightPixels / 2;
        final int[] location = new int[2];

        // A new listener is created on each attach and registered for any scroll in the view tree.
        onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if(isNotPrepared()) {
                    return;
                }
                getLocationOnScreen(location);
                setImageScrollY(screenCenterY, location[1]);
            }
        };
        getViewTreeObserver().addOnScrollChangedListener(onScrollChangedListener);
    }

    private void setImageScrollY(int screenCenterY, int imageViewTop) {
        // The offset is positive when the view's centre is above the screen centre. For example,
        // height 400, screen centre 1000 and top 600 give a centre at 800 and an offset of 200.
        // Dividing by 200 + 1000 gives about 0.167, and with maxImageScroll 100 the scrollY is 16.
        float scrollOffset = screenCenterY - (imageViewTop + height / 2);
        float deviationFromScreenCenterInPercent = scrollOffset / (height / 2 + screenCenterY);
        setScrollY((int) (maxImageScroll * deviationFromScreenCenterInPercent));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the listener added on attach, so scrolls after detach no longer move this view.
        getViewTreeObserver().removeOnScrollChangedListener(onScrollChangedListener);
    }

    private boolean isNotPrepared() {
        // No scrolling until an image height is known and the image is taller than the view.
        return maxImageScroll <= 0 || downloadedImageHeight == 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Uses the height spec's size rather than the measured height. Image 800 with view 400
        // gives a maximum scroll of 200. A height set after this pass takes effect only on the
        // next measure.
        height = MeasureSpec.getSize(heightMeasureSpec);
        maxImageScroll = (downloadedImageHeight - height) / 2;
    }
}
