/*
 * Singleton, injectable entry point for the fandom feed. fandomItems builds and calls a new
 * FandomRequest each time, while emptyItems gives a stream that emits one empty list and then
 * completes.
 */
package com.cydanix.api.provider;

import com.cydanix.api.model.fandom.FandomResponse;
import com.cydanix.api.model.fandom.FeedFandomItem;
import com.cydanix.api.request.FandomRequest;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

@Singleton
public class FandomRequestProvider {

    @Inject
    public FandomRequestProvider(){ }

    public Observable<FandomResponse> fandomItems() {
        return new FandomRequest().callObservable();
    }

    public Observable<List<FeedFandomItem>> emptyItems() {
        return Observable.just(Collections.<FeedFandomItem>emptyList());
    }
}
