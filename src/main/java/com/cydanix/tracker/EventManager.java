/*
 * Buffers tracking events in a synchronized list and hands them to the EventDispatcher in batches.
 * A batch goes out when a caller finds shouldPostEvents true and calls postEvents. It also goes
 * out when the delayed task that addEvents schedules on the Handler fires after the configured
 * interval. postEvents copies and clears the queue under the list's lock and cancels pending
 * Handler work.
 */
package com.cydanix.tracker;

import android.os.Handler;

import com.cydanix.tracker.dispatcher.EventDispatcher;
import com.cydanix.tracker.event.AbsWikiaEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventManager {

    private final TrackingPreferences mPreferences;
    private final Handler mHandler;
    private List<AbsWikiaEvent> mEvents;
    private EventDispatcher mDispatcher;

    public EventManager(final EventDispatcher dispatcher, final TrackingPreferences preferences, final Handler handler) {
        this.mDispatcher = dispatcher;
        this.mPreferences = preferences;
        this.mHandler = handler;
        this.mEvents = Collections.synchronizedList(new ArrayList<AbsWikiaEvent>());
    }

    public boolean shouldPostEvents() {
        if (!mEvents.isEmpty()) {
            final int minimalEventsNumber = mPreferences.getMinimalEventsNumber();
            final long intervalTime = mPreferences.getIntervalTime();
            final boolean hasMinimalQueuedEventsNumber = mEvents.size() >= minimalEventsNumber;
            // Example: with a minimum of 10 events and a 30000 ms interval, 3 queued events
            // trigger a flush once the oldest one, at index 0, is more than 30 seconds old.
            final boolean hasIntervalTimePassed = System.currentTimeMillis() - mEvents.get(0).getTime() > intervalTime;

            if (hasMinimalQueuedEventsNumber || hasIntervalTimePassed) {
                return true;
            }
        }

        return false;
    }

    public void addEvent(final AbsWikiaEvent event) {
        addEvents(Collections.singletonList(event));
    }

    public void addEvents(List<AbsWikiaEvent> events) {
        mEvents.addAll(events);
        // Equal sizes mean the queue was empty before this batch, so a flush timer is started only
        // when the queue begins filling again.
        if (events.size() == mEvents.size()) {
            postDelayedEvents();
        }
    }

    public void postEvents() {
        if (!mEvents.isEmpty()) {
            // Passing null removes every callback and message on this Handler, including the
            // pending delayed flush.
            mHandler.removeCallbacksAndMessages(null);
            List<AbsWikiaEvent> eventsToSend = new ArrayList<>();

            synchronized (mEvents) {
                for (AbsWikiaEvent event : mEvents) {
                    eventsToSend.add(event);
                }
                mEvents.clear();
            }

            mDispatcher.dispatch(eventsToSend);
        }
    }

    private void postDelayedEvents() {
        final Runnable postTask = new Runnable() {
            @Override
            public void run() {
                postEvents();
            }
        };

        long intervalTime = mPreferences.getIntervalTime();
        mHandler.postDelayed(postTask, intervalTime);
    }
}
