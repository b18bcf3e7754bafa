/*
 * Shows a discussion thread as a list: the first row is the thread's opening post, the later rows
 * are replies, and a placeholder row appears when the thread is the only item. insertThread puts
 * the thread at position 0, addAllItems appends replies, and insertOlderPosts splices older posts
 * in just after the thread. The first-post row also draws a load-more control, whose state is kept
 * here and sent to that row by refreshing position 0. getItemViewType decides each row's kind, and
 * the create, bind and stable-id methods all switch on it.
 */
package com.cydanix.discussions.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.commons.recycler.loadmore.BaseLoadMoreRecyclerAdapter;
import com.cydanix.commons.recycler.universal.Recyclable;
import com.cydanix.commons.view.AvatarView;
import com.cydanix.discussions.R;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.listener.ModerationStateProvider;

import java.util.List;

public class PostListAdapter extends BaseLoadMoreRecyclerAdapter<Post> {

    private static final String UNKNOWN_VIEW_TYPE = "Unknown view type";
    private static final int ITEM_VIEW_TYPE_FIRST_POST = 0;
    private static final int ITEM_VIEW_TYPE_POST = 1;
    private static final int ITEM_VIEW_TYPE_NO_REPLIES = 2;
    /**
     * Adapter position of the placeholder row, directly after the thread.
     */
    private static final int NO_REPLY_VIEW_POSITION = 1;
    /**
     * Older posts go in at this list index, so they land before replies already loaded.
     */
    private static final int OLDER_START_INDEX = 1;
    private static final int FIRST_POST_POSITION = 0;

    private final Context context;
    private final LoadMoreInterface loadMoreInterface;
    private final ThreadViewHolder.OnThreadOptionClickedListener onThreadOptionClickedListener;
    private ModerationStateProvider moderationStateProvider;
    private CategoryManager categoryManager;
    private boolean isLoggedIn;

    /**
     * State of the load-more control drawn inside the first-post row; any change to it needs a
     * refresh of position 0 to show.
     */
    private LoadMoreButtonState loadMoreButtonState;

    public PostListAdapter(Context context,
                           LoadMoreInterface loadMoreInterface,
                           ThreadViewHolder.OnThreadOptionClickedListener listener,
                           boolean isLoggedIn,
                           CategoryManager categoryManager,
                           ModerationStateProvider moderationStateProvider) {
        super(context, true);
        // Stable ids come from getItemStableId, which hashes post ids and uses a fixed hash for
        // the placeholder.
        setHasStableIds(true);
        this.context = context;
        this.loadMoreInterface = loadMoreInterface;
        this.onThreadOptionClickedListener = listener;
        this.isLoggedIn = isLoggedIn;
        this.loadMoreButtonState = LoadMoreButtonState.LOAD_MORE;

        this.categoryManager = categoryManager;
        this.moderationStateProvider = moderationStateProvider;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent,
                                                           int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case ITEM_VIEW_TYPE_FIRST_POST: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.first_post_item_layout, parent, false);
                viewHolder = new FirstPostViewHolder(view, context, loadMoreInterface,
                        onThreadOptionClickedListener, categoryManager);
                break;
            }
            case ITEM_VIEW_TYPE_POST: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.reply_item_content, parent, false);
                viewHolder = new PostViewHolder(view, AvatarView.AvatarSize.SMALL_30, context, null,
                        onThreadOptionClickedListener, "reply");
                break;
            }
            case ITEM_VIEW_TYPE_NO_REPLIES: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.no_replies_item_layout, parent, false);
                viewHolder = new NoRepliesViewHolder(view);
                break;
            }
            default: {
                throw new IllegalStateException(UNKNOWN_VIEW_TYPE);
            }
        }
        return viewHolder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder,
                                      int viewType,
                                      int position) {
        switch (viewType) {
            case ITEM_VIEW_TYPE_FIRST_POST: {
                // The item at position 0 must be a Thread for this cast to succeed; insertThread
                // places one there.
                Thread thread = (Thread) getItem(position);
                ((FirstPostViewHolder) viewHolder).bindFirstPost(thread, moderationStateProvider,
                        loadMoreButtonState, getItems(), position, isLoggedIn);
                break;
            }
            case ITEM_VIEW_TYPE_POST: {
                Post post = getItem(position);
                        ((PostViewHolder) viewHolder).bindPost(post, moderationStateProvider, position,
                                isLoggedIn, false, true, false);
                break;
            }
            case ITEM_VIEW_TYPE_NO_REPLIES: {
                //NO-OP
                break;
            }
            default: {
                throw new IllegalStateException(UNKNOWN_VIEW_TYPE);
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Only holders that implement Recyclable get recycle(); other holders are left as they
        // are.
        if (holder instanceof Recyclable) {
            ((Recyclable) holder).recycle();
        }
    }

    @Override
    public int getItemCount() {
        // A thread with no replies gets one extra row for the placeholder. For example, mItems of
        // [thread] gives the base count plus 1.
        int noRepliesRowCount = mItems.size() == 1 ? 1 : 0;
        return super.getItemCount() + noRepliesRowCount;
    }

    @Override
    public void addAllItems(List<Post> moreItems) {
        // The placeholder sits at position 1 only while the thread is alone, so its removal is
        // announced before the new replies are added.
        if (hasNoRepliesView()) {
            notifyItemRemoved(NO_REPLY_VIEW_POSITION);
        }
        super.addAllItems(moreItems);
    }

    private boolean hasNoRepliesView() {
        // True only when there are exactly two rows, position 0 is the first post and position 1
        // is the placeholder.
        return getItemCount() == OLDER_START_INDEX + 1 &&
                getItemViewType(FIRST_POST_POSITION) == ITEM_VIEW_TYPE_FIRST_POST &&
                getItemViewType(NO_REPLY_VIEW_POSITION) == ITEM_VIEW_TYPE_NO_REPLIES;
    }

    @Override
    public long getItemStableId(int position) {
        switch (getItemViewType(position)) {
            case ITEM_VIEW_TYPE_FIRST_POST:
            case ITEM_VIEW_TYPE_POST:
                return getItem(position).getPostId().hashCode();
            case ITEM_VIEW_TYPE_NO_REPLIES:
                // The placeholder has no post, so it gets the hash of a fixed string and its id
                // stays the same each time it appears.
                return "ITEM_VIEW_TYPE_NO_REPLIES".hashCode();
            default:
                throw new IllegalStateException(UNKNOWN_VIEW_TYPE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        final int itemViewType = super.getItemViewType(position);

        // Any type the base class reports other than Integer.MAX_VALUE is passed through
        // unchanged.
        if (itemViewType != Integer.MAX_VALUE) {
            return itemViewType;
        } else if (position == FIRST_POST_POSITION) {
            return ITEM_VIEW_TYPE_FIRST_POST;
        } else if (mItems.size() == FIRST_POST_POSITION + 1) {
            return ITEM_VIEW_TYPE_NO_REPLIES;
        } else {
            return ITEM_VIEW_TYPE_POST;
        }
    }

    @Override
    public boolean isItemEnabled(int position) {
        return false;
    }

    public void insertOlderPosts(List<Post> posts) {
        // An empty batch leaves the placeholder in place, because nothing will fill its slot.
        if (!posts.isEmpty() && hasNoRepliesView()) {
            notifyItemRemoved(NO_REPLY_VIEW_POSITION);
        }
        // Example: [T, r1, r2] with [o1, o2] becomes [T, o1, o2, r1, r2], and positions 1 to 2 are
        // reported as inserted.
        mItems.addAll(OLDER_START_INDEX, posts);
        notifyItemRangeInserted(OLDER_START_INDEX, posts.size());
        // A finished load resets the control to LOAD_MORE, and position 0 is refreshed so the
        // first-post row redraws it.
        loadMoreButtonState = LoadMoreButtonState.LOAD_MORE;
        notifyItemChanged(FIRST_POST_POSITION);
    }

    public void insertThread(Thread thread) {
        // Clears the old thread's posts first so the new thread ends up alone at position 0.
        clearItems();
        loadMoreButtonState = LoadMoreButtonState.LOAD_MORE;
        addItem(FIRST_POST_POSITION, thread);
    }

    private void setLoadMoreButtonState(LoadMoreButtonState loadButtonState) {
        loadMoreButtonState = loadButtonState;
        notifyItemChanged(FIRST_POST_POSITION);
    }

    public void setLoadMoreBarToProgress() {
        setLoadMoreButtonState(LoadMoreButtonState.LOADING);
    }

    public void setLoadMoreBarToRetryButton() {
        setLoadMoreButtonState(LoadMoreButtonState.RETRY);
    }

    public void setLoggedIn(boolean loggedIn) {
        // Both post holders are bound with the login flag, so a real change rebinds every row; an
        // unchanged value causes no redraw.
        if (isLoggedIn != loggedIn) {
            isLoggedIn = loggedIn;
            notifyDataSetChanged();
        }
    }

    /**
     * Passed to FirstPostViewHolder, which reacts to the load-more control and can ask whether
     * older data exists.
     */
    public interface LoadMoreInterface {
        void onLoadMoreClicked();

        boolean hasOlderData();
    }

    /**
     * Holder for the placeholder row; binding it does nothing, since its layout needs no data.
     */
    public class NoRepliesViewHolder extends RecyclerView.ViewHolder {

        public NoRepliesViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Load-more control states: LOAD_MORE at start and after a load, LOADING while a load runs,
     * and RETRY after a failure is reported.
     */
    enum LoadMoreButtonState {
        LOAD_MORE,
        LOADING,
        RETRY
    }
}
