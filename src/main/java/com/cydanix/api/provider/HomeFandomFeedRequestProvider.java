/*
 * Loads fandom feed items for one app tag and language, falling back to an empty list after three
 * seconds. getFandomItems races the network response against a delayed empty list and keeps
 * whichever list arrives first. A response that wins is narrowed to the app's items through
 * toAppItems.
 */
package com.cydanix.api.provider;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.cydanix.api.RxUtil;
import com.cydanix.api.model.fandom.FandomResponse;
import com.cydanix.api.model.fandom.FeedFandomItem;
import com.cydanix.api.rx.RxFunctions;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.functions.Func1;

public class HomeFandomFeedRequestProvider implements FandomFeedRequestsProvider {

    @NotNull
    private FandomRequestProvider requestProvider;

    @NotNull
    private final String appTag;

    @NotNull
    private final String langCode;

    public HomeFandomFeedRequestProvider(FandomRequestProvider provider, @NotNull String appTag,
                                         @NotNull String langCode) {
        requestProvider = Preconditions.checkNotNull(provider);
        this.appTag = Preconditions.checkNotNull(appTag);
        this.langCode = Preconditions.checkNotNull(langCode);
    }

    @Override
    public Observable<List<FeedFandomItem>> getFandomItems() {
        // Example: a response arriving after one second yields the app's items. A response that
        // the null filter drops, or one that takes five seconds, yields the empty list at the
        // three-second mark. first() then unsubscribes from both sources.
        return Observable.merge(
            requestProvider.fandomItems()
                .compose(RxUtil.<FandomResponse>errorToNull())
                .filter(RxFunctions.<FandomResponse>isNotNull())
                .map(toAppItems(appTag, langCode)),
            requestProvider.emptyItems()
                .delay(3L, TimeUnit.SECONDS)
        ).first();
    }

    private Func1<FandomResponse, List<FeedFandomItem>> toAppItems(final String appTag, final String langCode) {
        return new Func1<FandomResponse, List<FeedFandomItem>>() {
            @Override
            public List<FeedFandomItem> call(FandomResponse response) {
                // Guava's copyOf throws NullPointerException if the list or any element is null.
                // The copy cannot be modified by subscribers.
                return ImmutableList.copyOf(response.getFeedItemsForApp(appTag, langCode));
            }
        };
    };
}
