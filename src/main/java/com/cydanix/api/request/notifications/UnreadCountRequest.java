/*
 * Asks the on-site notifications service how many notifications are unread for one site and wraps
 * the number in an UnreadCount model. Gson fills UnreadCountResponse from the reply, and transform
 * then copies its unreadCount field.
 */
package com.cydanix.api.request.notifications;

import com.cydanix.api.model.notifications.UnreadCount;
import com.cydanix.api.request.base.BaseGsonRequest;
import com.cydanix.api.response.notifications.UnreadCountResponse;

import java.lang.reflect.Type;

public class UnreadCountRequest extends BaseGsonRequest<UnreadCountRequest, UnreadCountResponse, UnreadCount> {
    private static final String SITE_ID = "siteId";

    private final String siteId;

    public UnreadCountRequest(String siteId) {
        super(HttpMethod.GET);
        this.siteId = siteId;
    }

    @Override
    protected Type getResponseType() {
        return UnreadCountResponse.class;
    }

    @Override
    protected UnreadCountRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        // For example, siteId "123" gives notifications/unread-count with the query siteId=123.
        return getUrlBuilder(Service.ON_SITE_NOTIFICATIONS, "notifications/unread-count")
            .param(SITE_ID, siteId).build();
    }

    @Override
    protected UnreadCount transform(UnreadCountResponse unreadCountResponse) {
        // No success check is made here, so the count is taken as parsed whatever the reply
        // status.
        return new UnreadCount(unreadCountResponse.unreadCount);
    }
}
