/*
 * Base observer that leaves only onNext to subclasses; completion and errors end silently.
 */
package com.cydanix.commons.rx.recycler;

import rx.Observer;

/**
 * Observer for fire-and-forget calls: only values matter, completion and errors are dropped.
 */
public abstract class IgnoreOnErrorObserver<T> implements Observer<T> {

    @Override
    public void onCompleted() {
        // nothing to do
    }

    @Override
    public void onError(Throwable e) {
        // errors are ignored on purpose
    }
}
