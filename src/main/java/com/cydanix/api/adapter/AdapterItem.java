/*
 * Implemented by every list item, including the home feed items. Each item exposes one int id.
 */
package com.cydanix.api.adapter;

/**
 * An item that a list adapter shows; the adapter id tells items apart across updates.
 */
public interface AdapterItem {

    int getAdapterId();
}
