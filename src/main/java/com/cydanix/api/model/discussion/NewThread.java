/*
 * Carries the data for starting a thread, with the site id, body and creator id required and the
 * title, open-graph data and image optional.
 */
package com.cydanix.api.model.discussion;

import com.cydanix.api.model.opengraph.OpenGraph;
import com.cydanix.api.util.Preconditions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NewThread {
    private final String siteId;

    private final String title;

    private final String body;

    private final String creatorId;

    private final OpenGraph openGraph;

    private final ContentImage[] contentImages;

    public NewThread(@NotNull String siteId, @Nullable String title,
                     @NotNull String body, @NotNull String creatorId,
                     @Nullable OpenGraph openGraph, @Nullable ContentImage contentImage) {
        this.siteId = Preconditions.checkNotEmpty(siteId);
        // Unlike the other strings, the title is stored unchecked, so it may be null.
        this.title = title;
        this.body = Preconditions.checkNotEmpty(body);
        this.creatorId = Preconditions.checkNotEmpty(creatorId);
        this.openGraph = openGraph;
        // As in NewPost, an image is wrapped in a one-element array, and no image leaves the field
        // null.
        this.contentImages = contentImage != null ? new ContentImage[]{contentImage} : null;
    }
}
