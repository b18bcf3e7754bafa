/*
 * Serves one merged feed response per content id, trying a cached value first, then a request
 * already in flight, then a new network request. Cached values live in one BehaviorSubject per
 * content id, and feedIsLoading marks the ids that have a request running. getRequestObservable
 * sets that flag on subscribe. On each response it caches any non-null result and clears the flag,
 * and it also clears the flag on unsubscribe. finishLoading then completes and drops any subject
 * that is still empty, so callers waiting on it can move on. preFetch runs the same request in the
 * background and preloads the images of the header items.
 */
package com.cydanix.singlewikia.ui.homefeed;

import com.cydanix.api.RxUtil;
import com.cydanix.api.model.homefeed.BaseFeedHeaderItem;
import com.cydanix.api.model.homefeed.BaseFeedItem;
import com.cydanix.api.model.homefeed.FeedItem;
import com.cydanix.api.response.feed.MergedFeedResponse;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.library.ui.homefeed.FeedFactory;
import com.cydanix.library.ui.homefeed.FeedRepository;
import com.cydanix.library.ui.homefeed.HomeFeedPresenter;
import com.cydanix.singlewikia.feed.MergedFeedItemsProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class CachedFeedRepository implements FeedRepository {
    private final MergedFeedItemsProvider feedItemsProvider;
    private final FeedFactory feedFactory;
    private final FeedImagePrefetcher imagePrefetcher;
    private final Map<String, Boolean> feedIsLoading = new ConcurrentHashMap<>();
    private final Map<String, BehaviorSubject<MergedFeedResponse>> cachedSubjects = new ConcurrentHashMap<>();

    public CachedFeedRepository(MergedFeedItemsProvider feedItemsProvider, FeedFactory feedFactory, FeedImagePrefetcher imagePrefetcher) {
        this.feedItemsProvider = feedItemsProvider;
        this.feedFactory = feedFactory;
        this.imagePrefetcher = imagePrefetcher;
    }

    @Override
    public Observable<MergedFeedResponse> feedObservable(@NotNull String contentId) {

        // concat subscribes to each source only after the one before it completes, and first()
        // stops the chain at the first emitted item. With a cached value, no request is made. With
        // none but a request in flight, the caller waits on that request's subject. Otherwise a
        // new request starts.
        return Observable.concat(cachedObservable(contentId), currentNetworkObservable(contentId), networkObservable(contentId))
                .first();
    }

    /**
     * The request runs on the io scheduler and delivers on the main thread. Errors and failed
     * responses become null and are filtered out, so only real responses reach the image prefetch.
     * The subscription is not stored, so it cannot be cancelled from here.
     */
    public void preFetch(String contentId) {
        getRequestObservable(contentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.<MergedFeedResponse>errorToNull())
                .map(RxFunctions.<MergedFeedResponse>failedToNull())
                .filter(RxFunctions.isNotNull())
                .subscribe(new Action1<MergedFeedResponse>() {
                    @Override
                    public void call(MergedFeedResponse mergedFeedResponse) {
                        prefetchHomeImages(mergedFeedResponse);
                    }
                });
    }

    private void prefetchHomeImages(MergedFeedResponse mergedFeedResponse) {
        // Only the first item of the built feed is inspected. If it is a header, each of its items
        // has its image prefetched. An empty list or a non-header first item prefetches nothing.
        List<BaseFeedItem> feedList = feedFactory.create(mergedFeedResponse, HomeFeedPresenter.HeaderItemType.BIG_GRID);

        if (!feedList.isEmpty() && feedList.get(0) instanceof BaseFeedHeaderItem) {
            for (FeedItem feedItem : ((BaseFeedHeaderItem) feedList.get(0)).getItems()) {
                imagePrefetcher.prefetch(feedItem.getImageUrl());
            }
        }
    }

    private Observable<MergedFeedResponse> cachedObservable(String contentId) {
        MergedFeedResponse cachedValue = getCachedValue(contentId);
        return cachedValue != null
                ? Observable.just(cachedValue)
                : Observable.<MergedFeedResponse>empty();
    }

    private Observable<MergedFeedResponse> currentNetworkObservable(String contentId) {
        // containsKey is checked first because get returns null for an unknown id, and unboxing
        // that null Boolean would throw a NullPointerException.
        return feedIsLoading.containsKey(contentId) && feedIsLoading.get(contentId)
                ? getFeedSubject(contentId)
                : Observable.<MergedFeedResponse>empty();
    }

    private Observable<MergedFeedResponse> networkObservable(final String contentId) {
        // defer builds the request only when concat reaches this source, so no request starts when
        // an earlier source has already emitted.
        return Observable.defer(new Func0<Observable<MergedFeedResponse>>() {
            @Override
            public Observable<MergedFeedResponse> call() {
                return getRequestObservable(contentId);
            }
        });

    }

    private Observable<MergedFeedResponse> getRequestObservable(final String contentId) {
        return feedItemsProvider
                .feedResponse()
                .compose(RxUtil.<MergedFeedResponse>errorToNull())
                .map(RxFunctions.<MergedFeedResponse>failedToNull())
                .doOnNext(new Action1<MergedFeedResponse>() {
                    @Override
                    public void call(MergedFeedResponse mergedFeedResponse) {

                        // A null response, which comes from an error or a failed result, is not
                        // cached but still ends the loading state below.
                        if (mergedFeedResponse != null) {
                            cacheValue(contentId, mergedFeedResponse);
                        }

                        // After a successful cacheValue the subject holds a value and stays as the
                        // cache. After a null response the subject is still empty, so
                        // finishLoading completes and removes it.
                        finishLoading(contentId);
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Unsubscribing before any response arrives also clears the flag, so a
                        // cancelled request does not leave the id marked as loading.
                        finishLoading(contentId);
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // doOnSubscribe is the outermost operator, so the flag is set before the
                        // provider's request is subscribed.
                        feedIsLoading.put(contentId, true);
                    }
                });
    }

    private void finishLoading(String contentId) {
        feedIsLoading.put(contentId, false);
        BehaviorSubject<MergedFeedResponse> subject = cachedSubjects.get(contentId);
        // Only an empty subject is completed and removed. A waiter in feedObservable then sees its
        // in-flight source complete with no item, and concat falls through to a new network
        // request. A subject holding a value is kept as the cache.
        if (subject != null && !subject.hasValue()) {
            cachedSubjects.remove(contentId);
            subject.onCompleted();
        }
    }

    @Nullable
    private MergedFeedResponse getCachedValue(String contentId) {
        BehaviorSubject<MergedFeedResponse> cachedSubject = cachedSubjects.get(contentId);
        // Returns the latest response pushed into the subject, or null when there is no subject or
        // it has no value yet.
        return cachedSubject != null && cachedSubject.hasValue() ? cachedSubject.getValue() : null;
    }

    private void cacheValue(@NotNull String contentId, @NotNull MergedFeedResponse mergedFeedResponse) {
        // Pushing into the BehaviorSubject both stores the response for later getCachedValue calls
        // and delivers it to any feedObservable caller already waiting through
        // currentNetworkObservable.
        getFeedSubject(contentId).onNext(mergedFeedResponse);
    }

    @NotNull
    private BehaviorSubject<MergedFeedResponse> getFeedSubject(@NotNull String contentId) {
        // The subject is created on first use. One created by currentNetworkObservable stays empty
        // until cacheValue pushes a response into it, or is completed and dropped when the request
        // ends without one.
        if (cachedSubjects.get(contentId) == null) {
            cachedSubjects.put(contentId, BehaviorSubject.<MergedFeedResponse>create());
        }

        return cachedSubjects.get(contentId);
    }
}
