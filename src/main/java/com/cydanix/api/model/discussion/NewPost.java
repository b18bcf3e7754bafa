/*
 * Carries the data for creating a reply in a thread. The site, thread, body and creator id are
 * required, while open-graph data and an image are optional, and only the site id is exposed by a
 * getter.
 */
package com.cydanix.api.model.discussion;

import com.cydanix.api.model.opengraph.OpenGraph;
import com.cydanix.api.util.Preconditions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NewPost {
    private final String siteId;

    private final String threadId;

    private final String body;

    private final String creatorId;

    private final OpenGraph openGraph;

    private final ContentImage[] contentImages;

    public NewPost(@NotNull String siteId,
                   @NotNull String threadId, @NotNull String body,
                   @NotNull String creatorId, @Nullable OpenGraph openGraph,
                   @Nullable ContentImage contentImage) {
        this.siteId = Preconditions.checkNotEmpty(siteId);
        this.threadId = Preconditions.checkNotEmpty(threadId);
        this.body = Preconditions.checkNotEmpty(body);
        this.creatorId = Preconditions.checkNotEmpty(creatorId);
        this.openGraph = openGraph;
        // A given image becomes a one-element array; without one the field stays null instead of
        // holding an empty array.
        this.contentImages = contentImage != null ? new ContentImage[]{contentImage} : null;

    }

    public String getSiteId() {
        return siteId;
    }
}
