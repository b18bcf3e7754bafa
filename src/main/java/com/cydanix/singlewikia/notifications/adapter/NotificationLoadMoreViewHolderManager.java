/*
 * Supplies a fixed row for NotificationLoadMoreItem entries, using the base_item_loading layout.
 * The holder binds nothing and keeps no subscription, so recycling it needs no cleanup.
 */
package com.cydanix.singlewikia.notifications.adapter;

import android.view.View;

import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.notifications.adapter.data.NotificationLoadMoreItem;

public class NotificationLoadMoreViewHolderManager implements ViewHolderManager<NotificationLoadMoreItem> {

    @Override
    public int getLayout() {
        return R.layout.base_item_loading;
    }

    @Override
    public BaseViewHolder<NotificationLoadMoreItem> createViewHolder(View view) {
        return new NotificationLoadMoreViewHolder(view);
    }

    @Override
    public boolean handles(Object data) {
        return data instanceof NotificationLoadMoreItem;
    }

    private static class NotificationLoadMoreViewHolder extends BaseViewHolder<NotificationLoadMoreItem> {

        public NotificationLoadMoreViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(NotificationLoadMoreItem data) {
        }
    }
}
