/*
 * Is an RxJava 1 operator that drops source items which fail a comparison with the latest item of
 * a second stream. For each subscriber it subscribes to that stream at once and stores its items
 * in an AtomicReference, which the source side reads on every item, so the two may run on
 * different threads. The child's demand reaches the source through a shared producer, and each
 * dropped item is replaced by one extra request.
 */
package com.cydanix.api.rx;

import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Producer;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func2;

/**
 * Lets an item through only when the predicate accepts it against the latest item of another
 * observable (for example: not older than what is shown). Until that observable has emitted there
 * is nothing to compare with, and every item passes.
 */
public class FilterWithObservableOperator<T> implements Observable.Operator<T, T> {

    private final Observable<? extends T> other;
    private final Func2<? super T, ? super T, Boolean> predicate;

    /**
     * @param predicate called with the new item first and the other observable's latest item second
     */
    public FilterWithObservableOperator(Observable<? extends T> other, Func2<? super T, ? super T, Boolean> predicate) {
        this.other = other;
        this.predicate = predicate;
    }

    @Override
    public Subscriber<? super T> call(final Subscriber<? super T> child) {
        // Created once per subscription, so two subscribers of the same chain each keep their own
        // reference item.
        final AtomicReference<T> latest = new AtomicReference<>();

        final Subscription otherSubscription = other.subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
                // the last item stays the reference
            }

            @Override
            public void onError(Throwable e) {
                // the last item stays the reference
            }

            @Override
            public void onNext(T t) {
                latest.set(t);
            }
        });
        // Tied to the child, so unsubscribing downstream also stops listening to the other stream.
        child.add(otherSubscription);

        final Subscriber<T> parent = new Subscriber<T>() {
            // request(0) marks this subscriber's demand as set, so super.setProducer does not ask
            // the source for unlimited items; the child then drives demand through the same
            // producer.
            @Override
            public void setProducer(Producer producer) {
                // kept here as well, so that a dropped item can be asked for again
                request(0);
                super.setProducer(producer);
                child.setProducer(producer);
            }

            @Override
            public void onCompleted() {
                child.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                child.onError(e);
            }

            @Override
            public void onNext(T t) {
                final T previous = latest.get();
                final boolean accepted;
                try {
                    // A null reference means the other stream has not emitted yet, and the
                    // predicate is not called then; for example, with (a, b) -> a >= b and a
                    // reference of 5, an item of 7 passes and 3 is dropped.
                    accepted = previous == null || predicate.call(t, previous);
                } catch (Throwable e) {
                    // A predicate that throws ends the child with that error instead of letting
                    // the exception escape onNext.
                    onError(e);
                    return;
                }

                // The child counted each requested item, so a dropped one has to be replaced from
                // the producer to keep the delivered count matching the demand.
                if (accepted) {
                    child.onNext(t);
                } else {
                    // the child asked for an item that will not come
                    request(1);
                }
            }
        };
        // Added to the child so that unsubscribing downstream also unsubscribes from the source.
        child.add(parent);
        return parent;
    }
}
