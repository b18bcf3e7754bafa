/*
 * Abstract rule that is asked, one position at a time, whether an ad belongs there.
 */
package com.cydanix.library.ui.homefeed;

/**
 * Decides where ads go in the feed, by position in the feed list as loaded (before any ads or
 * modules are put in).
 */
public abstract class AdStrategy {

    public abstract boolean isAdPosition(int position);
}
