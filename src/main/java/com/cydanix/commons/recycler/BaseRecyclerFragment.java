/*
 * Template for a list fragment: subclasses name the layout, the RecyclerView id, the adapter and
 * the layout manager, and receive row taps through onItemClick. onCreate builds the adapter once,
 * onCreateView wires each new RecyclerView to it along with a tap listener, and onDestroyView
 * unhooks the view again. The adapter and its items therefore survive view rebuilds.
 */
package com.cydanix.commons.recycler;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.commons.ui.BaseWikiDataFragment;

/**
 * Fragment built around one RecyclerView. The adapter is made in onCreate and outlives the view,
 * so a view rebuilt while the fragment lives (back stack, pager) shows the items it already had.
 * A tap on an enabled row calls {@link #onItemClick(View, int)}.
 */
public abstract class BaseRecyclerFragment<T extends BaseRecyclerAdapter> extends BaseWikiDataFragment {

    protected RecyclerView mRecyclerView;
    /**
     * Lives from onCreate to the fragment's end, while mRecyclerView is non-null only between
     * onCreateView and onDestroyView.
     */
    protected T mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs in super.onCreate, before the adapter, which may need injected members.
        super.onCreate(savedInstanceState);
        // Built once per fragment instance; code running before this point finds mAdapter null.
        mAdapter = getAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        final View view = inflater.inflate(getLayoutId(), container, false);
        mRecyclerView = (RecyclerView) view.findViewById(getRecyclerViewId());
        // Called for every new view; RecyclerView rejects a manager still attached to another
        // RecyclerView, so the subclass returns a new manager each time.
        mRecyclerView.setLayoutManager(getLayoutManager());
        mRecyclerView.setAdapter(mAdapter);
        // The listener belongs to this view and is dropped with it, so each rebuild adds exactly
        // one.
        mRecyclerView.addOnItemTouchListener(new ItemClickListener(mRecyclerView));
        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter recycles the rows and lets the old view hierarchy go.
        mRecyclerView.setAdapter(null);
        // Cleared so the fragment keeps no reference to the destroyed view.
        mRecyclerView = null;
        super.onDestroyView();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    @IdRes
    protected abstract int getRecyclerViewId();

    protected abstract T getAdapter();

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    protected abstract void onItemClick(View view, int position);

    /**
     * Reports single taps on rows; it never consumes the touch, so views inside a row still get
     * their own clicks.
     */
    private class ItemClickListener extends BaseOnItemTouchListener {

        private final GestureDetector gestureDetector;

        ItemClickListener(RecyclerView recyclerView) {
            // The detector only reports whether an event completes a single tap; onSingleTapUp
            // returning true is what makes onTouchEvent answer true on that up event.
            gestureDetector = new GestureDetector(recyclerView.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent event) {
                            return true;
                        }
                    });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
            final View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
            // The detector is fed only events that land on a row, so a tap in empty space or in
            // padding reports nothing.
            if (child != null && gestureDetector.onTouchEvent(event)) {
                // The position can be NO_POSITION for a row that is being removed or not yet laid
                // out; such taps are skipped.
                final int position = recyclerView.getChildAdapterPosition(child);
                // Rows that the adapter marks disabled through isItemEnabled get no click.
                if (position != RecyclerView.NO_POSITION && mAdapter.isItemEnabled(position)) {
                    onItemClick(child, position);
                }
            }
            // Returning false here also means BaseOnItemTouchListener's empty onTouchEvent is
            // never called for this listener.
            return false;
        }
    }
}
