package com.cydanix.api.response.discussion;

import java.io.Serializable;

/**
 * The discussion service's reply to a new thread: the thread's id, its first post's id and its
 * forum, all read through DiscussionPostResponse.
 */
public class NewThreadResponse extends DiscussionPostResponse implements Serializable {
}
