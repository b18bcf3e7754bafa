/*
 * Holds the community entries parsed from a reply and never hands out null.
 */
package com.cydanix.api.response;

import com.cydanix.api.model.CommunityItem;

import java.util.Collections;
import java.util.List;

/**
 * The communities that have an Android app, as the mobile-applications service lists them.
 */
public class CommunityResponse extends BaseResponse {

    private List<CommunityItem> items;

    /**
     * A reply without items gives an empty list.
     */
    public List<CommunityItem> getItems() {
        // The empty list is immutable, so a caller that wants to add entries must copy it first.
        return items == null ? Collections.<CommunityItem>emptyList() : items;
    }
}
