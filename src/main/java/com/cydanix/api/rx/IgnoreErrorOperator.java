/*
 * Is an RxJava 1 operator that forwards items and completion unchanged and swallows the error
 * signal.
 */
package com.cydanix.api.rx;

import rx.Observable;
import rx.Subscriber;

/**
 * Passes items and completion on but drops an error, so a background chain whose subscriber has
 * no error path ends quietly instead of throwing OnErrorNotImplementedException.
 */
public class IgnoreErrorOperator<T> implements Observable.Operator<T, T> {

    @Override
    public Subscriber<? super T> call(final Subscriber<? super T> child) {
        // Passing the child to the super constructor shares its subscription list, and it also
        // lets the child's backpressure requests reach the source.
        return new Subscriber<T>(child) {
            @Override
            public void onCompleted() {
                child.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // dropped; the source has ended, so nothing more arrives
            }

            @Override
            public void onNext(T t) {
                child.onNext(t);
            }
        };
    }
}
