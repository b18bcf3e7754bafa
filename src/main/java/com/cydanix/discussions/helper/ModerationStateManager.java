/*
 * Tracks the moderation state of discussion posts in memory and drives report, approve, lock,
 * unlock, delete, undelete and delete-all requests. For every operation except delete-all, a click
 * first records a pending state keyed by post id. The request callable then runs on the Bolts
 * background executor, and a continuation on the UI executor handles the response. That
 * continuation settles the state, shows a snackbar or toast, and calls the request-handled
 * listener. Every state write goes through saveModerationState, which keeps the entry with the
 * newest timestamp, and getModerationState(Post) lets a cached entry override server data only
 * when it is newer than the post's response timestamp. Snackbar actions send undo and retry
 * operations back into the dispatcher.
 */
package com.cydanix.discussions.helper;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.view.View;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.model.discussion.PostModerationState;
import com.cydanix.api.model.discussion.UserActions;
import com.cydanix.api.request.discussion.ModerationType;
import com.cydanix.api.response.BaseAuthResponse;
import com.cydanix.commons.di.qualifier.UiThread;
import com.cydanix.commons.utils.BoltsUtils;
import com.cydanix.commons.utils.NetworkUtils;
import com.cydanix.discussions.R;
import com.cydanix.discussions.following.FollowManager;
import com.cydanix.discussions.session.DiscussionSessionScope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import javax.inject.Inject;

/**
 * Holds at most one cached ModerationState per post id; entries are replaced by newer ones and are
 * removed only by clear.
 */
@DiscussionSessionScope
public class ModerationStateManager {

    private final ModerationRequestCallableFactory moderationRequestCallableFactory;
    private final Executor uiExecutor;
    private final FollowManager followManager;
    /**
     * Maps post id to the latest locally made state; saveModerationState is the only method that
     * puts into it.
     */
    private final Map<String, ModerationState> moderationStateMap = new HashMap<>();
    /**
     * Optional; it is called at the end of every response continuation, for success and failure
     * alike, including delete-all. While it is null, nobody is told.
     */
    private OnRequestHandledListener onRequestHandledListener;

    @Inject
    public ModerationStateManager(ModerationRequestCallableFactory moderationRequestCallableFactory,
                                  @UiThread Executor uiExecutor,
                                  FollowManager followManager) {
        this.moderationRequestCallableFactory = moderationRequestCallableFactory;
        this.uiExecutor = uiExecutor;
        this.followManager = followManager;
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    protected void setOnRequestHandledListener(OnRequestHandledListener onRequestHandledListener) {
        this.onRequestHandledListener = onRequestHandledListener;
    }

    /**
     * Every post must have a non-null moderation state, user actions and creator, since each is
     * dereferenced before the cache is consulted.
     */
    public ModerationState getModerationState(Post post) {
        PostModerationState postModerationState = post.getModerationState();
        UserActions userActions = post.getUserActions();
        return getModerationState(post.getPostId(),
                post.getCreator().getId(),
                post.getResponseTimestamp(),
                postModerationState.isReported(),
                userActions.hasReported(),
                postModerationState.isDeleted(),
                postModerationState.isLocked());
    }

    private ModerationState getModerationState(String postId,
                                               String creatorId,
                                               long responseTimestamp,
                                               boolean isReported,
                                               boolean hasReported,
                                               boolean isDeleted,
                                               boolean isLocked) {
        ModerationState moderationState = getModerationState(postId);
        // A cached entry wins only when it is strictly newer than the server response. A cached
        // entry at 1500 against a response at 1200 is returned with its pending changing state. A
        // response at 1500 or later yields a fresh NONE state built from the post, and that fresh
        // state is not stored.
        return moderationState == null || moderationState.getTimestamp() <= responseTimestamp
                ? new ModerationState(creatorId, isReported, hasReported, isDeleted, isLocked,
                ChangingState.NONE, responseTimestamp)
                : moderationState;
    }

    /**
     * Accepts the state only if nothing is cached or it is strictly newer. With a stored timestamp
     * of 2000, a state stamped 2000 or 1999 is dropped and the stored one stays.
     */
    @VisibleForTesting
    protected void saveModerationState(String postId, ModerationState moderationState) {
        ModerationState loadedModerationState = getModerationState(postId);
        if (loadedModerationState == null
                || loadedModerationState.getTimestamp() < moderationState.getTimestamp()) {
            moderationStateMap.put(postId, moderationState);
        }
    }

    /**
     * Marks every cached post by this creator as deleted, keeping each post's changing state and
     * stamping it with the current time. Posts never cached here are untouched, and entries
     * already deleted are skipped; creatorId must not be null.
     */
    public void deleteAllUserPostsAndReplies(String creatorId) {
        // Matching ids are gathered first, so the map is written only after its entry set has been
        // fully walked.
        List<String> postIds = new ArrayList<>();
        for (Map.Entry<String, ModerationState> entry : moderationStateMap.entrySet()) {
            if (creatorId.equals(entry.getValue().creatorId)) {
                postIds.add(entry.getKey());
            }
        }

        for (String postId : postIds) {
            ModerationState moderationState = moderationStateMap.get(postId);
            if (!moderationState.isDeleted()) {
                // The post's current changing state is passed through, so a report or lock still
                // pending stays marked as pending.
                changeDeleteStateAndNotifyListeners(postId, moderationState.creatorId, true, moderationState.changingState);
            }
        }
    }

    /**
     * Entry point for a user's tap: it seeds the cache with the caller's view of the post before
     * dispatching, so the handlers below find a stored entry. The report path reads isReported
     * from that entry without a null check. If a newer entry is already cached, the seed is
     * ignored.
     */
    public void onModerationClicked(Context context,
                                    ModerationOperation moderationOperation,
                                    ModerationState moderationState,
                                    OnDisplaySnackbarListener onDisplaySnackbarListener) {
        saveModerationState(moderationOperation.postId, moderationState);
        onModerationClicked(context, moderationOperation, onDisplaySnackbarListener);
    }

    /**
     * Dispatches by type without seeding the cache. Snackbar undo and retry actions come back
     * through here and rely on the entry left by the earlier request.
     */
    private void onModerationClicked(Context context, ModerationOperation moderationOperation,
                                     OnDisplaySnackbarListener onDisplaySnackbarListener) {

        switch (moderationOperation.moderationType) {
            case REPORT:
            case APPROVE:
                handleReportApproveRequest(context, moderationOperation,
                        onDisplaySnackbarListener);
                break;

            case LOCK:
            case UNLOCK:
                handleLockUnlockRequest(context, moderationOperation,
                        onDisplaySnackbarListener);
                break;

            case DELETE:
            case UNDELETE:
                handleDeleteUndeleteRequest(context, moderationOperation,
                        onDisplaySnackbarListener);
                break;

            case DELETE_ALL:
                handleDeleteAllRequest(context, moderationOperation, onDisplaySnackbarListener);
                break;

            default:
                // Reached only for a ModerationType value that has no case above.
                throw new IllegalArgumentException("Unknown moderation type: "
                        + moderationOperation.moderationType);
        }
    }

    private void handleReportApproveRequest(Context context, ModerationOperation moderationOperation,
                                            OnDisplaySnackbarListener onDisplaySnackbarListener) {
        Preconditions.checkState(moderationOperation.moderationType == ModerationType.REPORT
                || moderationOperation.moderationType == ModerationType.APPROVE);

        final boolean shouldReport = moderationOperation.moderationType == ModerationType.REPORT;

        // Needs a cached entry for the post, which the public onModerationClicked provides by
        // seeding first.
        final ModerationState previousModerationState = getModerationState(moderationOperation.postId);
        final boolean previousIsReported = previousModerationState.isReported();
        final ChangingState changingState = shouldReport ? ChangingState.REPORTING : ChangingState.APPROVING;
        // Marks the request as pending without flipping the reported flag: previousIsReported is
        // passed as the new value, so only changingState becomes REPORTING or APPROVING until the
        // response arrives.
        changeReportStateAndNotifyListeners(moderationOperation.postId, moderationOperation.creatorId,
                previousIsReported, changingState);

        Callable<BaseAuthResponse> requestCallable = shouldReport ?
                moderationRequestCallableFactory.createPostReportRequestCallable(moderationOperation.siteId,
                        moderationOperation.postId) :
                moderationRequestCallableFactory.createPostApproveRequestCallable(moderationOperation.siteId,
                        moderationOperation.postId);

        // The flag captured before the request is handed to the continuation, which restores it on
        // failure or on a 400 response.
        ReportApproveRequestContinuation moderationStateTaskContinuation =
                new ReportApproveRequestContinuation(context, moderationOperation,
                        onDisplaySnackbarListener, shouldReport, previousIsReported);
        // Bolts runs the continuation on uiExecutor whether the task succeeded, failed or was
        // cancelled, so the pending mark is settled there in each case.
        Task.call(requestCallable, Task.BACKGROUND_EXECUTOR).continueWith(moderationStateTaskContinuation, uiExecutor);
    }

    private void handleLockUnlockRequest(Context context, ModerationOperation moderationOperation,
                                         OnDisplaySnackbarListener onDisplaySnackbarListener) {
        Preconditions.checkState(moderationOperation.moderationType == ModerationType.LOCK
                || moderationOperation.moderationType == ModerationType.UNLOCK);

        final boolean shouldLock = moderationOperation.moderationType == ModerationType.LOCK;
        // The pending entry keeps the current lock value, taken to be the opposite of the target.
        // Locking stores isLocked false with LOCKING, and unlocking stores true with UNLOCKING.
        final ChangingState changingState = shouldLock ? ChangingState.LOCKING : ChangingState.UNLOCKING;
        changeLockStateAndNotifyListeners(moderationOperation.postId, moderationOperation.creatorId,
                !shouldLock, changingState);

        // Lock and unlock requests are addressed by threadId, while the cached state stays keyed
        // by postId.
        Callable<BaseAuthResponse> requestCallable = shouldLock ?
                moderationRequestCallableFactory.createThreadLockRequestCallable(moderationOperation.siteId,
                        moderationOperation.threadId) :
                moderationRequestCallableFactory.createThreadUnlockRequestCallable(moderationOperation.siteId,
                        moderationOperation.threadId);
        LockUnlockRequestContinuation
                moderationStateTaskContinuation = new LockUnlockRequestContinuation(context,
                moderationOperation,
                onDisplaySnackbarListener,
                shouldLock);
        Task.call(requestCallable, Task.BACKGROUND_EXECUTOR).continueWith(moderationStateTaskContinuation, uiExecutor);
    }

    private void handleDeleteUndeleteRequest(Context context, ModerationOperation moderationOperation,
                                             OnDisplaySnackbarListener onDisplaySnackbarListener) {
        Preconditions.checkState(moderationOperation.moderationType == ModerationType.DELETE
                || moderationOperation.moderationType == ModerationType.UNDELETE);

        final boolean shouldDelete = moderationOperation.moderationType == ModerationType.DELETE;
        // Both directions are marked DELETING. The pending entry holds the value from before the
        // request, !shouldDelete, so an undelete stores isDeleted true while the request runs.
        changeDeleteStateAndNotifyListeners(moderationOperation.postId, moderationOperation.creatorId,
                !shouldDelete, ChangingState.DELETING);

        // isThread selects a whole-thread request by threadId, and otherwise a single-post request
        // by postId. Both carry the moderation type, which tells delete from undelete.
        Callable<BaseAuthResponse> requestCallable = moderationOperation.isThread
                ? moderationRequestCallableFactory.createThreadModerationRequestCallable(moderationOperation.siteId,
                moderationOperation.threadId, moderationOperation.moderationType)
                : moderationRequestCallableFactory.createPostModerationRequestCallable(moderationOperation.siteId,
                moderationOperation.postId, moderationOperation.moderationType);
        DeleteUndeleteRequestContinuation
                moderationStateTaskContinuation =
                new DeleteUndeleteRequestContinuation(
                        context,
                        moderationOperation,
                        onDisplaySnackbarListener,
                        shouldDelete,
                        followManager);
        Task.call(requestCallable, Task.BACKGROUND_EXECUTOR)
                .continueWith(moderationStateTaskContinuation, uiExecutor);
    }

    /**
     * The author's posts are marked deleted only when the service answers, and none is shown as
     * pending meanwhile: deleteAllUserPostsAndReplies keeps each post's changing state, so a
     * pending mark set here would outlive the request.
     */
    private void handleDeleteAllRequest(final Context context, final ModerationOperation moderationOperation,
                                        final OnDisplaySnackbarListener onDisplaySnackbarListener) {
        Callable<BaseAuthResponse> requestCallable = moderationRequestCallableFactory
                .createDeleteUserPostsRequestCallable(moderationOperation.siteId, moderationOperation.creatorId);
        Task.call(requestCallable, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<BaseAuthResponse, Void>() {
            @Override
            public Void then(Task<BaseAuthResponse> task) {
                // Success marks the creator's cached posts deleted. Failure shows an error
                // snackbar whose retry action issues DELETE_ALL again, with the loading_error text
                // unless the device is offline.
                if (BoltsUtils.isFinished(task) && task.getResult().isSuccess()) {
                    deleteAllUserPostsAndReplies(moderationOperation.creatorId);
                    onDisplaySnackbarListener.displaySnackbar(context.getString(R.string.snackbar_user_posts_deleted));
                } else {
                    showErrorMessage(context, moderationOperation, onDisplaySnackbarListener);
                }
                if (onRequestHandledListener != null) {
                    onRequestHandledListener.onRequestHandled();
                }
                return null;
            }
        }, uiExecutor);
    }

    /**
     * Report and approve success gets a plain snackbar with no undo action, while failure offers a
     * retry.
     */
    private void displayReportApproveSnackbarOrErrorMessage(Context context,
                                                            boolean isSuccess,
                                                            ModerationOperation moderationOperation,
                                                            boolean shouldReport,
                                                            OnDisplaySnackbarListener onDisplaySnackbarListener) {
        if (isSuccess) {
            if (shouldReport) {
                onDisplaySnackbarListener.displaySnackbar(context.getString(R.string.post_reported));
            } else {
                onDisplaySnackbarListener.displaySnackbar(context.getString(R.string.post_approved));
            }
        } else {
            showErrorMessage(context, moderationOperation, onDisplaySnackbarListener);
        }
    }

    /**
     * On success, the snackbar's undo action is the opposite operation: a lock offers UNLOCK and
     * an unlock offers LOCK.
     */
    private void displayLockUndoSnackbarOrErrorMessage(Context context,
                                                       boolean isSuccess,
                                                       ModerationOperation moderationOperation,
                                                       boolean shouldLock,
                                                       OnDisplaySnackbarListener onDisplaySnackbarListener) {
        if (isSuccess) {
            if (shouldLock) {
                setupAndDisplaySnackbar(context, context.getString(R.string.snackbar_post_locked),
                        context.getString(R.string.undo), ModerationType.UNLOCK, moderationOperation, onDisplaySnackbarListener);
            } else {
                setupAndDisplaySnackbar(context, context.getString(R.string.snackbar_post_unlocked),
                        context.getString(R.string.undo), ModerationType.LOCK, moderationOperation, onDisplaySnackbarListener);
            }
        } else {
            showErrorMessage(context, moderationOperation, onDisplaySnackbarListener);
        }
    }

    private void displayDeleteUndoSnackbarOrErrorMessage(Context context,
                                                         boolean isSuccess,
                                                         ModerationOperation moderationOperation,
                                                         boolean shouldDelete,
                                                         OnDisplaySnackbarListener onDisplaySnackbarListener) {
        if (isSuccess) {
            // isThread picks the post wording, and otherwise the reply wording is used. The undo
            // action flips the operation, from DELETE to UNDELETE and back.
            String snackbarMessage = moderationOperation.isThread
                    ? context.getString(shouldDelete ? R.string.snackbar_post_deleted : R.string.snackbar_post_undeleted)
                    : context.getString(shouldDelete ? R.string.snackbar_reply_deleted : R.string.snackbar_reply_undeleted);
            setupAndDisplaySnackbar(context,
                    snackbarMessage,
                    context.getString(R.string.undo),
                    shouldDelete ? ModerationType.UNDELETE : ModerationType.DELETE,
                    moderationOperation,
                    onDisplaySnackbarListener);
        } else {
            showErrorMessage(context, moderationOperation, onDisplaySnackbarListener);
        }
    }

    /**
     * The retry action repeats the same moderation type with the same site, thread, post and
     * creator ids.
     */
    private void showErrorMessage(Context context,
                                  ModerationOperation moderationOperation,
                                  OnDisplaySnackbarListener onDisplaySnackbarListener) {
        setupAndDisplaySnackbar(
                context,
                getErrorMessage(context, moderationOperation),
                context.getString(R.string.try_again),
                moderationOperation.moderationType,
                moderationOperation,
                onDisplaySnackbarListener
        );
    }

    private String getErrorMessage(Context context, ModerationOperation moderationOperation) {
        // Being offline takes precedence over the message for the specific operation.
        if (!NetworkUtils.isNetworkConnected(context)) {
            return context.getString(R.string.connection_offline);
        } else {
            return context.getString(getMessageFor(moderationOperation));
        }
    }

    /**
     * DELETE, UNDELETE and DELETE_ALL have no dedicated text and fall back to loading_error.
     */
    private int getMessageFor(ModerationOperation moderationOperation) {
        switch (moderationOperation.moderationType) {
            case REPORT:
                return R.string.reporting_error;
            case APPROVE:
                return R.string.approving_error;
            case LOCK:
                return R.string.locking_error;
            case UNLOCK:
                return R.string.unlocking_error;
            default:
                return R.string.loading_error;
        }
    }

    /**
     * A click copies the operation with snackbarAction as its type and dispatches it through the
     * private onModerationClicked, so the cache is not reseeded. The action label is upper-cased
     * before display.
     */
    private void setupAndDisplaySnackbar(final Context context,
                                         String snackbarMessage,
                                         String actionLabel,
                                         final ModerationType snackbarAction,
                                         final ModerationOperation moderationOperation,
                                         final OnDisplaySnackbarListener onDisplaySnackbarListener) {
        onDisplaySnackbarListener.displaySnackbarWithAction(snackbarMessage, actionLabel.toUpperCase(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onModerationClicked(context, moderationOperation.withModerationType(snackbarAction), onDisplaySnackbarListener);
                    }
                });
    }

    /**
     * Writes a new entry that replaces the reported flag and changing state, and keeps deleted and
     * locked from the cached entry, or false when none exists. In this method hasReported can turn
     * on but never off: it is true if shouldReport is true or it was already true.
     */
    private void changeReportStateAndNotifyListeners(String postId, String creatorId, boolean shouldReport,
                                                     ChangingState changingState) {
        ModerationState moderationState = getModerationState(postId);
        boolean previousIsDeleted = moderationState != null && moderationState.isDeleted();
        boolean previousIsLocked = moderationState != null && moderationState.isLocked();
        boolean hasReported = shouldReport || moderationState != null && moderationState.hasReported();
        // The current time becomes the entry's timestamp. saveModerationState compares it with the
        // stored entry, and getModerationState(Post) compares it with the post's response
        // timestamp.
        long timestamp = System.currentTimeMillis();
        saveModerationState(
                postId,
                new ModerationState(creatorId, shouldReport, hasReported, previousIsDeleted, previousIsLocked, changingState, timestamp));
        // The notifier gets the post id only after the save, so anything it triggers reads the new
        // entry.
        PostStateChangedNotifier.get().notifyOnRebindOnePostItem(postId, null);
    }

    /**
     * Replaces only the lock flag and changing state. Reported, hasReported and deleted are
     * carried over, or set false when nothing is cached.
     */
    private void changeLockStateAndNotifyListeners(String postId, String creatorId, boolean shouldLock,
                                                   ChangingState changingState) {
        ModerationState moderationState = getModerationState(postId);
        boolean previousIsReported = moderationState != null && moderationState.isReported();
        boolean previousIsDeleted = moderationState != null && moderationState.isDeleted();
        boolean hasReported = moderationState != null && moderationState.hasReported();
        long timestamp = System.currentTimeMillis();
        saveModerationState(
                postId,
                new ModerationState(creatorId, previousIsReported, hasReported, previousIsDeleted, shouldLock, changingState, timestamp));
        PostStateChangedNotifier.get().notifyOnRebindOnePostItem(postId, null);
    }

    /**
     * Replaces the deleted flag and changing state, keeps locked and hasReported, and keeps
     * reported only when deleting. For a cached entry that is reported, shouldDelete true gives
     * isReported true and false gives false, so undeleting clears the flag.
     */
    private void changeDeleteStateAndNotifyListeners(String postId, String creatorId, boolean shouldDelete,
                                                     ChangingState changingState) {
        ModerationState moderationState = getModerationState(postId);
        boolean previousIsReported =
                moderationState != null && moderationState.isReported();
        boolean isReported = shouldDelete && previousIsReported;
        boolean previousIsLocked = moderationState != null && moderationState.isLocked();
        boolean hasReported = moderationState != null && moderationState.hasReported();
        long timestamp = System.currentTimeMillis();
        saveModerationState(
                postId,
                new ModerationState(creatorId, isReported, hasReported, shouldDelete, previousIsLocked, changingState, timestamp)
        );
        PostStateChangedNotifier.get().notifyOnRebindOnePostItem(postId, null);
    }

    private ModerationState getModerationState(String postId) {
        return moderationStateMap.get(postId);
    }

    /**
     * Drops every cached entry, after which getModerationState(Post) returns states built from
     * server data alone.
     */
    public void clear() {
        moderationStateMap.clear();
    }

    /**
     * Implemented by the screen that shows results. displaySnackbarWithAction receives the
     * upper-cased label and a click listener that dispatches an undo or retry.
     */
    public interface OnDisplaySnackbarListener {
        void displaySnackbar(String snackbarMessage);

        void displaySnackbarWithAction(String snackbarMessage,
                                       String actionLabel,
                                       View.OnClickListener clickListener);
    }

    protected interface OnRequestHandledListener {
        void onRequestHandled();
    }

    /**
     * NONE means no request is pending for the post. DELETING is used for both delete and
     * undelete.
     */
    public enum ChangingState {
        REPORTING, APPROVING, DELETING, LOCKING, UNLOCKING, NONE
    }

    /**
     * Settles a report or approve request, using the reported flag captured before the request to
     * roll back.
     */
    private class ReportApproveRequestContinuation implements Continuation<BaseAuthResponse, Void> {
        private final Context context;
        private final ModerationOperation moderationOperation;
        private final OnDisplaySnackbarListener onDisplaySnackbarListener;
        private final boolean shouldReport;
        private final boolean previousIsReported;

        private ReportApproveRequestContinuation(Context context,
                                                 ModerationOperation moderationOperation,
                                                 OnDisplaySnackbarListener onDisplaySnackbarListener,
                                                 boolean shouldReport, boolean previousIsReported) {
            Preconditions.checkState(moderationOperation.moderationType == ModerationType.REPORT
                    || moderationOperation.moderationType == ModerationType.APPROVE);

            this.context = context;
            this.moderationOperation = moderationOperation;
            this.onDisplaySnackbarListener = onDisplaySnackbarListener;
            this.shouldReport = shouldReport;
            this.previousIsReported = previousIsReported;
        }

        @Override
        public Void then(Task<BaseAuthResponse> task) {
            boolean isSuccess = BoltsUtils.isFinished(task) && task.getResult().isSuccess();
            // Both flags read the result only after BoltsUtils.isFinished confirms the task. A 400
            // response is handled as already reported or approved: a toast replaces the snackbar,
            // and the reported flag returns to its value from before the request.
            boolean statusCode400 = BoltsUtils.isFinished(task) && task.getResult().getStatusCode() == 400;

            if (statusCode400) {
                if (moderationOperation.moderationType == ModerationType.REPORT) {
                    Toast.makeText(context, R.string.post_already_reported, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, R.string.post_already_approved, Toast.LENGTH_LONG).show();
                }

                changeReportStateAndNotifyListeners(
                        moderationOperation.postId, moderationOperation.creatorId,
                        previousIsReported, ChangingState.NONE
                );
            } else {
                // The snackbar is shown before the state is written.
                displayReportApproveSnackbarOrErrorMessage(
                        context, isSuccess, moderationOperation, shouldReport, onDisplaySnackbarListener
                );

                // Success stores shouldReport as the new flag, true after REPORT and false after
                // APPROVE. Any other outcome restores previousIsReported.
                if (isSuccess) {
                    changeReportStateAndNotifyListeners(
                            moderationOperation.postId, moderationOperation.creatorId, shouldReport, ChangingState.NONE
                    );
                } else {
                    changeReportStateAndNotifyListeners(
                            moderationOperation.postId, moderationOperation.creatorId, previousIsReported, ChangingState.NONE
                    );
                }
            }

            if (onRequestHandledListener != null) {
                onRequestHandledListener.onRequestHandled();
            }
            return null;
        }
    }

    /**
     * Settles a delete or undelete request, then calls followManager.forceStateChange whatever the
     * outcome.
     */
    private class DeleteUndeleteRequestContinuation implements Continuation<BaseAuthResponse, Void> {
        private final Context context;
        private final ModerationOperation moderationOperation;
        private final OnDisplaySnackbarListener onDisplaySnackbarListener;
        private final boolean shouldDelete;
        private final FollowManager followManager;

        private DeleteUndeleteRequestContinuation(Context context,
                                                  ModerationOperation moderationOperation,
                                                  OnDisplaySnackbarListener onDisplaySnackbarListener,
                                                  boolean shouldDelete, FollowManager followManager) {
            Preconditions.checkState(moderationOperation.moderationType == ModerationType.DELETE
                    || moderationOperation.moderationType == ModerationType.UNDELETE);

            this.context = context;
            this.moderationOperation = moderationOperation;
            this.onDisplaySnackbarListener = onDisplaySnackbarListener;
            this.shouldDelete = shouldDelete;
            this.followManager = followManager;
        }

        @Override
        public Void then(Task<BaseAuthResponse> task) {
            // A 404 response leads down a separate path. The deleted flag returns to its value
            // from before the request, a toast is shown, and PostStateChangedNotifier receives
            // notifyOnPostNotExists with the site and post ids. No snackbar is shown on this path.
            boolean isDeleted = BoltsUtils.isFinished(task) && task.getResult().getStatusCode() == 404;

            if (isDeleted) {
                changeDeleteStateAndNotifyListeners(moderationOperation.postId,
                        moderationOperation.creatorId, !shouldDelete, ChangingState.NONE);
                Toast.makeText(context, R.string.post_deleted, Toast.LENGTH_LONG).show();
                PostStateChangedNotifier.get().notifyOnPostNotExists(moderationOperation.siteId, moderationOperation.postId);

            } else {
                boolean isSuccess = BoltsUtils.isFinished(task) && task.getResult().isSuccess();
                // Success stores shouldDelete, and failure restores !shouldDelete, the value held
                // before the request.
                if (isSuccess) {
                    changeDeleteStateAndNotifyListeners(moderationOperation.postId,
                            moderationOperation.creatorId, shouldDelete, ChangingState.NONE);
                } else {
                    changeDeleteStateAndNotifyListeners(moderationOperation.postId,
                            moderationOperation.creatorId, !shouldDelete, ChangingState.NONE);
                }

                displayDeleteUndoSnackbarOrErrorMessage(context, isSuccess, moderationOperation,
                        shouldDelete, onDisplaySnackbarListener);
            }

            if (onRequestHandledListener != null) {
                onRequestHandledListener.onRequestHandled();
            }

            // Runs after the request-handled listener on every path, including the 404 path.
            followManager.forceStateChange();
            return null;
        }
    }

    /**
     * Settles a lock or unlock request; unlike the other two continuations, no status code gets
     * special handling.
     */
    private class LockUnlockRequestContinuation implements Continuation<BaseAuthResponse, Void> {
        private final Context context;
        private final ModerationOperation moderationOperation;
        private final OnDisplaySnackbarListener onDisplaySnackbarListener;
        private final boolean shouldLock;

        private LockUnlockRequestContinuation(Context context,
                                              ModerationOperation moderationOperation,
                                              OnDisplaySnackbarListener onDisplaySnackbarListener,
                                              boolean shouldLock) {
            Preconditions.checkState(moderationOperation.moderationType == ModerationType.LOCK
                    || moderationOperation.moderationType == ModerationType.UNLOCK);

            this.context = context;
            this.moderationOperation = moderationOperation;
            this.onDisplaySnackbarListener = onDisplaySnackbarListener;
            this.shouldLock = shouldLock;
        }

        @Override
        public Void then(Task<BaseAuthResponse> task) {
            boolean isSuccess = BoltsUtils.isFinished(task) && task.getResult().isSuccess();
            // Success stores the target value shouldLock, and failure restores !shouldLock. The
            // state is written before the snackbar is shown.
            if (isSuccess) {
                changeLockStateAndNotifyListeners(moderationOperation.postId,
                        moderationOperation.creatorId, shouldLock, ChangingState.NONE);
            } else {
                changeLockStateAndNotifyListeners(moderationOperation.postId,
                        moderationOperation.creatorId, !shouldLock, ChangingState.NONE);
            }

            displayLockUndoSnackbarOrErrorMessage(context, isSuccess, moderationOperation, shouldLock,
                    onDisplaySnackbarListener);

            if (onRequestHandledListener != null) {
                onRequestHandledListener.onRequestHandled();
            }
            return null;
        }
    }


    /**
     * Immutable description of one request. postId keys the cached state, threadId addresses lock,
     * unlock and thread-level delete requests, and creatorId drives delete-all.
     */
    public static class ModerationOperation {
        final ModerationType moderationType;
        final String siteId;
        final boolean isThread;
        final String threadId;
        final String postId;
        final String creatorId;

        public ModerationOperation(ModerationType moderationType, String siteId, boolean isThread,
                                   String threadId, String postId, String creatorId) {
            this.moderationType = moderationType;
            this.siteId = siteId;
            this.isThread = isThread;
            this.threadId = threadId;
            this.postId = postId;
            this.creatorId = creatorId;
        }

        /**
         * Undo and retry build their operation here, changing only the type.
         */
        public ModerationOperation withModerationType(ModerationType moderationType) {
            return new ModerationOperation(moderationType, siteId, isThread, threadId, postId, creatorId);
        }
    }

    /**
     * Immutable snapshot: a change is recorded by saving a new instance with a newer timestamp.
     * The outer class reads creatorId directly to find a creator's posts.
     */
    public static class ModerationState {
        private final String creatorId;
        private final boolean isReported;
        private final boolean hasReported;
        private final boolean isDeleted;
        private final boolean isLocked;
        private final ChangingState changingState;
        /**
         * Holds either a post's response timestamp or the wall-clock time of a local change, and
         * is the only value the cache compares.
         */
        private final long timestamp;

        public ModerationState(String creatorId, boolean isReported, boolean hasReported, boolean isDeleted, boolean isLocked,
                               ChangingState changingState, long timestamp) {
            this.creatorId = creatorId;
            this.isReported = isReported;
            this.hasReported = hasReported;
            this.isDeleted = isDeleted;
            this.isLocked = isLocked;
            this.changingState = changingState;
            this.timestamp = timestamp;
        }

        /**
         * Produces the same values that getModerationState(Post) returns when the cache holds
         * nothing newer, but never consults the cache.
         */
        public static ModerationState from(Post post) {
            PostModerationState postModerationState = post.getModerationState();
            boolean hasReported = post.getUserActions().hasReported();
            return new ModerationState(
                    post.getCreator().getId(),
                    postModerationState.isReported(),
                    hasReported,
                    postModerationState.isDeleted(),
                    postModerationState.isLocked(),
                    ChangingState.NONE,
                    post.getResponseTimestamp());
        }

        public boolean isReported() {
            return isReported;
        }

        public boolean isDeleted() {
            return isDeleted;
        }

        public boolean isLocked() {
            return isLocked;
        }

        public boolean hasReported() {
            return hasReported;
        }

        public ChangingState getChangingState() {
            return changingState;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
