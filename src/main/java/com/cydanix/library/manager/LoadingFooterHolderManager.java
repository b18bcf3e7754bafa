/*
 * Plugs into the shared universal recycler: matches claims LoadingFooter items, createViewHolder
 * inflates the loading layout, and the holder binds nothing. The footer class has no fields, so
 * every instance looks the same and only its presence in the data matters.
 */
package com.cydanix.library.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.commons.recycler.universal.BaseViewHolder;
import com.cydanix.commons.recycler.universal.ItemWrapper;
import com.cydanix.commons.recycler.universal.ViewHolderManager;
import com.cydanix.library.R;

import java.io.Serializable;

/**
 * The spinner row at the end of a grid whose next page is being asked for.
 */
public class LoadingFooterHolderManager implements ViewHolderManager {

    @Override
    public boolean matches(Object data) {
        // Any LoadingFooter instance matches, whatever it holds.
        return data instanceof LoadingFooter;
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
        return new LoadingFooterViewHolder(inflater.inflate(R.layout.item_loading, parent, false));
    }

    /**
     * The row's item; serializable, since a grid's rows are kept in saved state.
     */
    public static final class LoadingFooter implements Serializable {

        /**
         * Fixed, so saved state written with this class still reads back after unrelated changes
         * to it.
         */
        private static final long serialVersionUID = 1L;
    }

    private static class LoadingFooterViewHolder extends BaseViewHolder<ItemWrapper<LoadingFooter>> {

        LoadingFooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ItemWrapper<LoadingFooter> item) {
            // the row only shows its spinner
        }
    }
}
