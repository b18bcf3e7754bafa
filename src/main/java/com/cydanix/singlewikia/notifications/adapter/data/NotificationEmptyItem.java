package com.cydanix.singlewikia.notifications.adapter.data;

import com.cydanix.api.adapter.AdapterItem;

/**
 * The user has no notifications.
 * It carries no data: the presenter shows one shared instance, so the row is never rebound.
 */
public class NotificationEmptyItem implements AdapterItem {

    @Override
    public int getAdapterId() {
        return NotificationEmptyItem.class.getName().hashCode();
    }
}
