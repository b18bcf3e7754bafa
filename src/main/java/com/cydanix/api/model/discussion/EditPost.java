/*
 * Carries the fields of a post edit: an optional title, a required body, optional open-graph data
 * and at most one image.
 */
package com.cydanix.api.model.discussion;

import com.cydanix.api.model.opengraph.OpenGraph;
import com.cydanix.api.util.Preconditions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EditPost {
    private final String title;

    private final String body;

    @Nullable
    private final OpenGraph openGraph;

    private final ContentImage[] contentImages;

    public EditPost(@Nullable String title, @NotNull String body, @Nullable OpenGraph openGraph,
            @Nullable ContentImage image) {
        this.title = title;
        this.body = Preconditions.checkNotEmpty(body);
        this.openGraph = openGraph;

        // The single image is wrapped in a one-element array, and a missing image leaves the array
        // null rather than empty.
        this.contentImages = image != null ? new ContentImage[]{image} : null;
    }
}
