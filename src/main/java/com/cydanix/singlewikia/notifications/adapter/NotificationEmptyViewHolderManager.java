/*
 * Maps NotificationEmptyItem entries to the item_notification_empty layout, giving the list a
 * fixed empty-state row. The holder keeps no state and binds nothing, so the row looks the same
 * for every such item, and handles accepts only that item type.
 */
package com.cydanix.singlewikia.notifications.adapter;

import android.view.View;

import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.notifications.adapter.data.NotificationEmptyItem;

public class NotificationEmptyViewHolderManager implements
        ViewHolderManager<NotificationEmptyItem> {

    @Override
    public int getLayout() {
        return R.layout.item_notification_empty;
    }

    @Override
    public BaseViewHolder<NotificationEmptyItem> createViewHolder(
            View view) {
        return new NotificationEmptyViewHolder(view);
    }

    @Override
    public boolean handles(Object data) {
        return data instanceof NotificationEmptyItem;
    }

    private static class NotificationEmptyViewHolder extends
            BaseViewHolder<NotificationEmptyItem> {

        public NotificationEmptyViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(NotificationEmptyItem data) {
        }
    }
}
