/*
 * Acts on the home screen's views the way a user would. row and column scroll a RecyclerView one
 * adapter position at a time and read what each bound row shows. shownList walks the view tree to
 * the list with a given id, skipping pager pages that are not current. tap finds a shown TextView
 * by exact text and sends a down and an up touch at its centre. Each step runs the main looper
 * through Harness.runUntil, so layout and click handling have happened before the next read.
 */
package com.cydanix.singlewikia.ui;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydanix.singlewikia.Harness;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The user's part on the home screen's tabs: finding a row or a text and tapping it.
 */
public final class HomeHarness {

    private HomeHarness() {
    }

    /**
     * The row of the list that shows the text, scrolled to.
     */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling first gets the row at i laid out, since only laid-out positions have a
            // view holder.
            list.scrollToPosition(i);
            Harness.runUntil("the row", () -> true);
            // Can still be null. Such positions are skipped rather than failing, and the search
            // goes on to the next one.
            final RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && Harness.texts(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        // Reached only when every position has been scrolled to and none showed the text.
        throw new AssertionError("no row shows " + text);
    }

    /**
     * What each row of the list shows in its text view of the id, top to bottom.
     */
    public static List<String> column(RecyclerView list, int textId) {
        final List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Harness.runUntil("the row", () -> true);
            final RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // A position without a holder gives null in its place, so the result keeps one entry
            // per adapter item. Every bound row must contain the text view of the id.
            texts.add(holder == null ? null : ((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * The list of the id under the root; in a pager, the current page's (the pager is not drawn
     * here, so its pages are told apart by their places, not by what is on screen).
     */
    public static RecyclerView shownList(View root, int id) {
        if (root instanceof RecyclerView && root.getId() == id) {
            return (RecyclerView) root;
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                final View child = ((ViewGroup) root).getChildAt(i);
                // Inside a ViewPager, pages that are not current are not searched; outside a
                // pager, every child is searched.
                final RecyclerView found = root instanceof ViewPager && !isCurrentPage((ViewPager) root, child)
                        ? null : shownList(child, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean isCurrentPage(ViewPager pager, View page) {
        // Pages sit side by side, one step apart, where a step is the width less the padding plus
        // the page margin. The current page's left edge, less the left padding, is the current
        // index times that step. Example: width 1080, no padding, margin 0 and current item 2 give
        // 2 × 1080 = 2160, so the page at left 2160 is current.
        return page.getLeft() - pager.getPaddingLeft()
                == pager.getCurrentItem() * (pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight() + pager.getPageMargin());
    }

    /**
     * Taps the shown text as a finger does (brought on screen, a press and a release at its middle)
     * and returns the screen that the app asked for, or null.
     */
    public static Intent tap(View root, String text) {
        final View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text + " in " + Harness.texts(root));
        }
        // Asks the enclosing scrollers to bring the whole view on screen at once, so the touch
        // lands inside the window.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Harness.runUntil("the scroll", () -> true);
        final int[] location = new int[2];
        // Window coordinates, because the events go to the root view.
        view.getLocationInWindow(location);
        final float x = location[0] + view.getWidth() / 2f;
        final float y = location[1] + view.getHeight() / 2f;
        final long time = SystemClock.uptimeMillis();
        // Both events share the down time, and the up is stamped 10 ms later, well short of a long
        // press.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the click that the up event posted run.
        Harness.runUntil("the tap", () -> true);
        // A second passes and the screen is drawn, which moves what the tap set scrolling (a pager).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.getRootView().draw(new Canvas());
        Harness.runUntil("the frame", () -> true);
        // Takes and removes the next started intent; null if nothing was started since the last
        // take.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static View find(View view, String text) {
        // Only a shown TextView with exactly equal text matches. The search is depth-first, so the
        // first match in child order wins.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
