/*
 * Loads the posts behind a permalink, reusing PostListRequest but requesting
 * {siteId}/permalinks/posts/{permalink}, with the permalink passed as the item id.
 */
package com.cydanix.api.request.discussion;

import javax.annotation.Nonnull;

public class PermalinkRequest extends PostListRequest {

    public PermalinkRequest(@Nonnull String siteId, @Nonnull String permalink) {
        super(siteId, permalink);
    }

    @Override
    protected PermalinkRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        String endpoint = siteId + "/permalinks/posts/" + itemId;
        return buildUrl(endpoint);
    }
}
