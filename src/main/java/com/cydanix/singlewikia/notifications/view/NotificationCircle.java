/*
 * Draws a filled circle with a one-density-pixel outline as the background of a frame layout. The
 * constructor resolves both colours and builds the two paints once, and onDraw reuses them on
 * every pass. The fill is a lightened form of the action bar colour. The outline colour comes from
 * the first NotificationCircle styleable attribute and falls back to the plain action bar colour.
 */
package com.cydanix.singlewikia.notifications.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.cydanix.commons.utils.StyleUtils;
import com.cydanix.singlewikia.R;

public class NotificationCircle extends FrameLayout {

    private final Paint fillPaint;
    private final Paint strokePaint;
    private final float oneDp;

    public NotificationCircle(Context context) {
        this(context, null);
    }

    public NotificationCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // One density-independent pixel in raw pixels, used both as the stroke width and as the
        // inset of the radius.
        oneDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
            context.getResources().getDisplayMetrics());

        int actionBarColor = ContextCompat.getColor(context, R.color.actionbar_background);
        int fillColor = StyleUtils.getColorLightenedBySixtyPercent(actionBarColor);
        int strokeColor;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NotificationCircle);
        try {
            // Index 0 is the first entry of the NotificationCircle styleable; when the attribute
            // is absent, the action bar colour is used. The finally block recycles the array even
            // if reading it throws.
            strokeColor = array.getColor(0, actionBarColor);
        } finally {
            array.recycle();
        }

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(oneDp);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        // The copy constructor carries over anti-aliasing and the 1dp stroke width, so only the
        // colour and style differ from the fill paint.
        strokePaint = new Paint(fillPaint);
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);

        // ViewGroups skip onDraw by default, so without this the circle would never be painted.
        setWillNotDraw(false);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int cx = getHeight() / 2;
        int cy = getHeight() / 2;
        // Pulling the radius in by one dp keeps the outline, which is centred on the circle's
        // edge, inside the view: at 2x density a 48px-wide view gives 48/2 - 2 = 22.
        int radius = (int) (getWidth() / 2 - oneDp);

        // The fill is drawn first so the outline stays on top of it.
        canvas.drawCircle(cx, cy, radius, fillPaint);
        canvas.drawCircle(cx, cy, radius, strokePaint);
    }
}
