package com.cydanix.singlewikia.notifications.adapter.data;

import com.cydanix.api.adapter.AdapterItem;

/**
 * The next page is being fetched; the last row shows progress.
 * It carries no data: the presenter shows one shared instance, so the row is never rebound.
 */
public class NotificationLoadMoreItem implements AdapterItem {

    @Override
    public int getAdapterId() {
        return NotificationLoadMoreItem.class.getName().hashCode();
    }
}
