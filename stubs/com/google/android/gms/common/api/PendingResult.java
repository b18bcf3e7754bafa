package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Google Play services' PendingResult: the stand-in APIs answer at once, so the
 * result is ready when the call returns.
 */
public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await(long time, TimeUnit unit) {
        // This never blocks, whereas Play services waits up to the timeout.
        return result;
    }
}
