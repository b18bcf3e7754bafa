/*
 * Fetches a page of forum and on-site notifications with GET, and the shared
 * NotificationsDTOTransformer turns the gson-parsed DTO into a NotificationsResponse. The two
 * constructors choose between two URL forms. One follows a nextPage path as given, and the other
 * builds a first request from site id, limit and page query parameters.
 */
package com.cydanix.api.request.notifications;

import com.cydanix.api.request.base.BaseGsonRequest;
import com.cydanix.api.response.notifications.NotificationsResponse;
import com.cydanix.api.response.notifications.NotificationsResponseDTO;
import com.cydanix.api.transformer.notifications.NotificationsDTOTransformer;

import java.lang.reflect.Type;

/**
 * Notifications request for forum/onsite notifications
 */
public class NotificationsRequest
    extends BaseGsonRequest<NotificationsRequest, NotificationsResponseDTO, NotificationsResponse> {
    private static final String KEY_LIMIT = "limit";
    private static final String KEY_PAGE = "page";
    private static final String KEY_SITE_ID = "siteId";

    private final NotificationsDTOTransformer transformer = new NotificationsDTOTransformer();

    /**
     * This is set only by the single-argument constructor. When it is non-null, getBaseUrl ignores
     * limit, page and siteId.
     */
    private String nextPage;
    /**
     * With the nextPage constructor, limit and page stay 0 and siteId stays null, but none of them
     * is used then.
     */
    private int limit;
    private int page;
    private String siteId;

    public NotificationsRequest(String nextPage) {
        super(HttpMethod.GET);
        this.nextPage = nextPage;
    }

    public NotificationsRequest(String siteId, int limit, int page) {
        super(HttpMethod.GET);
        this.limit = limit;
        this.page = page;
        this.siteId = siteId;
    }

    @Override
    protected Type getResponseType() {
        return NotificationsResponseDTO.class;
    }

    @Override
    protected NotificationsRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        // With siteId "123", limit 20 and page 1, the URL targets notifications with query
        // parameters limit=20, page=1 and siteId=123. A nextPage path gets no parameters added, so
        // any paging it needs must already be inside it.
        return nextPage != null
            ? getUrlBuilder(Service.ON_SITE_NOTIFICATIONS, nextPage).build()
            : getUrlBuilder(Service.ON_SITE_NOTIFICATIONS, "notifications")
            .param(KEY_LIMIT, limit)
            .param(KEY_PAGE, page)
            .param(KEY_SITE_ID, siteId).build();
    }

    @Override
    protected NotificationsResponse transform(NotificationsResponseDTO notificationsDTO) {
        // All conversion is delegated to the transformer instance created with this request.
        return transformer.transform(notificationsDTO);
    }
}
