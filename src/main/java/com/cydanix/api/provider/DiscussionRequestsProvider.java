/*
 * Factory for discussion request objects. Each method packs its arguments into a payload model, or
 * passes them straight to a request constructor, and returns the request without sending it.
 * Thread and reply creation and editing carry optional Open Graph data and an optional content
 * image, which are forwarded as given, including null. Permission lookups are fixed to the
 * discussions scope.
 */
package com.cydanix.api.provider;

import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.discussion.EditThread;
import com.cydanix.api.model.discussion.NewPost;
import com.cydanix.api.model.discussion.NewThread;
import com.cydanix.api.model.opengraph.OpenGraph;
import com.cydanix.api.model.permissions.PermissionsScope;
import com.cydanix.api.request.UserPermissionsRequest;
import com.cydanix.api.request.discussion.EditPostRequest;
import com.cydanix.api.request.discussion.EditThreadRequest;
import com.cydanix.api.request.discussion.NewPostRequest;
import com.cydanix.api.request.discussion.NewThreadRequest;
import com.cydanix.api.request.discussion.PostImageRequest;
import com.cydanix.api.request.opengraph.OpenGraphRequest;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DiscussionRequestsProvider {

    public NewThreadRequest createNewThread(@NotNull String wikiId, @NotNull String forumId, @NotNull
                                            String subject, @NotNull String content, @NotNull String userId,
                                            @Nullable OpenGraph openGraphData, @Nullable ContentImage contentImage) {
        // The wiki id goes into both the payload and the request. The forum id goes only to the
        // request.
        final NewThread postDto = new NewThread(wikiId, subject, content, userId, openGraphData, contentImage);
        return new NewThreadRequest(wikiId, forumId, postDto);
    }

    public NewPostRequest addNewReply(@NotNull String wikiId, @NotNull String threadId, @NotNull String content,
                                      @NotNull String userId,
                                      @Nullable OpenGraph openGraphData, @Nullable ContentImage contentImage) {
        final NewPost replyDto = new NewPost(wikiId, threadId, content, userId, openGraphData, contentImage);
        return new NewPostRequest(replyDto);
    }

    public EditThreadRequest editThread(@NotNull String wikiId, @NotNull String threadId, @NotNull String subject,
                                        @NotNull String content, @NotNull String userId,
                                        @Nullable OpenGraph openGraphData, @Nullable ContentImage contentImage) {
        // EditThread receives its arguments in content, user, subject order, which differs from
        // this method's own parameter order.
        final EditThread editThread = new EditThread(content, userId, subject, openGraphData, contentImage);
        return new EditThreadRequest(wikiId, threadId, editThread);
    }

    public EditPostRequest editReply(@NotNull String wikiId, @NotNull String replyId, @NotNull String content,
                                     @Nullable OpenGraph openGraphData, @Nullable ContentImage contentImage) {
        // Unlike editThread, this method takes no user id, and null is passed between the reply id
        // and the content.
        return new EditPostRequest(wikiId, replyId, null, content, openGraphData, contentImage);
    }

    public OpenGraphRequest getOpenGraph(@NotNull String url) {
        return new OpenGraphRequest(url);
    }

    public UserPermissionsRequest getUserPermissions(@NotNull String wikiId, @NotNull String userId) {
        // Always asks for PermissionsScope.DISCUSSIONS for the given wiki and user.
        return new UserPermissionsRequest(wikiId, userId, PermissionsScope.DISCUSSIONS);
    }

    public PostImageRequest getPostImage(@NotNull File image, @NotNull String wikiId) {
        return new PostImageRequest(image, wikiId);
    }
}
