/*
 * Turns a five-second interval into void ticks that subscribers read from scrollTickTimer until
 * cancelTimer stops it. The interval runs on the given scheduler and starts when the object is
 * built.
 */
package com.cydanix.library.ui.homefeed;

import com.cydanix.api.rx.RxFunctions;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.subjects.PublishSubject;

public class CarouselScrollTimer {

    private final PublishSubject<Void> tickSubject = PublishSubject.create();
    private final Subscription intervalSubscription;

    public CarouselScrollTimer(Scheduler scheduler) {
        intervalSubscription = Observable.interval(5, 5, TimeUnit.SECONDS, scheduler)
                .map(RxFunctions.toVoid())
                .subscribe(tickSubject);
    }

    public void cancelTimer() {
        intervalSubscription.unsubscribe();
        // Completing the subject ends every subscriber's stream rather than leaving them on a
        // stream that no longer ticks.
        tickSubject.onCompleted();
    }

    public Observable<Void> scrollTickTimer() {
        return tickSubject;
    }

}
