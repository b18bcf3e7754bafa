/*
 * Wraps one item of any type as a row, with the item fixed at construction; serializing succeeds
 * only when the item itself is serializable.
 */
package com.cydanix.commons.recycler.universal;

import java.io.Serializable;

/**
 * One row of a list of mixed items; serializable so a list of rows can be kept in saved state.
 */
public class ItemWrapper<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final T item;

    public ItemWrapper(T item) {
        this.item = item;
    }

    public T getItem() {
        return item;
    }
}
