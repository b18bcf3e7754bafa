/*
 * Single-method contract for holders that release bind-time resources when recycled.
 */
package com.cydanix.commons.recycler.universal;

/**
 * A view holder that releases what its last bind took (subscriptions, image loads) when the list
 * recycles it.
 */
public interface Recyclable {

    void recycle();
}
