/*
 * Wraps one Post as a non-thread contribution together with the title of the thread it belongs to;
 * with produces an updated copy rather than changing this object.
 */
package com.cydanix.api.model.discussion;

import java.io.Serializable;

public class PostContribution extends DiscussionContribution implements Serializable {

    private final Post post;

    private final String threadTitle;

    public PostContribution(Post post,
                            PostCreator threadCreator,
                            String threadTitle) {
        super(false, threadCreator);
        this.post = post;
        this.threadTitle = threadTitle;
    }

    /**
     * Delegates to Post.withContentAndLastEditor for the new post, keeps the thread creator and
     * takes the given title, so the result is again a non-thread contribution.
     */
    public PostContribution with(PostContent content, PostCreator lastEditor, String threadTitle) {
        return new PostContribution(post.withContentAndLastEditor(content, lastEditor),
                getThreadCreator(), threadTitle);
    }

    @Override
    public Post getContribution() {
        return post;
    }

    public String getThreadTitle() {
        return threadTitle;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PostContribution)) return false;
        // Adds only the post to the base comparison; threadTitle is ignored in both equals and
        // hashCode.
        if (!super.equals(o)) return false;

        PostContribution that = (PostContribution) o;

        return post != null ? post.equals(that.post) : that.post == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (post != null ? post.hashCode() : 0);
        return result;
    }
}
