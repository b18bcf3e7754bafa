/*
 * Production SchedulerProvider in which each method just returns the matching RxAndroid or RxJava
 * library scheduler, so tests replace the provider rather than the callers.
 */
package com.cydanix.commons.scheduler;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The schedulers of a running app: the Android main thread and RxJava's io and computation pools.
 */
public class AndroidSchedulerProvider implements SchedulerProvider {

    @Override
    public Scheduler main() {
        return AndroidSchedulers.mainThread();
    }

    @Override
    public Scheduler io() {
        return Schedulers.io();
    }

    @Override
    public Scheduler computation() {
        return Schedulers.computation();
    }
}
