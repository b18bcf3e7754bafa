/*
 * FandomFeedRequestsProvider that makes no request: getFandomItems returns the shared provider's
 * stream, which emits one empty list.
 */
package com.cydanix.api.provider;

import com.cydanix.api.model.fandom.FeedFandomItem;

import java.util.List;

import rx.Observable;

public class EmptyFandomFeedRequestProvider  implements FandomFeedRequestsProvider {

    private final FandomRequestProvider requestProvider;

    public EmptyFandomFeedRequestProvider(FandomRequestProvider requestProvider) {
        this.requestProvider = requestProvider;
    }

    @Override
    public Observable<List<FeedFandomItem>> getFandomItems() {
        return requestProvider.emptyItems();
    }
}
