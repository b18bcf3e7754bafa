/*
 * Contract for sources that supply FeedFandomItem lists as an rx Observable.
 */
package com.cydanix.api.provider;

import com.cydanix.api.model.fandom.FeedFandomItem;

import java.util.List;

import rx.Observable;

public interface FandomFeedRequestsProvider {

    Observable<List<FeedFandomItem>> getFandomItems();
}
