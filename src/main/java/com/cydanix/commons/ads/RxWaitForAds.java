/*
 * Wraps the provider's blocking waitForAdsToLoad in an RxJava Observable, so an Rx chain can be
 * sequenced after ad loading.
 */
package com.cydanix.commons.ads;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Emits once, after the provider's pending ad loads have finished, loaded or failed. The wait
 * blocks, so callers subscribe on a background scheduler.
 */
public class RxWaitForAds {

    private final AdsProvider adsProvider;

    public RxWaitForAds(AdsProvider adsProvider) {
        this.adsProvider = adsProvider;
    }

    public Observable<Void> observable() {
        // fromCallable defers the wait until subscription, and each subscriber runs its own wait;
        // the null return becomes the single emitted item.
        return Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                adsProvider.waitForAdsToLoad();
                return null;
            }
        });
    }
}
