/*
 * Tracks the one text-selection action mode this web view started so that it can be finished when
 * the view pauses or detaches. Every start path passes its result through keep, which records it,
 * and finishActionMode finishes and forgets it. From Android M, the one-argument start goes
 * through a wrapper callback that opens a floating mode, and the wrapper also forgets the mode
 * when the system destroys it.
 */
package com.cydanix.library.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.cydanix.library.ponto.PontoWebView;

/**
 * The article's web view. Text selection opens its copy/share menu floating over the selection,
 * since the article screen's toolbar lies over the page and a menu in the toolbar's place would
 * hide it; the menu is closed when the view is paused or goes away.
 */
public class ActionModeWebView extends PontoWebView {

    private ActionMode actionMode;

    public ActionModeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // Floating action modes exist only from Android M, so older versions keep the default
        // mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return startFloatingActionMode(callback);
        }
        return keep(super.startActionMode(callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return keep(super.startActionMode(callback, type));
    }

    @Override
    public void onPause() {
        finishActionMode();
        super.onPause();
    }

    @Override
    public void onDetachedFromWindow() {
        finishActionMode();
        super.onDetachedFromWindow();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private ActionMode startFloatingActionMode(final ActionMode.Callback callback) {
        return keep(super.startActionMode(new ActionMode.Callback2() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return callback.onCreateActionMode(mode, menu);
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return callback.onPrepareActionMode(mode, menu);
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return callback.onActionItemClicked(mode, item);
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                callback.onDestroyActionMode(mode);
                // Only the mode this view still holds is forgotten, so an older mode that ends
                // late does not clear a newer one.
                if (actionMode == mode) {
                    actionMode = null;
                }
            }

            @Override
            public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
                // A caller's own Callback2 positions the menu; otherwise the default rectangle,
                // the whole view, is used.
                if (callback instanceof ActionMode.Callback2) {
                    ((ActionMode.Callback2) callback).onGetContentRect(mode, view, outRect);
                } else {
                    super.onGetContentRect(mode, view, outRect);
                }
            }
        }, ActionMode.TYPE_FLOATING));
    }

    private ActionMode keep(ActionMode mode) {
        // A new mode replaces the stored one without finishing it.
        actionMode = mode;
        return mode;
    }

    private void finishActionMode() {
        if (actionMode != null) {
            // The field is also cleared after finish, which covers modes whose wrapper never runs,
            // such as those started before Android M.
            actionMode.finish();
            actionMode = null;
        }
    }
}
