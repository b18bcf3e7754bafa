/*
 * Adds a single footer row after the items of the base adapter, in one of the three states held in
 * footerState. The fragment drives that state through showLoadMoreProgress, showLoadMoreError and
 * hideLoadMore, and setFooterState turns each change into an insert, change or remove
 * notification. Binding the loading row posts a call to the listener. Tapping the error row
 * switches it back to loading, which rebinds the row and so asks again. The footer shows only
 * while the item list is non-empty.
 */
package com.cydanix.commons.recycler.loadmore;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.commons.R;
import com.cydanix.commons.recycler.BaseRecyclerAdapter;

/**
 * List that is loaded page by page. While more pages are expected it ends with a loading row;
 * when that row comes into view the {@link OnLoadMoreListener} is asked for the next page. A page
 * that fails turns the row into an error row that retries when tapped.
 * <p>
 * {@link #getItemViewType(int)} returns {@link Integer#MAX_VALUE} for item rows; subclasses map
 * that to their own types and leave every other value as it is.
 */
public abstract class BaseLoadMoreRecyclerAdapter<T> extends BaseRecyclerAdapter<T, RecyclerView.ViewHolder> {

    /**
     * Kept just below Integer.MAX_VALUE, the item type, so the footer types never clash with it;
     * subclasses must not map items onto these two values.
     */
    private static final int VIEW_TYPE_LOADING = Integer.MAX_VALUE - 1;
    private static final int VIEW_TYPE_ERROR = Integer.MAX_VALUE - 2;
    /**
     * One fixed id for the footer in both states, so with stable ids the row keeps its identity
     * when it switches between loading and error.
     */
    private static final long FOOTER_ID = Long.MIN_VALUE + 1;

    private enum FooterState {
        NONE,
        LOADING,
        ERROR
    }

    /**
     * Asked for the next page when the loading row shows or the error row is tapped.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * NONE until the fragment asks for a footer; clearItems resets it.
     */
    private FooterState footerState = FooterState.NONE;
    @Nullable
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * @param hasStableIds whether rows keep ids across changes; the ids of item rows then come
     *                     from {@link #getItemStableId(int)}
     */
    public BaseLoadMoreRecyclerAdapter(Context context, boolean hasStableIds) {
        super(context);
        setHasStableIds(hasStableIds);
    }

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int itemViewType, int position);

    public abstract long getItemStableId(int position);

    public void setOnLoadMoreListener(@Nullable OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Shows the loading row at the end: more pages are expected.
     */
    public void showLoadMoreProgress() {
        setFooterState(FooterState.LOADING);
    }

    /**
     * Shows the error row at the end: the last page could not be loaded.
     */
    public void showLoadMoreError() {
        setFooterState(FooterState.ERROR);
    }

    /**
     * Removes the last row: all pages are loaded.
     */
    public void hideLoadMore() {
        setFooterState(FooterState.NONE);
    }

    @Override
    public int getItemCount() {
        // Example: 10 items with a loading footer give 11 rows; with no items the count is the
        // base count alone, whatever the state.
        return super.getItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return footerState == FooterState.LOADING ? VIEW_TYPE_LOADING : VIEW_TYPE_ERROR;
        }
        // Returned for every item row; subclasses override this method and replace the value.
        return Integer.MAX_VALUE;
    }

    @Override
    public long getItemId(int position) {
        // Item positions go to getItemStableId unchanged, because the footer sits after all items.
        return isFooterPosition(position) ? FOOTER_ID : getItemStableId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            return new FooterViewHolder(mInflater.inflate(R.layout.item_load_more_progress, parent, false));
        } else if (viewType == VIEW_TYPE_ERROR) {
            final View view = mInflater.inflate(R.layout.item_load_more_error, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loading row that replaces this one asks for the page again when bound.
                    showLoadMoreProgress();
                }
            });
            return new FooterViewHolder(view);
        }
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_LOADING) {
            // Posted, so the next page is not asked for while the list is in layout.
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    // The state is read again when the post runs, since the footer may have been
                    // hidden or turned into an error row in the meantime.
                    if (footerState == FooterState.LOADING && onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                }
            });
        } else if (viewType != VIEW_TYPE_ERROR) {
            // The error row has nothing to bind; its click listener was set when it was created.
            bindItemViewHolder(holder, viewType, position);
        }
    }

    /**
     * An emptied list has no pages left to load, so the last row goes too.
     */
    @Override
    public void clearItems() {
        // Set directly rather than through setFooterState, so no separate footer notification is
        // sent.
        footerState = FooterState.NONE;
        super.clearItems();
    }

    /**
     * Whether the last row is a loading or error row.
     */
    public boolean hasFooter() {
        // With no items the footer stays hidden even in LOADING or ERROR, so an empty list never
        // shows a footer.
        return footerState != FooterState.NONE && !mItems.isEmpty();
    }

    private boolean isFooterPosition(int position) {
        return hasFooter() && position == getItemCount() - 1;
    }

    private void setFooterState(FooterState newState) {
        // An unchanged state sends no notification, so a loading row already on screen is not
        // rebound.
        if (footerState == newState) {
            return;
        }
        final boolean hadFooter = hasFooter();
        // Taken before the state changes, because getItemCount depends on the state. Example with
        // 10 items: LOADING to ERROR changes row 10, and LOADING to NONE removes row 10; NONE to
        // LOADING gives 9 here but inserts at 10.
        final int oldFooterPosition = getItemCount() - 1;
        footerState = newState;
        final boolean hasFooter = hasFooter();
        if (hadFooter && hasFooter) {
            notifyItemChanged(oldFooterPosition);
        } else if (hadFooter) {
            notifyItemRemoved(oldFooterPosition);
        } else if (hasFooter) {
            notifyItemInserted(getItemCount() - 1);
        }
    }

    /**
     * Footer rows need no binding, so the holder only keeps the view.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {

        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
