/*
 * Filled by Gson; each getter unwraps a nested link object down to its href string.
 */
package com.cydanix.api.model.discussion;

import javax.annotation.Nullable;

/**
 * The "_links" object of a paged discussion response. Each link is a HAL link object whose href is
 * a path relative to the discussion service, which the list requests use as their next endpoint.
 */
public class LinksWrapperDTO {
    private Link next;

    private Link previous;

    @Nullable
    public String getNext() {
        // Null when the link is absent, and also when the link object has no href.
        return next != null ? next.href : null;
    }

    @Nullable
    public String getPrevious() {
        return previous != null ? previous.href : null;
    }

    private static class Link {
        private String href;
    }
}
