/*
 * An editor screen for creating or editing threads and for writing or editing replies. Callers
 * build intents through the static factories, which check their inputs and pass them to
 * createIntent with a fixed action. The activity switches on that action, rebuilds the arguments
 * from the extras and adds a ReplyFragment of the matching ActionType. Back presses are passed to
 * the fragments, and activity results go through UpVoteManager before the default handling.
 */
package com.cydanix.discussions.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.model.discussion.PostContent;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.model.image.RemoteImage;
import com.cydanix.commons.ui.EmptyActivity;
import com.cydanix.commons.utils.OnBackPressedUtils;
import com.cydanix.discussions.R;
import com.cydanix.discussions.helper.UpVoteManager;
import com.cydanix.discussions.java.presenter.ReplyPresenter.ActionType;
import com.cydanix.discussions.java.presenter.ReplyPresenter.EditablePostContent;
import com.cydanix.discussions.ui.reply.ReplyFragment;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;
import static com.cydanix.api.util.Preconditions.checkNotEmpty;

public class DiscussionsReplyActivity extends EmptyActivity {

    /**
     * These action strings link the factories to handleIntent, and any action outside these four
     * is rejected.
     */
    private static final String ACTION_CREATE_THREAD = "com.cydanix.discussions.ui.CREATE_THREAD";
    private static final String ACTION_ADD_REPLY = "com.cydanix.discussions.ui.WRITE_POST_REPLY";
    private static final String ACTION_EDIT_THREAD = "com.cydanix.discussions.ui.EDIT_POST";
    private static final String ACTION_EDIT_REPLY = "com.cydanix.discussions.ui.EDIT_REPLY";

    /**
     * Extras are written in createIntent and read back in addReplyFragment under these keys. Note
     * that the domain is stored under "wikiDomain".
     */
    private static final String KEY_SITE_ID = "siteId";
    private static final String KEY_THREAD_ID = "threadId";
    private static final String KEY_POST_ID = "postId";
    private static final String KEY_DISCUSSION_DOMAIN = "wikiDomain";
    private static final String KEY_EDITED_POST_CONTENT = "editedPostContent";
    private static final String KEY_OPENING_FROM_POST_DETAILS = "openingFromDetails";
    private static final String KEY_TRACKING_CONTEXT = "trackingContext";
    private static final String KEY_TRACKING_TYPE = "trackingType";

    /**
     * Creates a new thread with an empty editor, so there is no thread, post, content or tracking
     * type.
     */
    public static Intent getCreateThreadIntent(@NotNull Context context, @NotNull String siteId,
            @NotNull String wikiDomain, @NotNull String trackingContext) {
        return createIntent(
                ACTION_CREATE_THREAD,
                checkNotNull(context),
                checkNotEmpty(siteId),
                null,
                null,
                checkNotEmpty(wikiDomain),
                null,
                checkNotEmpty(trackingContext),
                null
        );
    }

    /**
     * Same as a plain create, but the editor is prefilled with the given content and carries a
     * tracking type.
     */
    public static Intent getCreateThreadWithContentIntent(@NotNull Context context,
            @NotNull String siteId,
            @NotNull String wikiDomain,
            @NotNull String trackingContext,
            @NotNull String trackingType,
            @NotNull EditablePostContent content) {
        return createIntent(
                ACTION_CREATE_THREAD,
                checkNotNull(context),
                checkNotEmpty(siteId),
                null,
                null,
                checkNotEmpty(wikiDomain),
                checkNotNull(content),
                checkNotEmpty(trackingContext),
                checkNotEmpty(trackingType)
        );
    }

    /**
     * Editing a thread needs both the thread and post ids, and it sends no tracking type.
     */
    public static Intent getEditThreadIntent(@NotNull Context context, @NotNull String siteId,
            @NotNull String threadId,
            @NotNull String postId,
            @NotNull String wikiDomain,
            @NotNull EditablePostContent content,
            @NotNull String trackingContext) {
        return createIntent(
                ACTION_EDIT_THREAD,
                checkNotNull(context),
                checkNotEmpty(siteId),
                checkNotEmpty(threadId),
                checkNotEmpty(postId),
                checkNotEmpty(wikiDomain),
                checkNotNull(content),
                checkNotEmpty(trackingContext),
                null
        );
    }

    /**
     * Converts the thread into editable content. The image becomes a RemoteImage with its URL and
     * size, or null when there is none. The numeric site id is turned into text, so 42 becomes
     * "42".
     */
    public static Intent getEditThreadIntent(@NotNull Context context,
            @NotNull Thread thread,
            @NotNull String wikiDomain,
            @NotNull String trackingContext) {
        checkNotNull(thread);

        ContentImage contentImage = thread.getContent().getImage();
        RemoteImage remoteImage = contentImage != null ? new RemoteImage(contentImage.getImageUrl(),
                contentImage.getWidth(), contentImage.getHeight()) : null;
        EditablePostContent content = new EditablePostContent(thread.getCategory(),
                thread.getContent().getTitle(),
                thread.getContent().getBody(),
                thread.getContent().getOpenGraph(),
                remoteImage);
        return getEditThreadIntent(context,
                String.valueOf(thread.getSiteId()),
                thread.getThreadId(),
                thread.getPostId(),
                wikiDomain,
                content,
                trackingContext
        );
    }

    /**
     * openingFromDetails is added after createIntent because only this action carries it.
     * handleIntent checks that it is present.
     */
    public static Intent getAddReplyIntent(@NotNull Context context,
            @NotNull String siteId,
            @NotNull String threadId,
            @NotNull String wikiDomain,
            boolean openingFromDetails,
            @NotNull String trackingContext,
            @NotNull String trackingType) {

        return createIntent(ACTION_ADD_REPLY,
                checkNotNull(context),
                checkNotEmpty(siteId),
                checkNotEmpty(threadId),
                null,
                checkNotEmpty(wikiDomain),
                null,
                checkNotEmpty(trackingContext),
                checkNotEmpty(trackingType)
        ).putExtra(KEY_OPENING_FROM_POST_DETAILS, openingFromDetails);
    }

    /**
     * A reply has no category or title, so those stay null, and only the body, open graph and
     * image are carried over.
     */
    public static Intent getEditReplyIntent(@NotNull Context context,
            @NotNull Post post,
            @NotNull String wikiDomain,
            @NotNull String trackingContext) {
        checkNotNull(post);

        PostContent postContent = post.getContent();
        ContentImage contentImage = postContent.getImage();
        RemoteImage remoteImage = contentImage != null
                ? new RemoteImage(contentImage.getImageUrl(),
                contentImage.getWidth(), contentImage.getHeight()) : null;
        EditablePostContent content = new EditablePostContent(null,
                null,
                postContent.getBody(),
                postContent.getOpenGraph(),
                remoteImage);
        // No thread id is passed, so a reply edit is identified by its post id alone.
        return getEditReplyIntent(context,
                String.valueOf(post.getSiteId()),
                post.getPostId(),
                wikiDomain,
                content,
                trackingContext
        );
    }

    public static Intent getEditReplyIntent(@NotNull Context context, @NotNull String siteId,
            @NotNull String postId,
            @NotNull String wikiDomain,
            @NotNull EditablePostContent content,
            @NotNull String trackingContext) {

        return createIntent(ACTION_EDIT_REPLY,
                checkNotNull(context),
                checkNotEmpty(siteId),
                null,
                checkNotEmpty(postId),
                checkNotEmpty(wikiDomain),
                checkNotNull(content),
                checkNotEmpty(trackingContext),
                null
        );
    }

    /**
     * Required values are checked again here, while nullable ones are stored even when null.
     * setPackage limits the intent to this app's package. The content extra goes in as a
     * Serializable, which is how addReplyFragment reads it back.
     */
    private static Intent createIntent(@NotNull String action,
            @NotNull Context context,
            @NotNull String siteId,
            @Nullable String threadId,
            @Nullable String postId,
            @NotNull String wikiDomain,
            @Nullable EditablePostContent content,
            @NotNull String trackingContext,
            @Nullable String trackingType) {
        return new Intent(checkNotEmpty(action))
                .setPackage(checkNotNull(context).getPackageName())
                .putExtra(KEY_SITE_ID, checkNotEmpty(siteId))
                .putExtra(KEY_THREAD_ID, threadId)
                .putExtra(KEY_POST_ID, postId)
                .putExtra(KEY_DISCUSSION_DOMAIN, checkNotEmpty(wikiDomain))
                .putExtra(KEY_EDITED_POST_CONTENT, content)
                .putExtra(KEY_TRACKING_CONTEXT, checkNotEmpty(trackingContext))
                .putExtra(KEY_TRACKING_TYPE, trackingType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skipping this on restore avoids adding a second fragment on top of the restored one.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        // Clearing the stored intent keeps getIntent() from returning extras that were already
        // handled.
        setIntent(new Intent());
    }

    private void handleIntent(@NotNull Intent intent) {
        checkNotNull(intent);

        switch (intent.getAction()) {
            case ACTION_CREATE_THREAD:
                addReplyFragment(ActionType.CREATE_THREAD, intent);
                break;
            case ACTION_EDIT_THREAD:
                addReplyFragment(ActionType.EDIT_THREAD, intent);
                break;
            case ACTION_ADD_REPLY:
                // Adding a reply requires the details flag, which getAddReplyIntent always sets.
                checkState(intent.hasExtra(KEY_OPENING_FROM_POST_DETAILS));
                addReplyFragment(ActionType.ADD_REPLY, intent);
                break;
            case ACTION_EDIT_REPLY:
                addReplyFragment(ActionType.EDIT_REPLY, intent);
                break;
            default:
                throw new IllegalStateException("Unknown Action type");
        }
    }

    private void addReplyFragment(@NotNull ActionType actionType, @NotNull Intent intent) {
        checkNotNull(actionType);
        checkNotNull(intent);

        // Absent nullable extras arrive as null. openingFromDetails defaults to false for every
        // action except add reply.
        ReplyFragment fragment = ReplyFragment.newInstance(actionType,
                checkNotEmpty(intent.getStringExtra(KEY_SITE_ID)),
                intent.getStringExtra(KEY_THREAD_ID),
                intent.getStringExtra(KEY_POST_ID),
                checkNotEmpty(intent.getStringExtra(KEY_DISCUSSION_DOMAIN)),
                (EditablePostContent) intent.getSerializableExtra(KEY_EDITED_POST_CONTENT),
                intent.getBooleanExtra(KEY_OPENING_FROM_POST_DETAILS, false),
                checkNotEmpty(intent.getStringExtra(KEY_TRACKING_CONTEXT)),
                intent.getStringExtra(KEY_TRACKING_TYPE)
        );

        // The screen fades in with no exit animation for the previous one. The enum name is used
        // as the fragment tag, so each action type has its own tag.
        overridePendingTransition(R.anim.medium_fade_in, 0);
        addFragment(fragment, actionType.toString());
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public String getTrackingName() {
        return "DiscussionsReplyActivity";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Up-vote results are forwarded before the default handling.
        UpVoteManager.get().onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back is passed to the fragments in the support fragment manager. super.onBackPressed is
        // not called here, so closing the screen is left to that path.
        OnBackPressedUtils.callFragmentsOnBackPressed(getSupportFragmentManager());
    }
}
