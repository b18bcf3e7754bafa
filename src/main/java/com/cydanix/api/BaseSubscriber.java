/*
 * Subclass and override only the callbacks you need. onCompleted and onNext do nothing, and
 * onError logs the error.
 */
package com.cydanix.api;

import java.util.logging.Level;
import java.util.logging.Logger;

import rx.Subscriber;

/**
 * A subscriber that overrides only what it needs. Unlike subscribe() with no error action, an error
 * that nobody handles is logged instead of being thrown as OnErrorNotImplementedException.
 */
public class BaseSubscriber<T> extends Subscriber<T> {

    private static final Logger LOGGER = Logger.getLogger("wikia-api");

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // A subclass that overrides onError replaces this logging unless it calls super.
        LOGGER.log(Level.WARNING, "Unhandled error in subscriber", e);
    }

    @Override
    public void onNext(T t) {
    }
}
