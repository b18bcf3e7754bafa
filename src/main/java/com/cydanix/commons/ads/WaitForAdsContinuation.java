/*
 * Bolts continuation that puts the provider's blocking ad wait between two tasks of a chain.
 */
package com.cydanix.commons.ads;

import java.util.concurrent.CancellationException;

import bolts.Continuation;
import bolts.Task;

/**
 * Holds a task chain until the provider's pending ad loads have finished, then passes the previous
 * task's outcome on unchanged: its result, its error or its cancellation. Runs on a background
 * executor, since the wait blocks.
 */
public class WaitForAdsContinuation<T> implements Continuation<T, T> {

    private final AdsProvider adsProvider;

    public WaitForAdsContinuation(AdsProvider adsProvider) {
        this.adsProvider = adsProvider;
    }

    @Override
    public T then(Task<T> task) throws Exception {
        // The wait comes first, so even a failed or cancelled task is held until the loads end.
        adsProvider.waitForAdsToLoad();

        if (task.isFaulted()) {
            // Rethrowing the error, or throwing a new CancellationException, makes Bolts fault or
            // cancel the continuation's own task in the same way.
            throw task.getError();
        }
        if (task.isCancelled()) {
            throw new CancellationException();
        }
        return task.getResult();
    }
}
