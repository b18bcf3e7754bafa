package com.cydanix.singlewikia.search;

import com.google.common.cache.Cache;
import com.google.common.collect.ImmutableList;
import com.cydanix.api.adapter.AdapterItem;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.singlewikia.search.model.SuggestionItem;
import com.cydanix.singlewikia.search.model.SuggestionResult;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Turns the suggestions for a query into adapter rows. Answers are kept in the session's cache, so
 * typing back to an earlier query shows its rows without another call.
 */
public class SuggestionAdapterItemProvider {
    private final SchedulerProvider schedulerProvider;
    private final SuggestionRequestProvider requestProvider;
    private final Cache<String, List<AdapterItem>> cache;

    public SuggestionAdapterItemProvider(SchedulerProvider schedulerProvider,
                                         SuggestionRequestProvider requestProvider,
                                         Cache<String, List<AdapterItem>> cache) {
        this.schedulerProvider = schedulerProvider;
        this.requestProvider = requestProvider;
        this.cache = cache;
    }

    /**
     * Emits one result for the query. The call runs on the io scheduler; a failed call gives an
     * empty result, which is not cached, so the query is asked again next time.
     */
    public Observable<SuggestionResult> suggestionsObservable(final String query) {
        final List<AdapterItem> cached = cache.getIfPresent(query);
        if (cached != null) {
            return Observable.just(new SuggestionResult(query, cached));
        }

        return requestProvider.suggestionsRequest(query)
                .subscribeOn(schedulerProvider.io())
                .map(new Func1<List<String>, List<AdapterItem>>() {
                    @Override
                    public List<AdapterItem> call(List<String> titles) {
                        final ImmutableList.Builder<AdapterItem> items = ImmutableList.builder();
                        for (String title : titles) {
                            items.add(new SuggestionItem(title));
                        }
                        return items.build();
                    }
                })
                .doOnNext(new Action1<List<AdapterItem>>() {
                    @Override
                    public void call(List<AdapterItem> items) {
                        cache.put(query, items);
                    }
                })
                .map(new Func1<List<AdapterItem>, SuggestionResult>() {
                    @Override
                    public SuggestionResult call(List<AdapterItem> items) {
                        return new SuggestionResult(query, items);
                    }
                })
                .onErrorReturn(new Func1<Throwable, SuggestionResult>() {
                    @Override
                    public SuggestionResult call(Throwable throwable) {
                        return new SuggestionResult(query, Collections.<AdapterItem>emptyList());
                    }
                });
    }
}
