/*
 * Filled by Gson. The getters unwrap the first element of each list, except getContentImages,
 * which returns the whole list.
 */
package com.cydanix.api.model.discussion;

import com.cydanix.api.model.opengraph.OpenGraph;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Nullable;

/**
 * The "_embedded" object of a post. Like the thread's, each entry is a list of which only the
 * first element counts; a missing or empty list reads as null.
 */
public class PostEmbeddedDataWrapperDTO implements Serializable {
    private List<OpenGraph> openGraph;

    private List<ImageDTO> contentImages;

    private List<UserDataDTO> userData;

    /**
     * Set only by Gson through reflection; getThreadInfo is the one reader.
     */
    @SuppressWarnings("unused")
    private List<ThreadInfo> thread;

    @Nullable
    public OpenGraph getOpenGraph() {
        return openGraph != null && !openGraph.isEmpty() ? openGraph.get(0) : null;
    }

    /**
     * Unlike the other getters, returns the list itself, which may be null or empty.
     */
    @Nullable
    public List<ImageDTO> getContentImages() {
        return contentImages;
    }

    @Nullable
    public UserDataDTO getUserData() {
        return userData != null && !userData.isEmpty() ? userData.get(0) : null;
    }

    @Nullable
    public ThreadInfo getThreadInfo() {
        return thread != null && !thread.isEmpty() ? thread.get(0) : null;
    }

    /**
     * The thread that a post belongs to, embedded so a user's contribution list can show its
     * title, reply count and follow state without another request.
     */
    public static class ThreadInfo implements Serializable {
        private String title;

        private int postCount;

        private boolean isFollowed;

        public String getTitle() {
            return title;
        }

        public int getPostCount() {
            return postCount;
        }

        public boolean isFollowed() {
            return isFollowed;
        }
    }
}
