/*
 * Is an RxJava 1 operator that forwards items and errors unchanged and suppresses the completion
 * signal.
 */
package com.cydanix.api.rx;

import rx.Observable;
import rx.Subscriber;

/**
 * Passes items and errors on but not completion, so a subscriber fed by this stream (a subject, an
 * observer of another screen) stays open when the source ends.
 */
public class IgnoreOnComplete<T> implements Observable.Operator<T, T> {

    @Override
    public Subscriber<? super T> call(final Subscriber<? super T> child) {
        // Passing the child to the super constructor shares its subscription list and
        // backpressure, so unsubscribing still ends the chain.
        return new Subscriber<T>(child) {
            @Override
            public void onCompleted() {
                // not passed on
            }

            @Override
            public void onError(Throwable e) {
                child.onError(e);
            }

            @Override
            public void onNext(T t) {
                child.onNext(t);
            }
        };
    }
}
