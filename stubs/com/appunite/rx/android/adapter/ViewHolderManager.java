package com.appunite.rx.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.annotation.Nonnull;

/**
 * Stand-in for appunite rx-android-utils' ViewHolderManager: makes the view holders for the items
 * it matches.
 */
public interface ViewHolderManager {

    boolean matches(@Nonnull BaseAdapterItem item);

    @Nonnull
    BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater);

    abstract class BaseViewHolder<T extends BaseAdapterItem> extends RecyclerView.ViewHolder {

        public BaseViewHolder(@Nonnull View itemView) {
            super(itemView);
        }

        public abstract void bind(@Nonnull T item);

        public void onViewRecycled() {
        }
    }
}
