/*
 * One loaded page as the fragment sees it, nothing but its list of items.
 */
package com.cydanix.commons.recycler.loadmore;

import java.util.List;

/**
 * One page of items loaded by a {@link BaseLoadMoreFragment}.
 */
public interface MoreItems<T> {

    List<T> getItems();
}
