/*
 * Holds the unread count parsed from the body; it is 0 when the body has none.
 */
package com.cydanix.api.response.notifications;

import com.cydanix.api.response.BaseResponse;

/**
 * The notifications service's count of unread notifications; UnreadCountRequest reads the field
 * directly.
 */
public class UnreadCountResponse extends BaseResponse {
    public int unreadCount;
}
