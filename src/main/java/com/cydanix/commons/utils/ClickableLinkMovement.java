/*
 * Routes touches on a TextView so that taps on spans of the given class go to a subclass's
 * handleClick. All other touches go to the plain Touch scrolling code. For down and up events,
 * findSpan maps the touch to a character offset in the text layout and looks for a span there. A
 * down event on a span is claimed, and the matching up event triggers the click. Because the
 * parent class's own onTouchEvent is never called, spans are neither clicked by it nor selected.
 */
package com.cydanix.commons.utils;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method that hands taps on spans of one type to handleClick instead of the span's own
 * click. A touch that hits no such span is reported as unhandled, so callers can treat it as a
 * tap on the plain text; scrolling works as in any scrollable text.
 */
public abstract class ClickableLinkMovement<T> extends LinkMovementMethod {

    /**
     * Only spans of this class are looked up, and only they are treated as clickable.
     */
    private final Class<T> spanClass;

    protected ClickableLinkMovement(Class<T> spanClass) {
        this.spanClass = spanClass;
    }

    /**
     * @return true if the click was handled
     */
    protected abstract boolean handleClick(TextView widget, T span);

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        // Moves and cancels are never treated as clicks. They fall through to scrolling.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            T span = findSpan(widget, buffer, event);
            if (span != null) {
                // The down event is claimed so the matching up event comes here too.
                return action != MotionEvent.ACTION_UP || handleClick(widget, span);
            }
        }

        // Returns whether the scroll handling used the event. A false result tells the caller that
        // no link was hit.
        return Touch.onTouchEvent(widget, buffer, event);
    }

    private T findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }

        // Turns view coordinates into layout coordinates by removing the padding and adding the
        // current scroll.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();

        // A y above or below the text still maps to the first or last line.
        int line = layout.getLineForVertical(y);
        // A tap beside the end of a shorter line would otherwise hit the last character's span.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        // Gives the character offset nearest to x on that line.
        int offset = layout.getOffsetForHorizontal(line, x);

        // With equal start and end, getSpans returns spans that cover that offset. If several
        // overlap, the first one returned wins.
        T[] spans = buffer.getSpans(offset, offset, spanClass);
        return spans.length > 0 ? spans[0] : null;
    }
}
