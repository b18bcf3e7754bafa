package com.cydanix.discussions.adapter;

import com.cydanix.api.model.discussion.Thread;

/**
 * Marker row at the top of the thread list that shows, and lets the user change, the order of the
 * list.
 */
public class SortingItemThread extends Thread {
}
