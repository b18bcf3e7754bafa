package com.cydanix.library.ui.homefeed;

import org.jetbrains.annotations.Nullable;

/**
 * Provides data for a given module.
 */
public interface ModuleDataProvider {

    /**
     * Returns null when there is no Discussions site for the given discussion domain.
     */
    @Nullable
    String getDiscussionsSiteId(String discussionDomain);

    boolean isDiscussionEnabled();
}
