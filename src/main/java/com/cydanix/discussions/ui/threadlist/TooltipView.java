/*
 * Dims the whole view with a translucent colour except for a circular hole over an anchor view,
 * and softens the hole's rim with a radial fade. onSizeChanged reads the anchor's screen position
 * and width once, then stores the circle's centre and radius and builds the gradient paint. onDraw
 * uses these stored values in two clip passes: first outside the circle, then inside it. onDraw
 * paints nothing while the stored centre has a zero coordinate, so the anchor should be laid out
 * before this view first gets its size.
 */
package com.cydanix.discussions.ui.threadlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Region;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.cydanix.discussions.R;

public class TooltipView extends View {

    private final View anchor;
    private final int background;

    private final int[] anchorLocation = new int[2];

    private int circleX;
    private int circleY;
    private int radius;
    private Paint gradientPaint = new Paint();

    private final Path circlePath = new Path();

    public TooltipView(Context context, View anchor) {
        super(context);
        this.anchor = anchor;
        this.background = ContextCompat.getColor(context, R.color.black_opacity_60);
        // A software layer makes the path clipping in onDraw, including the REPLACE region op, run
        // on the software renderer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The view takes whatever size the parent offers, whatever the spec mode, so the overlay
        // fills its container.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                             MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // These are screen coordinates, but they are used as is in this view's own canvas. The
        // hole therefore lines up with the anchor only when this view starts at the screen's
        // top-left corner.
        anchor.getLocationOnScreen(anchorLocation);
        int anchorX = anchorLocation[0];
        int anchorY = anchorLocation[1];

        this.circleX = anchorX + anchor.getWidth() / 2;
        this.circleY = anchorY + anchor.getHeight() / 2;
        // Only the anchor's width sets the radius. For example, a 96px-wide anchor gives a 48px
        // hole whatever its height.
        this.radius = anchor.getWidth() / 2;

        // The gradient is transparent out to 80% of the radius and then fades to the dim colour at
        // the rim. With radius 50, the hole is fully clear up to 40px and blends over the last
        // 10px.
        RadialGradient gradient = new RadialGradient(circleX, circleY, radius, new int[]{0, background},
                                                     new float[]{0.8f, 1f}, Shader.TileMode.CLAMP);
        gradientPaint.setDither(true);
        gradientPaint.setShader(gradient);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (canvas.getWidth() == 0 || canvas.getHeight() == 0 || circleX == 0 || circleY == 0) {
            return;
        }

        circlePath.reset();
        circlePath.addCircle(circleX, circleY, radius, Path.Direction.CW);
        // The first pass paints the dim colour everywhere except inside the circle.
        canvas.clipPath(circlePath, Region.Op.DIFFERENCE);
        canvas.drawColor(background);

        // REPLACE discards the outside clip and clips to exactly the circle, so the gradient fill
        // only covers the hole.
        canvas.clipPath(circlePath, Region.Op.REPLACE);
        canvas.drawCircle(circleX, circleY, radius, gradientPaint);
    }
}
