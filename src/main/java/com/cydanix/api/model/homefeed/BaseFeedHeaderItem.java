/*
 * Feed entry that heads a group and exposes the FeedItem children it shows.
 */
package com.cydanix.api.model.homefeed;

import java.util.List;

public interface BaseFeedHeaderItem extends BaseFeedItem {

    List<FeedItem> getItems();
}
