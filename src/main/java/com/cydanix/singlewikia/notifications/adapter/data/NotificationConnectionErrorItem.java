package com.cydanix.singlewikia.notifications.adapter.data;

import com.cydanix.api.adapter.AdapterItem;

/**
 * The whole list failed to load while the device was offline; the row offers a retry.
 * It carries no data: the presenter shows one shared instance, so the row is never rebound.
 */
public class NotificationConnectionErrorItem implements AdapterItem {

    @Override
    public int getAdapterId() {
        return NotificationConnectionErrorItem.class.getName().hashCode();
    }
}
