/*
 * An immutable count of seconds, not milliseconds; multiply by 1000 for millisecond APIs, so 90
 * becomes 90000.
 */
package com.cydanix.api.model.discussion;

/**
 * A discussion timestamp in whole seconds since the epoch, as DiscussionDateJsonDeserializer reads
 * it from either the object form or the ISO string form.
 */
public class Date {
    private final long epochSecond;

    public Date(long epochSecond) {
        this.epochSecond = epochSecond;
    }

    public long getEpochSecond() {
        return epochSecond;
    }
}
