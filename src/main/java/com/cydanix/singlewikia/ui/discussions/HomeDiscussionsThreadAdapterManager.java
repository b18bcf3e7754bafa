/*
 * Provides the thread card cell for rows whose data is a ThreadAdapterItem. Each cell wraps a
 * ThreadViewHolder built from the manager's context, click and option listeners, category manager
 * and tracking context. On bind, the cell passes the row's thread, the moderation state provider
 * and its current adapter position to bindThread, always with the same flag values. The manager's
 * fields are shared by every cell it creates.
 */
package com.cydanix.singlewikia.ui.discussions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.commons.recycler.universal.BaseViewHolder;
import com.cydanix.commons.recycler.universal.ItemWrapper;
import com.cydanix.commons.recycler.universal.ViewHolderManager;
import com.cydanix.discussions.adapter.ThreadViewHolder;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.listener.ModerationStateProvider;
import com.cydanix.library.ui.profile.ThreadAdapterItem;
import com.cydanix.singlewikia.R;

import org.jetbrains.annotations.NotNull;

/**
 * Thread cards of the home discussions grid. The home card offers no moderation, so the cards are
 * bound without the moderation menu (only share stays in it).
 */
class HomeDiscussionsThreadAdapterManager implements ViewHolderManager {

    /**
     * The tracking context given to every ThreadViewHolder this manager creates.
     */
    private static final String TRACKING_CONTEXT = "home card";

    private final Context context;
    /**
     * Every card reports taps to these same two listeners, so a listener tells cards apart only by
     * the thread passed to it.
     */
    private final ThreadViewHolder.OnThreadClickedListener threadListener;
    private final ThreadViewHolder.OnThreadOptionClickedListener optionListener;
    private final CategoryManager categoryManager;
    private final ModerationStateProvider moderationStateProvider;

    HomeDiscussionsThreadAdapterManager(@NotNull Context context,
                                        @NotNull ThreadViewHolder.OnThreadClickedListener threadListener,
                                        @NotNull ThreadViewHolder.OnThreadOptionClickedListener optionListener,
                                        @NotNull CategoryManager categoryManager,
                                        @NotNull ModerationStateProvider moderationStateProvider) {
        this.context = context;
        this.threadListener = threadListener;
        this.optionListener = optionListener;
        this.categoryManager = categoryManager;
        this.moderationStateProvider = moderationStateProvider;
    }

    @Override
    public boolean matches(Object data) {
        return data instanceof ThreadAdapterItem;
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
        // Uses the same thread_item_layout as the profile's thread rows, so ThreadViewHolder finds
        // its views in both places.
        return new HomeThreadViewHolder(inflater.inflate(R.layout.thread_item_layout, parent, false));
    }

    private class HomeThreadViewHolder extends BaseViewHolder<ItemWrapper<ThreadAdapterItem>> {

        private final ThreadViewHolder threadViewHolder;

        HomeThreadViewHolder(View itemView) {
            super(itemView);
            threadViewHolder = new ThreadViewHolder(itemView, context, threadListener, optionListener,
                    TRACKING_CONTEXT, categoryManager);
        }

        @Override
        public void bind(ItemWrapper<ThreadAdapterItem> item) {
            // The category subscription of the card's previous thread is ended before binding anew.
            threadViewHolder.recycle();
            // getAdapterPosition is read at bind time, so the position handed over is the one the
            // card had when it was last bound.
            threadViewHolder.bindThread(item.getItem().getThread(), moderationStateProvider, getAdapterPosition(),
                    false, false, true);
        }

        @Override
        public void recycle() {
            // The same cleanup bind does first, run when the cell is recycled so the last thread's
            // subscription does not outlive it.
            threadViewHolder.recycle();
        }
    }
}
