/*
 * Three scheduler getters: main for UI work, io for blocking calls, computation for CPU work.
 */
package com.cydanix.commons.scheduler;

import rx.Scheduler;

/**
 * Hands out the schedulers that presenters and managers run on, so tests can swap them for
 * immediate ones.
 */
public interface SchedulerProvider {

    Scheduler main();

    Scheduler io();

    Scheduler computation();
}
