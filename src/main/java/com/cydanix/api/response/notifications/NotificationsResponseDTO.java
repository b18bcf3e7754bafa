/*
 * Is the Gson target for a notifications page; its public fields are read without getters, and
 * _links holds the paging path.
 */
package com.cydanix.api.response.notifications;

import com.google.gson.annotations.SerializedName;
import com.cydanix.api.model.notifications.NotificationDTO;
import com.cydanix.api.response.BaseResponse;

import java.util.Collections;
import java.util.List;

/**
 * A page of the on-site notifications service. Fields are public because
 * NotificationsDTOTransformer reads them directly; a reply without a list reads as an empty one.
 */
public class NotificationsResponseDTO extends BaseResponse {

    /**
     * Starts as an empty list, which stays if the body lacks the field; Gson replaces it when the
     * field is present.
     */
    public List<NotificationDTO> notifications = Collections.emptyList();

    /**
     * Is null when the body has no _links, so a reader checks it before it reads next.
     */
    @SerializedName("_links")
    public Links links;

    public static class Links {
        /**
         * A path relative to the notifications service, or null on the last page.
         */
        public String next;
    }
}
