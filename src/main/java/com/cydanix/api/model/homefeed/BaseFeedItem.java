package com.cydanix.api.model.homefeed;

import com.cydanix.api.adapter.AdapterItem;

/**
 * Anything the home feed list shows: a feed item, a header that groups items, a carousel or a
 * fandom item.
 */
public interface BaseFeedItem extends AdapterItem {
}
