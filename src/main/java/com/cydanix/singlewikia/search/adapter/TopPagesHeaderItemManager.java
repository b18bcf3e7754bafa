/*
 * Supplies the layout, view holder and type check for the TopPagesHeaderItem row. The holder keeps
 * no views and its bind does nothing, so the row shows only its layout and sends no click events.
 */
package com.cydanix.singlewikia.search.adapter;

import android.view.View;

import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.search.model.TopPagesHeaderItem;

public class TopPagesHeaderItemManager implements ViewHolderManager {

    @Override
    public int getLayout() {
        return R.layout.item_top_pages_header;
    }

    @Override
    public BaseViewHolder createViewHolder(final View view) {
        return new TopPagesHeaderItemViewHolder(view);
    }

    @Override
    public boolean handles(final Object item) {
        return item instanceof TopPagesHeaderItem;
    }

    private final class TopPagesHeaderItemViewHolder extends BaseViewHolder<TopPagesHeaderItem> {

        private TopPagesHeaderItemViewHolder(final View itemView) {
            super(itemView);
        }

        /**
         * Nothing from the item is shown, so the item is ignored.
         */
        @Override
        public void bind(final TopPagesHeaderItem item) {

        }
    }
}
