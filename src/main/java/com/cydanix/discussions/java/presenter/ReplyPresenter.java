/*
 * Owns everything in the post except its text: the category, the link preview, a remote image from
 * an existing post and a picked local image. It mirrors this state to the view whenever one is
 * attached; attachView replays all of it, and detachView drops running work. Link previews and
 * image resizing run through subscriptions kept in one CompositeSubscription, and their results
 * are handled on the main scheduler. Sending captures a snapshot in SubmitCallable, which uploads
 * a picked image and then sends the request for the action type on the io scheduler;
 * onSubmitFinished and onSubmitFailed map the outcome to view calls.
 */
package com.cydanix.discussions.java.presenter;

import com.google.common.base.Strings;
import com.cydanix.api.exception.AuthorizationException;
import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.discussion.EditThread;
import com.cydanix.api.model.image.LocalImage;
import com.cydanix.api.model.image.RemoteImage;
import com.cydanix.api.model.opengraph.OpenGraph;
import com.cydanix.api.provider.DiscussionRequestsProvider;
import com.cydanix.api.request.discussion.EditThreadRequest;
import com.cydanix.api.response.discussion.DiscussionPostResponse;
import com.cydanix.api.response.discussion.EditPostResponse;
import com.cydanix.api.response.discussion.PostImageResponse;
import com.cydanix.discussions.following.FollowManager;
import com.cydanix.discussions.java.categories.CategoryManager;

import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.Callable;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Writing of a new thread, a reply, or an edit of either: keeps what goes with the text (the
 * category, the link preview, the image), sends the post and tells the view how it went. The text
 * itself stays in the view, which hands it over when the user sends.
 */
public class ReplyPresenter {

    /**
     * Longer side, in pixels, that a picked image is scaled down to before it is uploaded.
     */
    private static final int MAX_IMAGE_SIZE = 2048;
    /**
     * JPEG quality passed to ImageResizer, together with MAX_IMAGE_SIZE, for every picked image.
     */
    private static final int IMAGE_QUALITY = 85;

    /**
     * Fixed for each presenter. It selects the request in SubmitCallable, the result call in
     * onSubmitFinished, and whether title and category fields are shown.
     */
    public enum ActionType {
        CREATE_THREAD,
        EDIT_THREAD,
        ADD_REPLY,
        EDIT_REPLY;

        /**
         * A thread has a title and a category; a reply has neither.
         */
        public boolean isThread() {
            return this == CREATE_THREAD || this == EDIT_THREAD;
        }
    }

    /**
     * What a post holds before it is written: given to the screen to edit a post, or to start a
     * new thread with some content (a shared link), and kept across the screen's recreation.
     */
    public static class EditablePostContent implements Serializable {

        @Nullable
        private final Category category;
        @Nullable
        private final String title;
        @Nullable
        private final String body;
        @Nullable
        private final OpenGraph openGraph;
        @Nullable
        private final RemoteImage image;

        public EditablePostContent(@Nullable Category category, @Nullable String title, @Nullable String body,
                                   @Nullable OpenGraph openGraph, @Nullable RemoteImage image) {
            this.category = category;
            this.title = title;
            this.body = body;
            this.openGraph = openGraph;
            this.image = image;
        }

        @Nullable
        public Category getCategory() {
            return category;
        }

        @Nullable
        public String getTitle() {
            return title;
        }

        @Nullable
        public String getBody() {
            return body;
        }

        @Nullable
        public OpenGraph getOpenGraph() {
            return openGraph;
        }

        @Nullable
        public RemoteImage getImage() {
            return image;
        }
    }

    /**
     * Results of loads reach the view through mainScheduler, and each such call first checks that
     * a view is still attached.
     */
    public interface View {

        void showThreadFields(boolean isThread);

        void showCategorySelection(boolean visible);

        /**
         * @param category null while no category is chosen
         */
        void showCategory(@Nullable Category category);

        void openCategorySelection(@Nullable String selectedCategoryId);

        /**
         * @param openGraph null hides the preview
         */
        void showOpenGraph(@Nullable OpenGraph openGraph);

        void showOpenGraphLoading(boolean isLoading);

        /**
         * @param location the web address of an image already on the server, or the path of a
         *                 picked file; null hides the image
         */
        void showImage(@Nullable String location);

        void showImageError();

        void setSubmitEnabled(boolean enabled);

        void showProgress(boolean inProgress);

        /**
         * Nobody is logged in: the user logs in, then sends again.
         */
        void requestLogin();

        void showSubmitError();

        /**
         * The server no longer accepts the user's session.
         */
        void showUnauthorizedError();

        /**
         * The service refused the write because the user is blocked.
         *
         * @param expirationTime when the block ends, in epoch milliseconds
         */
        void showUserBlocked(String blockedBy, String reason, long expirationTime);

        void onThreadCreated(String threadId);

        void onReplyAdded(String threadId);

        void onPostEdited(EditPostResponse response);
    }

    private final ActionType actionType;
    private final String siteId;
    @Nullable
    private final String threadId;
    @Nullable
    private final String postId;
    /**
     * Source of the open-graph, image upload, create, reply and edit requests; each is built and
     * called synchronously on the io scheduler.
     */
    private final DiscussionRequestsProvider requestsProvider;
    private final ImageResizer imageResizer;
    private final CategoryManager categoryManager;
    private final FollowManager followManager;
    /**
     * Requests run on ioScheduler and their results are handled on mainScheduler. The image resize
     * is only observed on mainScheduler; its work runs wherever ImageResizer puts it.
     */
    private final Scheduler ioScheduler;
    private final Scheduler mainScheduler;

    /**
     * Holds every running load and send. On detach it is cleared rather than unsubscribed, so the
     * presenter can be attached again and add new work.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Null between detachView and attachView; every use after a load checks it.
     */
    @Nullable
    private View view;
    @Nullable
    private Category category;
    @Nullable
    private OpenGraph openGraph;
    @Nullable
    private RemoteImage remoteImage;
    /**
     * A picked image after resizing. getImageLocation and the upload use it ahead of remoteImage
     * when both are set.
     */
    @Nullable
    private LocalImage localImage;
    /**
     * Never null, since every write goes through Strings.nullToEmpty. The view's text is copied
     * here on each change so the submit button can follow it.
     */
    private String body = "";
    /**
     * True from the start of a send until its result or a detach. It turns away a second send and
     * disables the submit button.
     */
    private boolean isSending;
    /**
     * The link whose preview is being loaded, and the one whose preview the user removed; neither
     * is loaded again.
     */
    @Nullable
    private String loadingUrl;
    @Nullable
    private String dismissedUrl;

    /**
     * @param content    the post being edited or the content a new thread starts with, or null
     * @param localImage an image picked before the screen was recreated, or null
     */
    public ReplyPresenter(@NotNull ActionType actionType,
                          @NotNull String siteId,
                          @Nullable String threadId,
                          @Nullable String postId,
                          @Nullable EditablePostContent content,
                          @Nullable LocalImage localImage,
                          @NotNull DiscussionRequestsProvider requestsProvider,
                          @NotNull ImageResizer imageResizer,
                          @NotNull CategoryManager categoryManager,
                          @NotNull FollowManager followManager,
                          @NotNull Scheduler ioScheduler,
                          @NotNull Scheduler mainScheduler) {
        this.actionType = checkNotNull(actionType);
        this.siteId = checkNotNull(siteId);
        this.threadId = threadId;
        this.postId = postId;
        this.requestsProvider = checkNotNull(requestsProvider);
        this.imageResizer = checkNotNull(imageResizer);
        this.categoryManager = checkNotNull(categoryManager);
        this.followManager = checkNotNull(followManager);
        this.ioScheduler = checkNotNull(ioScheduler);
        this.mainScheduler = checkNotNull(mainScheduler);

        // Restores the post's extras; the title is not read here.
        if (content != null) {
            category = content.getCategory();
            openGraph = content.getOpenGraph();
            remoteImage = content.getImage();
            body = Strings.nullToEmpty(content.getBody());
        }
        // A picked image arrives separately from content, because EditablePostContent holds only a
        // remote image.
        this.localImage = localImage;
    }

    public void attachView(@NotNull View view) {
        this.view = checkNotNull(view);

        view.showThreadFields(actionType.isThread());
        if (actionType.isThread()) {
            // Every visibility value emitted while attached is passed on to the view.
            subscriptions.add(categoryManager.categoriesVisibilityObservable(siteId)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean visible) {
                            if (ReplyPresenter.this.view != null) {
                                ReplyPresenter.this.view.showCategorySelection(visible);
                            }
                        }
                    }));
            // A site with a single category needs no choice.
            subscriptions.add(categoryManager.categoryListObservable(siteId)
                    .take(1)
                    .subscribe(new Action1<List<Category>>() {
                        @Override
                        public void call(List<Category> categories) {
                            // Example: when the site's list has exactly one category, it is chosen
                            // without a dialog. With two or more categories, or a category already
                            // set, nothing happens.
                            if (category == null && categories.size() == 1) {
                                onCategorySelected(categories.get(0));
                            }
                        }
                    }));
        }
        // Replays the whole state, so a view recreated during an edit or a send shows the same
        // category, preview, image and progress.
        view.showCategory(category);
        view.showOpenGraph(openGraph);
        view.showImage(getImageLocation());
        view.showProgress(isSending);
        updateSubmitEnabled();
    }

    /**
     * Drops whatever is still loading: its result has no view to go to.
     */
    public void detachView() {
        subscriptions.clear();
        view = null;
        // The cleared subscription can no longer deliver a result, so nothing else would call
        // endSending. Resetting here lets the next attach enable submit again.
        isSending = false;
        // Forgetting the loading link lets the same link be loaded again after reattach, since
        // onUrlFound skips only the link in loadingUrl.
        loadingUrl = null;
    }

    public void onBodyChanged(@Nullable String body) {
        this.body = Strings.nullToEmpty(body);
        updateSubmitEnabled();
    }

    /**
     * A link was typed or pasted into the text: its preview is loaded, unless the post already
     * has a preview or an image.
     */
    public void onUrlFound(@NotNull final String url) {
        // Example: while the preview for link A is loading, finding A again is ignored. Finding
        // link B starts a new load, and the later result for A is dropped.
        if (openGraph != null || hasImage() || url.equals(loadingUrl) || url.equals(dismissedUrl)) {
            return;
        }
        loadingUrl = url;
        if (view != null) {
            view.showOpenGraphLoading(true);
        }
        // fromCallable runs the request only on subscription, on the io scheduler. An error and an
        // unusable answer take the same path through onOpenGraphLoaded.
        subscriptions.add(Observable
                .fromCallable(new Callable<OpenGraph>() {
                    @Override
                    public OpenGraph call() throws Exception {
                        return requestsProvider.getOpenGraph(url).call();
                    }
                })
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(new Action1<OpenGraph>() {
                    @Override
                    public void call(OpenGraph loadedOpenGraph) {
                        onOpenGraphLoaded(url, loadedOpenGraph);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onOpenGraphLoaded(url, null);
                    }
                }));
    }

    private void onOpenGraphLoaded(String url, @Nullable OpenGraph loadedOpenGraph) {
        // Results for an outdated link, or arriving after an image pick cleared loadingUrl, are
        // ignored here.
        if (!url.equals(loadingUrl)) {
            return;
        }
        loadingUrl = null;
        // Example: a successful answer with a url but neither a title nor an image url is not
        // usable, so no preview is set; the loading indicator still turns off.
        boolean isUsable = loadedOpenGraph != null && loadedOpenGraph.isSuccess()
                && !Strings.isNullOrEmpty(loadedOpenGraph.getUrl())
                && (!Strings.isNullOrEmpty(loadedOpenGraph.getTitle())
                || !Strings.isNullOrEmpty(loadedOpenGraph.getImageUrl()));
        // An image picked meanwhile wins over the preview.
        if (isUsable && !hasImage() && openGraph == null) {
            openGraph = loadedOpenGraph;
        }
        if (view != null) {
            view.showOpenGraphLoading(false);
            view.showOpenGraph(openGraph);
        }
    }

    public void onOpenGraphRemoveClicked() {
        if (openGraph != null) {
            // Remembering the link of the removed preview makes onUrlFound skip it on the next
            // text change.
            dismissedUrl = openGraph.getUrl();
        }
        openGraph = null;
        if (view != null) {
            view.showOpenGraph(null);
        }
    }

    /**
     * The picked image is scaled down first; it replaces the link preview and any earlier image.
     */
    public void onImagePicked(@NotNull LocalImage image) {
        // Each resize that completes overwrites the image and drops the preview. Clearing
        // loadingUrl makes any preview still loading be ignored when it arrives.
        subscriptions.add(imageResizer.resizeImageToMaxSizeObservable(image, MAX_IMAGE_SIZE, IMAGE_QUALITY)
                .observeOn(mainScheduler)
                .subscribe(new Action1<LocalImage>() {
                    @Override
                    public void call(LocalImage resizedImage) {
                        localImage = resizedImage;
                        remoteImage = null;
                        openGraph = null;
                        loadingUrl = null;
                        if (view != null) {
                            view.showOpenGraphLoading(false);
                            view.showOpenGraph(null);
                            view.showImage(getImageLocation());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The current image is kept when resizing fails.
                        if (view != null) {
                            view.showImageError();
                        }
                    }
                }));
    }

    public void onImageRemoveClicked() {
        // Clears both images, so the next link found can load a preview again.
        localImage = null;
        remoteImage = null;
        if (view != null) {
            view.showImage(null);
        }
    }

    public void onCategoryClicked() {
        if (view != null) {
            view.openCategorySelection(category != null ? category.getId() : null);
        }
    }

    public void onCategorySelected(@NotNull Category category) {
        this.category = checkNotNull(category);
        if (view != null) {
            view.showCategory(category);
        }
    }

    /**
     * Sends the post: the picked image is uploaded first, then the post goes with the address the
     * upload got.
     *
     * @param title  the thread's title; ignored for replies
     * @param userId the logged-in user, or null when nobody is
     */
    public void onSubmitClicked(@Nullable String title, @Nullable String body, @Nullable String userId) {
        // The body is refreshed from the argument first, so both the check and the post use the
        // text the view holds now.
        onBodyChanged(body);
        // A blank body or a send in progress ends here without a message, matching the disabled
        // submit button.
        if (isSending || !hasBody()) {
            return;
        }
        if (Strings.isNullOrEmpty(userId)) {
            if (view != null) {
                view.requestLogin();
            }
            return;
        }
        // A thread without a category opens the category dialog; nothing is sent until a category
        // is set.
        if (actionType.isThread() && category == null) {
            onCategoryClicked();
            return;
        }

        // Set before the request is subscribed, so a second tap in between is turned away by the
        // check above.
        isSending = true;
        if (view != null) {
            view.showProgress(true);
        }
        updateSubmitEnabled();

        // Example: a title of "  Hi " is sent as "Hi", and a null title is sent as an empty
        // string.
        subscriptions.add(Observable
                .fromCallable(new SubmitCallable(Strings.nullToEmpty(title).trim(), this.body.trim(), userId,
                        category, openGraph, remoteImage, localImage))
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(new Action1<DiscussionPostResponse>() {
                    @Override
                    public void call(DiscussionPostResponse response) {
                        onSubmitFinished(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onSubmitFailed(throwable);
                    }
                }));
    }

    /**
     * Progress ends before the outcome is shown, whatever the outcome is.
     */
    private void onSubmitFinished(DiscussionPostResponse response) {
        endSending();
        if (view == null) {
            return;
        }
        if (response.isSuccess()) {
            switch (actionType) {
                // category is non-null here, since a thread send needs one and onCategorySelected
                // never stores null.
                case CREATE_THREAD:
                    // The thread's category must show in the list, and the author follows the
                    // thread from now on, as the server makes them do.
                    categoryManager.threadCreatedObserver(siteId).onNext(category.getId());
                    // The thread is marked as followed only when the response carries its id.
                    if (!Strings.isNullOrEmpty(response.getThreadId())) {
                        followManager.markAsFollowed(response.getThreadId());
                    }
                    view.onThreadCreated(response.getThreadId());
                    break;
                case ADD_REPLY:
                    // The presenter's own thread id is passed on, not one from the response.
                    view.onReplyAdded(threadId);
                    break;
                case EDIT_THREAD:
                case EDIT_REPLY:
                    // The cast assumes the edit requests in SubmitCallable answer with an
                    // EditPostResponse.
                    view.onPostEdited((EditPostResponse) response);
                    break;
                default:
                    throw new IllegalStateException("Unknown action type " + actionType);
            }
        } else if (response.isUnauthorized()) {
            view.showUnauthorizedError();
        } else if (response.getBlockedBy() != null) {
            view.showUserBlocked(response.getBlockedBy(), response.getReason(), response.getExpirationTime());
        } else {
            view.showSubmitError();
        }
    }

    private void onSubmitFailed(Throwable throwable) {
        endSending();
        if (view == null) {
            return;
        }
        // An AuthorizationException thrown directly, such as the one from an unauthorized image
        // upload, or wrapped one level deep as a cause, shows the session error. Every other
        // failure shows the generic one.
        if (throwable instanceof AuthorizationException || throwable.getCause() instanceof AuthorizationException) {
            view.showUnauthorizedError();
        } else {
            view.showSubmitError();
        }
    }

    /**
     * Shared by both outcomes, so progress and the submit button are reset however the send ends.
     */
    private void endSending() {
        isSending = false;
        if (view != null) {
            view.showProgress(false);
        }
        updateSubmitEnabled();
    }

    /**
     * What the screen holds besides its text, with the given text, to be kept across the screen's
     * recreation; a picked image is kept apart, see {@link #getLocalImage()}.
     */
    public EditablePostContent getEditablePostContent(@Nullable String title, @Nullable String body) {
        // Title and body come from the caller, since the presenter never stores the title.
        return new EditablePostContent(category, title, body, openGraph, remoteImage);
    }

    @Nullable
    public LocalImage getLocalImage() {
        return localImage;
    }

    /**
     * Example: a body of only spaces and line breaks counts as empty, so submit stays disabled.
     */
    private boolean hasBody() {
        return !body.trim().isEmpty();
    }

    private boolean hasImage() {
        return localImage != null || remoteImage != null;
    }

    @Nullable
    private String getImageLocation() {
        // The picked image wins over the remote one, matching the order in getContentImage.
        if (localImage != null) {
            return localImage.getFile().getAbsolutePath();
        } else if (remoteImage != null) {
            return remoteImage.getUrl();
        }
        return null;
    }

    private void updateSubmitEnabled() {
        if (view != null) {
            view.setSubmitEnabled(!isSending && hasBody());
        }
    }

    /**
     * Runs off the main thread with what the screen held when the user sent, so later changes on
     * the screen do not mix into the post being sent.
     */
    private class SubmitCallable implements Callable<DiscussionPostResponse> {

        /**
         * Copies of the presenter's fields at send time. actionType, siteId, threadId and postId
         * are final in the presenter and are read from it directly.
         */
        private final String title;
        private final String body;
        private final String userId;
        @Nullable
        private final Category category;
        @Nullable
        private final OpenGraph openGraph;
        @Nullable
        private final RemoteImage remoteImage;
        @Nullable
        private final LocalImage localImage;

        SubmitCallable(String title, String body, String userId, @Nullable Category category,
                       @Nullable OpenGraph openGraph, @Nullable RemoteImage remoteImage,
                       @Nullable LocalImage localImage) {
            this.title = title;
            this.body = body;
            this.userId = userId;
            this.category = category;
            this.openGraph = openGraph;
            this.remoteImage = remoteImage;
            this.localImage = localImage;
        }

        @Override
        public DiscussionPostResponse call() throws Exception {
            // The image is uploaded before the post request, so an upload failure throws and no
            // post is sent.
            ContentImage contentImage = getContentImage();
            switch (actionType) {
                case CREATE_THREAD:
                    // category is non-null for both thread actions, as onSubmitClicked checked it
                    // before sending.
                    return requestsProvider.createNewThread(siteId, category.getId(), title, body, userId,
                            openGraph, contentImage).call();
                case ADD_REPLY:
                    return requestsProvider.addNewReply(siteId, threadId, body, userId, openGraph, contentImage)
                            .call();
                case EDIT_THREAD:
                    // Built here rather than by DiscussionRequestsProvider.editThread, whose EditThread
                    // takes the body as title, the user id as body and the title as category.
                    EditThread editThread = new EditThread(title, body, category.getId(), openGraph, contentImage);
                    return new EditThreadRequest(siteId, threadId, editThread).call();
                case EDIT_REPLY:
                    return requestsProvider.editReply(siteId, postId, body, openGraph, contentImage).call();
                default:
                    throw new IllegalStateException("Unknown action type " + actionType);
            }
        }

        @Nullable
        private ContentImage getContentImage() throws Exception {
            if (localImage != null) {
                // The provider hands its second argument on to the request as the file's type.
                PostImageResponse response = requestsProvider.getPostImage(localImage.getFile(),
                        localImage.getMimeType()).call();
                // A 401 becomes an AuthorizationException, so onSubmitFailed shows the session
                // error. Any other failing status becomes an IOException and shows the generic
                // error.
                if (response.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    throw new AuthorizationException("Image upload was not authorized");
                } else if (!response.isSuccess()) {
                    throw new IOException("Image upload finished with " + response.getStatusCode());
                }
                // The server's address for the upload is paired with the local image's own width
                // and height.
                return new ContentImage(response.getImageUrl(), localImage.getWidth(), localImage.getHeight());
            } else if (remoteImage != null) {
                return new ContentImage(remoteImage.getUrl(), remoteImage.getWidth(), remoteImage.getHeight());
            }
            // With neither image set, the post goes without one.
            return null;
        }
    }
}
