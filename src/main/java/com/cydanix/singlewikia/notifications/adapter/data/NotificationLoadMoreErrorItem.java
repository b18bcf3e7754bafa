package com.cydanix.singlewikia.notifications.adapter.data;

import com.cydanix.api.adapter.AdapterItem;

/**
 * The next page failed to load; the last row offers a retry.
 * It carries no data: the presenter shows one shared instance, so the row is never rebound.
 */
public class NotificationLoadMoreErrorItem implements AdapterItem {

    @Override
    public int getAdapterId() {
        return NotificationLoadMoreErrorItem.class.getName().hashCode();
    }
}
