/*
 * Carries the fields of a thread edit, requiring title, body and forum id and allowing open-graph
 * data and one image to be absent.
 */
package com.cydanix.api.model.discussion;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.opengraph.OpenGraph;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EditThread {
    private final String title;

    private final String body;

    private final String forumId;

    private final OpenGraph openGraph;

    private final ContentImage contentImage;

    public EditThread(@NotNull String title, @NotNull String body,
            @NotNull String forumId, @Nullable OpenGraph openGraph,
            @Nullable ContentImage contentImage) {
        // Guava's checkNotNull rejects only null, throwing NullPointerException, so an empty title
        // or body passes here.
        this.title = Preconditions.checkNotNull(title);
        this.body = Preconditions.checkNotNull(body);
        this.forumId = Preconditions.checkNotNull(forumId);
        this.openGraph = openGraph;
        this.contentImage = contentImage;
    }
}
