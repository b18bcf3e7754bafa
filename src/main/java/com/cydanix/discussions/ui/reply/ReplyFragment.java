/*
 * Collects the arguments in newInstance, reads them back in onCreate and builds a ReplyPresenter
 * from them, from any content and image saved before recreation, and from the injected managers.
 * onViewCreated binds the views, sends each click to the presenter and attaches this fragment as
 * its view. From then on the presenter drives the screen through the ReplyPresenter.View callbacks
 * below, and BodyTextWatcher reports every body change and every link it finds. Gallery and login
 * results come back through onActivityResult. The presenter outlives the view: it is detached in
 * onDestroyView and attached again to the next view.
 */
package com.cydanix.discussions.ui.reply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.model.image.LocalImage;
import com.cydanix.api.model.opengraph.OpenGraph;
import com.cydanix.api.provider.DiscussionRequestsProvider;
import com.cydanix.api.response.discussion.EditPostResponse;
import com.cydanix.commons.di.SubcomponentBuilders;
import com.cydanix.commons.gallery.WikiGalleryActivity;
import com.cydanix.commons.ui.BaseWikiDataFragment;
import com.cydanix.commons.ui.dialog.OnCloseDialogClickedListener;
import com.cydanix.commons.utils.ImageOptimizer;
import com.cydanix.discussions.R;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.java.presenter.ReplyPresenter;
import com.cydanix.discussions.java.presenter.ReplyPresenter.ActionType;
import com.cydanix.discussions.java.presenter.ReplyPresenter.EditablePostContent;
import com.cydanix.discussions.receiver.EditPostBroadcastReceiver;
import com.cydanix.discussions.session.DiscussionSessionManager;
import com.cydanix.discussions.ui.BlockUserDialogFragment;
import com.cydanix.discussions.ui.selection.CategorySelectionFragment;
import com.cydanix.discussions.utils.IntentUtils;
import com.cydanix.discussions.utils.OgUrlFinder;
import com.cydanix.discussions.utils.PostImageResizer;
import com.cydanix.discussions.view.OpenGraphPostView;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.login.WikiaLoginIntent;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static com.cydanix.api.util.Preconditions.checkNotEmpty;
import static com.google.common.base.Preconditions.checkNotNull;

/**
 * The writing screen: a new thread, a reply, or an edit of either. The text is typed here; the
 * presenter keeps the rest of the post and sends it. When the post is written the screen closes,
 * telling its caller through the result (a new thread gives RESULT_FIRST_USER, anything else
 * RESULT_OK) and, for an edit, every list through a local broadcast.
 */
public class ReplyFragment extends BaseWikiDataFragment implements ReplyPresenter.View,
        OnCloseDialogClickedListener, CategorySelectionFragment.CategorySelectedObserverProvider {

    /**
     * Also the extra key of the result intent, so a caller reads the thread id back with this
     * constant.
     */
    public static final String KEY_THREAD_ID = "threadId";

    private static final String KEY_ACTION_TYPE = "actionType";
    private static final String KEY_SITE_ID = "siteId";
    private static final String KEY_POST_ID = "postId";
    private static final String KEY_WIKI_DOMAIN = "wikiDomain";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_OPENING_FROM_DETAILS = "openingFromDetails";
    private static final String KEY_TRACKING_CONTEXT = "trackingContext";
    private static final String KEY_TRACKING_TYPE = "trackingType";
    /**
     * Saved-state keys, kept apart from the argument keys: after recreation the content saved
     * under STATE_CONTENT replaces the one under KEY_CONTENT.
     */
    private static final String STATE_CONTENT = "state_content";
    private static final String STATE_LOCAL_IMAGE = "state_local_image";

    /**
     * Request codes that tell the gallery result from the login result in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 5001;
    private static final int REQUEST_LOGIN = 5002;

    /**
     * Set by onCreateComponent; onCreate hands both to the presenter, so injection must already
     * have run by then.
     */
    @Inject
    CategoryManager categoryManager;

    @Inject
    DiscussionSessionManager sessionManager;

    private ActionType actionType;
    private String siteId;
    /**
     * Handed back unchanged in onPostEdited's result, so that result may carry a null thread id.
     */
    @Nullable
    private String threadId;
    private String wikiDomain;
    private boolean openingFromDetails;
    private String trackingContext;
    @Nullable
    private String trackingType;

    /**
     * Created once in onCreate and kept across view recreation; only the view is attached and
     * detached.
     */
    private ReplyPresenter presenter;
    /**
     * Stateless use per call: BodyTextWatcher passes it a freshly linkified copy of the text each
     * time.
     */
    private final OgUrlFinder ogUrlFinder = new OgUrlFinder();

    /**
     * Bound in onViewCreated; the ReplyPresenter.View callbacks write to these, so they are valid
     * only between onViewCreated and onDestroyView, the span in which the presenter is attached.
     */
    private Button submitButton;
    private ProgressBar progressBar;
    private TextView categoryButton;
    private EditText titleInput;
    private EditText bodyInput;
    private ViewGroup openGraphContainer;
    private OpenGraphPostView openGraphView;
    private ProgressBar openGraphProgress;
    private ViewGroup imageContainer;
    private ImageView imageView;

    public static ReplyFragment newInstance(@NotNull ActionType actionType,
                                            @NotNull String siteId,
                                            @Nullable String threadId,
                                            @Nullable String postId,
                                            @NotNull String wikiDomain,
                                            @Nullable EditablePostContent content,
                                            boolean openingFromDetails,
                                            @NotNull String trackingContext,
                                            @Nullable String trackingType) {
        // Only actionType, siteId, wikiDomain and trackingContext are checked; the nullable values
        // go into the bundle as given, and content must be Serializable to travel in it.
        Bundle args = new Bundle();
        args.putSerializable(KEY_ACTION_TYPE, checkNotNull(actionType));
        args.putString(KEY_SITE_ID, checkNotEmpty(siteId));
        args.putString(KEY_THREAD_ID, threadId);
        args.putString(KEY_POST_ID, postId);
        args.putString(KEY_WIKI_DOMAIN, checkNotEmpty(wikiDomain));
        args.putSerializable(KEY_CONTENT, content);
        args.putBoolean(KEY_OPENING_FROM_DETAILS, openingFromDetails);
        args.putString(KEY_TRACKING_CONTEXT, checkNotEmpty(trackingContext));
        args.putString(KEY_TRACKING_TYPE, trackingType);

        ReplyFragment fragment = new ReplyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateComponent() {
        // The application context must implement SubcomponentBuilders, and the builder it keeps
        // for ReplyFragment.class must be a ReplyFragmentComponent.Builder, or these casts throw.
        SubcomponentBuilders builders = (SubcomponentBuilders) getContext().getApplicationContext();
        ReplyFragmentComponent.Builder builder =
                (ReplyFragmentComponent.Builder) builders.getFragmentComponentBuilder(ReplyFragment.class);
        builder.module(new ReplyFragmentComponent.ReplyFragmentModule(this))
                .build()
                .injectMembers(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        actionType = (ActionType) args.getSerializable(KEY_ACTION_TYPE);
        siteId = args.getString(KEY_SITE_ID);
        threadId = args.getString(KEY_THREAD_ID);
        wikiDomain = args.getString(KEY_WIKI_DOMAIN);
        openingFromDetails = args.getBoolean(KEY_OPENING_FROM_DETAILS);
        trackingContext = args.getString(KEY_TRACKING_CONTEXT);
        trackingType = args.getString(KEY_TRACKING_TYPE);

        // After recreation the content is the one the screen held, not the one it started with.
        EditablePostContent content = (EditablePostContent) args.getSerializable(KEY_CONTENT);
        // Stays null on a first start, so the presenter begins with no image; only a recreated
        // screen restores one.
        LocalImage localImage = null;
        if (savedInstanceState != null) {
            content = (EditablePostContent) savedInstanceState.getSerializable(STATE_CONTENT);
            localImage = (LocalImage) savedInstanceState.getSerializable(STATE_LOCAL_IMAGE);
        }

        // Network and image work go to the io scheduler and results come back on the main thread,
        // where the View callbacks touch widgets.
        presenter = new ReplyPresenter(actionType,
                siteId,
                threadId,
                args.getString(KEY_POST_ID),
                content,
                localImage,
                new DiscussionRequestsProvider(),
                new PostImageResizer(getContext()),
                categoryManager,
                sessionManager.followingManager(),
                Schedulers.io(),
                AndroidSchedulers.mainThread());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_reply, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView screenTitle = (TextView) view.findViewById(R.id.reply_screen_title);
        submitButton = (Button) view.findViewById(R.id.reply_submit_button);
        progressBar = (ProgressBar) view.findViewById(R.id.reply_progress);
        categoryButton = (TextView) view.findViewById(R.id.reply_category_button);
        titleInput = (EditText) view.findViewById(R.id.reply_title_input);
        bodyInput = (EditText) view.findViewById(R.id.reply_body_input);
        openGraphContainer = (ViewGroup) view.findViewById(R.id.reply_open_graph_container);
        openGraphView = (OpenGraphPostView) view.findViewById(R.id.reply_open_graph);
        openGraphProgress = (ProgressBar) view.findViewById(R.id.reply_open_graph_progress);
        imageContainer = (ViewGroup) view.findViewById(R.id.reply_image_container);
        imageView = (ImageView) view.findViewById(R.id.reply_image);

        screenTitle.setText(getScreenTitle());
        // Both edit actions label the button save; creating a thread or adding a reply labels it
        // send.
        submitButton.setText(actionType == ActionType.EDIT_THREAD || actionType == ActionType.EDIT_REPLY
                ? R.string.reply_save : R.string.reply_send);

        view.findViewById(R.id.reply_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseDialogClicked();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCategoryClicked();
            }
        });
        view.findViewById(R.id.reply_open_graph_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onOpenGraphRemoveClicked();
            }
        });
        view.findViewById(R.id.reply_image_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onImageRemoveClicked();
            }
        });
        view.findViewById(R.id.reply_attach_image_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });

        // Attached before any text is set, so the presenter already has its view when the
        // watcher's first call arrives.
        presenter.attachView(this);

        bodyInput.addTextChangedListener(new BodyTextWatcher());
        // The edit text keeps its own text across recreation; the start content is set once, after
        // the watcher, so a link given as content gets its preview.
        if (savedInstanceState == null) {
            EditablePostContent content = (EditablePostContent) getArguments().getSerializable(KEY_CONTENT);
            if (content != null) {
                titleInput.setText(content.getTitle());
                bodyInput.setText(content.getBody());
                // Puts the cursor after the last character of the start body.
                bodyInput.setSelection(bodyInput.length());
            }
        }
        // Reports the body as it stands, so the presenter learns it even when the block above was
        // skipped or no text change fired.
        presenter.onBodyChanged(bodyInput.getText().toString());
    }

    private int getScreenTitle() {
        // Maps each action to its heading; a value the enum gains but this switch does not list
        // throws instead of showing a wrong title.
        switch (actionType) {
            case CREATE_THREAD:
                return R.string.reply_title_create_thread;
            case EDIT_THREAD:
                return R.string.reply_title_edit_thread;
            case ADD_REPLY:
                return R.string.reply_title_add_reply;
            case EDIT_REPLY:
                return R.string.reply_title_edit_reply;
            default:
                throw new IllegalStateException("Unknown action type " + actionType);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // titleInput is null when no view was ever made; then no content is saved, while the image
        // below is saved either way.
        if (titleInput != null) {
            outState.putSerializable(STATE_CONTENT, presenter.getEditablePostContent(
                    titleInput.getText().toString(), bodyInput.getText().toString()));
        }
        outState.putSerializable(STATE_LOCAL_IMAGE, presenter.getLocalImage());
    }

    @Override
    public void onDestroyView() {
        // Detached before the views go away, so the presenter stops calling into widgets that are
        // being torn down.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery result without data is ignored; missing width or height extras read as 0.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            presenter.onImagePicked(new LocalImage(data.getStringExtra(WikiGalleryActivity.KEY_IMAGE_PATH),
                    data.getStringExtra(WikiGalleryActivity.KEY_MIME_TYPE),
                    data.getIntExtra(WikiGalleryActivity.KEY_IMAGE_WIDTH, 0),
                    data.getIntExtra(WikiGalleryActivity.KEY_IMAGE_HEIGHT, 0)));
        } else if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            // The login was started by requestLogin, so the submission that needed it runs again
            // with the fields as they are now.
            submit();
        }
    }

    private void submit() {
        // Title, body and the logged-in user id are all read at the moment of the click, not kept
        // beforehand.
        presenter.onSubmitClicked(titleInput.getText().toString(), bodyInput.getText().toString(),
                WikiaAccountManager.get(getContext()).getLoggedInUserId());
    }

    private void pickImage() {
        startActivityForResult(WikiGalleryActivity.getIntent(getContext(), trackingContext), REQUEST_PICK_IMAGE);
    }

    @Override
    public void onCloseDialogClicked() {
        // The activity may already be gone when a late click arrives, so it is checked before
        // finishing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public Observer<Category> getCategoryChangedObserver() {
        // A fresh observer on every call; only onNext matters, and it hands the chosen category to
        // the presenter.
        return new Observer<Category>() {
            @Override
            public void onCompleted() {
                // the dialog closes after each choice; nothing to do
            }

            @Override
            public void onError(Throwable e) {
                // the choice stays as it was
            }

            @Override
            public void onNext(Category category) {
                presenter.onCategorySelected(category);
            }
        };
    }

    @Override
    public void showThreadFields(boolean isThread) {
        // Replies have no title, so the title field is hidden and the body gets the reply hint.
        titleInput.setVisibility(isThread ? View.VISIBLE : View.GONE);
        bodyInput.setHint(isThread ? R.string.reply_body_hint_thread : R.string.reply_body_hint_reply);
    }

    @Override
    public void showCategorySelection(boolean visible) {
        categoryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCategory(@Nullable Category category) {
        categoryButton.setText(category != null
                ? getString(R.string.reply_category, category.getName())
                : getString(R.string.reply_choose_category));
    }

    @Override
    public void openCategorySelection(@Nullable String selectedCategoryId) {
        // A dialog under this tag is already showing, for example after a fast second tap, so no
        // second one opens.
        if (getFragmentManager().findFragmentByTag(CategorySelectionFragment.TAG) != null) {
            return;
        }
        CategorySelectionFragment selectionFragment = CategorySelectionFragment.newInstance(siteId,
                selectedCategoryId, trackingContext, trackingType);
        // This fragment becomes the dialog's target; it implements
        // CategorySelectedObserverProvider, which is how the choice reaches
        // getCategoryChangedObserver.
        selectionFragment.setTargetFragment(this, 0);
        selectionFragment.show(getFragmentManager(), CategorySelectionFragment.TAG);
    }

    @Override
    public void showOpenGraph(@Nullable OpenGraph openGraph) {
        openGraphContainer.setVisibility(openGraph != null ? View.VISIBLE : View.GONE);
        openGraphView.bindOpenGraphData(openGraph, false, null, null, new ImageOptimizer(getContext()));
    }

    @Override
    public void showOpenGraphLoading(boolean isLoading) {
        openGraphProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showImage(@Nullable String location) {
        if (location == null) {
            // Cancels any load still running, so a removed image cannot appear after its container
            // is hidden.
            Glide.clear(imageView);
            imageContainer.setVisibility(View.GONE);
        } else {
            imageContainer.setVisibility(View.VISIBLE);
            Glide.with(this).load(location).into(imageView);
        }
    }

    @Override
    public void showImageError() {
        Toast.makeText(getContext(), R.string.reply_image_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    @Override
    public void showProgress(boolean inProgress) {
        progressBar.setVisibility(inProgress ? View.VISIBLE : View.GONE);
        // Both inputs are locked while sending, so the text on screen is the text that was sent.
        bodyInput.setEnabled(!inProgress);
        titleInput.setEnabled(!inProgress);
    }

    @Override
    public void requestLogin() {
        startActivityForResult(WikiaLoginIntent.getLoginIntent(getContext(), new Bundle()), REQUEST_LOGIN);
    }

    @Override
    public void showSubmitError() {
        Toast.makeText(getContext(), R.string.reply_submit_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showUnauthorizedError() {
        // Logs out before showing the message and asking for login; a successful login then
        // resubmits through onActivityResult.
        WikiaAccountManager.get(getContext()).logOut();
        Toast.makeText(getContext(), R.string.toast_unauthorized, Toast.LENGTH_LONG).show();
        requestLogin();
    }

    @Override
    public void showUserBlocked(String blockedBy, String reason, long expirationTime) {
        BlockUserDialogFragment.newInstance(blockedBy, reason, expirationTime)
                .show(getFragmentManager(), BlockUserDialogFragment.TAG);
    }

    @Override
    public void onThreadCreated(String threadId) {
        // RESULT_FIRST_USER marks a new thread; ThreadTabFragment reloads its all-threads tab for
        // any result that is not RESULT_CANCELED.
        finishWithResult(Activity.RESULT_FIRST_USER, new Intent().putExtra(KEY_THREAD_ID, threadId));
    }

    /**
     * From the thread itself the screen just closes and the thread loads again; from elsewhere the
     * thread opens with the new reply.
     */
    @Override
    public void onReplyAdded(String threadId) {
        if (!openingFromDetails) {
            // The extra "just_added_reply" travels with the thread intent opened for the new
            // reply.
            startActivity(IntentUtils.getIndividualThreadIntent(getContext(), wikiDomain, siteId, threadId, null)
                    .putExtra("just_added_reply", true));
        }
        finishWithResult(Activity.RESULT_OK, new Intent().putExtra(KEY_THREAD_ID, threadId));
    }

    @Override
    public void onPostEdited(EditPostResponse response) {
        // Sent before finishing, so every list registered for the edit hears of it even though
        // this screen closes.
        LocalBroadcastManager.getInstance(getContext())
                .sendBroadcast(EditPostBroadcastReceiver.getEditPostCompletedIntent(response));
        finishWithResult(Activity.RESULT_OK, new Intent().putExtra(KEY_THREAD_ID, threadId));
    }

    private void finishWithResult(int resultCode, Intent data) {
        // Without an activity nothing is set and nothing closes; the result is simply lost.
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(resultCode, data);
            activity.finish();
        }
    }

    /**
     * Looks for a link the user has just typed or pasted; the link finder reads links marked in
     * the text, so a copy of the text is marked first.
     */
    private class BodyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // Every change is reported, deletions included, before any link search.
            presenter.onBodyChanged(text.toString());
            // Only text that grew is searched: a deletion, or a replacement no longer than what it
            // replaced, returns here. Typing one letter gives before 0 and count 1 and goes on.
            if (count <= before) {
                return;
            }
            // Linkify marks web links on a copy, so the span marks never reach the edit text.
            SpannableString linkifiedText = new SpannableString(text);
            Linkify.addLinks(linkifiedText, Linkify.WEB_URLS);
            String url = null;
            // More than one character added at once counts as a paste, searched up to the end of
            // the insertion: a paste of 20 characters at start 5 gives count 20, before 0, end 25.
            if (count - before > 1) {
                url = ogUrlFinder.findUrlForPastedText(linkifiedText, start + count);
            }
            // A single typed character, or a paste that held no link, falls back to the search
            // around the typed text.
            if (url == null) {
                url = ogUrlFinder.findUrlForEnteredText(linkifiedText, start, before, count);
            }
            if (url != null) {
                // Only a found link reaches the presenter; no call is made when neither search
                // finds one.
                presenter.onUrlFound(url);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
