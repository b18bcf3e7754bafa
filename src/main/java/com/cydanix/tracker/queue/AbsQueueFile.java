/*
 * Contract of the persistent queue. A caller peeks a batch, handles it and only then removes the
 * same count. A process that dies between the two keeps the batch queued, and it is read again on
 * a later run. isEmpty is derived from size, so a subclass only has to track its count.
 */
package com.cydanix.tracker.queue;

import java.io.IOException;
import java.util.List;

/**
 * A first-in first-out queue of byte records that outlives the process, so events that could not
 * be sent yet are sent on a later run. Records are read in batches and removed only once the batch
 * has been handled.
 */
public abstract class AbsQueueFile {

    /**
     * Appends one record at the end of the queue.
     */
    public abstract void add(byte[] data) throws IOException;

    /**
     * Up to maxCount records from the head of the queue, oldest first, without removing them.
     */
    public abstract List<byte[]> peek(int maxCount) throws IOException;

    /**
     * Removes count records from the head of the queue, or all of them if fewer are queued.
     */
    public abstract void remove(int count) throws IOException;

    public abstract int size();

    public boolean isEmpty() {
        return size() == 0;
    }
}
