package com.cydanix.discussions.adapter;

import com.cydanix.api.model.discussion.Thread;

/**
 * Marker row that makes the list show its empty state.
 */
public class EmptyThread extends Thread {
}
