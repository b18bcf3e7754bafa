/*
 * Text strip whose text, background color and visibility are worked out again from two flags
 * whenever either flag is set.
 */
package com.cydanix.discussions.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.cydanix.discussions.R;

/**
 * Strip above a post that tells moderators it was deleted or reported; hidden for other posts. A
 * deleted post shows only the deleted strip, since a report on it no longer matters.
 */
public class PostModeratedMarkerView extends AppCompatTextView {

    /**
     * Both flags start false, so the strip stays gone until a setter marks the post.
     */
    private boolean isReported;
    private boolean isDeleted;

    public PostModeratedMarkerView(Context context) {
        this(context, null);
    }

    public PostModeratedMarkerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostModeratedMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs once with both flags false, so every new marker starts hidden.
        update();
    }

    public void setReported(boolean isReported) {
        this.isReported = isReported;
        update();
    }

    public void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
        update();
    }

    private void update() {
        // Deleted is checked first, so calling setDeleted(true) and setReported(true) in either
        // order ends with the deleted strip.
        if (isDeleted) {
            setText(R.string.post_marker_deleted);
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.post_marker_deleted_background));
            setVisibility(VISIBLE);
        } else if (isReported) {
            setText(R.string.post_marker_reported);
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.post_marker_reported_background));
            setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so an unmarked post takes no space for the strip.
            setVisibility(GONE);
        }
    }
}
