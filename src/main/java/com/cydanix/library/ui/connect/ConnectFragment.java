/*
 * Runs the connect screen as a DialogFragment that offers Facebook, Google, email sign-up and
 * sign-in, and finishes the host activity once an account exists. A social log-in switches the
 * ViewAnimator to its loading child. Its token is then exchanged in the background for an
 * AuthSession. A usable session becomes an account through WikiaAccountManager, the success child
 * is shown and the activity finishes shortly after. A rejected session opens a LoginActivity
 * sign-up screen instead. onCreate must inject fields before the Google client is built, and every
 * activity result enters through onActivityResult, keyed by request code 101, 102 or
 * GOOGLE_SIGN_IN_REQUEST, and is forwarded to the Facebook CallbackManager first.
 */
package com.cydanix.library.ui.connect;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import bolts.Continuation;
import bolts.Task;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.common.base.Joiner;
import com.cydanix.api.model.AuthSession;
import com.cydanix.api.request.FbTokenRequest;
import com.cydanix.api.request.GoogleTokenRequest;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.commons.utils.BlurTransformation;
import com.cydanix.commons.utils.BoltsUtils;
import com.cydanix.commons.utils.NetworkUtils;
import com.cydanix.commons.utils.NoSelectionLinkMovement;
import com.cydanix.commons.utils.TabletUtils;
import com.cydanix.commons.utils.WikiAnimationListener;
import com.cydanix.library.BaseApplication;
import com.cydanix.library.R;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.ui.LoginActivity;
import com.cydanix.library.ui.splash.ImageProvider;
import com.cydanix.library.util.Utils;
import com.cydanix.login.WikiaAccountManager;

import java.io.File;
import java.util.Arrays;

import javax.inject.Inject;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Registered as the Google client's connection-failure listener in onCreate, so a failed
 * connection shows the Google error through onConnectionFailed.
 */
public class ConnectFragment extends DialogFragment implements GoogleApiClient.OnConnectionFailedListener {
    public static final String TAG = ConnectFragment.class.getSimpleName();
    private static final String KEY_WIKI_ID = "wikiId";
    private static final String KEY_CURRENT_VIEW = "current_view";
    /**
     * Serves as the Facebook permission name, as one of the graph fields asked for and as the JSON
     * key read back.
     */
    private static final String EMAIL = "email";
    private static final String NAME = "name";
    private static final String KEY_FIELDS = "fields";
    /**
     * FB_CONNECTED and GOOGLE_CONNECTED are passed to createAccount as the connected flag, marking
     * which provider produced the account.
     */
    private static final String FB_CONNECTED = "fb_connected";
    private static final String GOOGLE_CONNECTED = "google_connected";
    private static final int BLUR_RADIUS = 5;
    /**
     * Gap between showing the success child and finishing the activity.
     */
    private static final int DELAY_MILLIS = 300;
    /**
     * Kept apart from 101 and 102, the LoginActivity request codes, so onActivityResult can tell a
     * Google sign-in result from a sign-up or sign-in screen's result.
     */
    private static final int GOOGLE_SIGN_IN_REQUEST = 1;
    /**
     * These three are child positions handed to setDisplayedChild, so they must follow the order
     * of the children inside the view_animator layout.
     */
    private static final int VIEW_CONTENT = 0;
    private static final int VIEW_LOADING = 1;
    private static final int VIEW_SUCCESS = 2;
    private CallbackManager callbackManager;
    private ViewAnimator viewAnimator;
    private String wikiId;
    private ImageView backgroundImage;
    private View backgroundImageOverlay;
    private View closeButton;
    /**
     * Carries only the delayed finish; onDestroyView clears it so that finish cannot run after the
     * view is gone.
     */
    private Handler handler;
    /**
     * Read once in onCreate and copied into every LoginActivity intent as KEY_ORIENTATION.
     */
    private int orientation;
    private GoogleApiClient googleApiClient;
    /**
     * True from a Facebook or Google log-in's answer until its token request ends. The request
     * answers this instance only, so a recreated screen must not wait for it.
     */
    private boolean tokenRequestPending;
    @Inject
    ImageProvider imageProvider;
    @Inject
    SchedulerProvider schedulerProvider;
    @Inject
    GoogleApiClientProvider googleApiClientProvider;
    /**
     * Holds the background image load and the Google token request; both are cancelled together in
     * onDestroyView.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * wikiId goes into the arguments rather than a field so that it survives recreation; onCreate
     * reads it back.
     */
    public static ConnectFragment newInstance(String wikiId) {
        final ConnectFragment dialog = new ConnectFragment();
        final Bundle extra = new Bundle();
        extra.putString(KEY_WIKI_ID, wikiId);

        dialog.setArguments(extra);

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateComponent();
        // Facebook log-in results reach this manager only when onActivityResult forwards them to
        // it.
        callbackManager = CallbackManager.Factory.create();
        handler = new Handler();
        orientation = Utils.getOrientation(getActivity());
        wikiId = getArguments().getString(KEY_WIKI_ID);
        googleApiClient = googleApiClientProvider.getGoogleApiClient(getActivity(), this);
    }

    private void onCreateComponent() {
        ((ConnectFragmentComponent.Builder) BaseApplication.get(getContext())
                .getFragmentComponentBuilder(ConnectFragment.class))
                .module(new ConnectFragmentComponent.ConnectFragmentModule(this))
                .build()
                .injectMembers(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View contentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_connect_wrapper, container, false);
        viewAnimator = (ViewAnimator) contentView.findViewById(R.id.view_animator);
        closeButton = contentView.findViewById(R.id.close_btn);
        // Closing finishes the whole host activity instead of only dismissing the dialog.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackerUtil.closeRegistrationLogin();
                getActivity().finish();
            }
        });

        backgroundImage = (ImageView) contentView.findViewById(R.id.background_image);
        backgroundImageOverlay = contentView.findViewById(R.id.background_image_overlay);

        return contentView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // A window feature can only be requested before the dialog receives its content view,
        // which happens later in the fragment's lifecycle.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Back or an outside touch cancels the dialog. onCancel records the close, and the dismiss
        // that follows finishes the activity in onDismiss.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The activity is finished only while Utils.isFragmentAdded reports this fragment as
        // added.
        if (Utils.isFragmentAdded(this)) {
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restores the child shown before recreation, such as the loading view while the Facebook
        // or Google screen is open; one left during a token request comes back as the content view.
        if (savedInstanceState != null) {
            showView(savedInstanceState.getInt(KEY_CURRENT_VIEW, VIEW_CONTENT));
        }

        final LoginManager loginManager = LoginManager.getInstance();
        // The callback is registered on the shared LoginManager with this fragment's own
        // callbackManager, so it fires only for results forwarded from this fragment's
        // onActivityResult.
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                handleFacebookLoginResult(result);
            }

            @Override
            public void onCancel() {
                showView(VIEW_CONTENT);
                // A cancelled or failed attempt logs out of Facebook, so no session from that
                // attempt stays behind.
                loginManager.logOut();
            }

            @Override
            public void onError(FacebookException error) {
                showFacebookError();
                loginManager.logOut();
            }
        });

        final View fbButton = view.findViewById(R.id.connect_facebook);
        fbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the loading child is never shown; only a toast appears and the
                // buttons stay usable.
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    TrackerUtil.connectFacebook();
                    showView(VIEW_LOADING);
                    // Asks for email and public_profile; handleFacebookLoginResult later checks
                    // whether email was actually granted.
                    loginManager.logInWithReadPermissions(ConnectFragment.this, Arrays.asList(EMAIL, "public_profile"));
                } else {
                    Toast.makeText(getActivity(), R.string.unable_to_reach_server, Toast.LENGTH_LONG).show();
                }
            }
        });

        final View googleButton = view.findViewById(R.id.connect_google);
        googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    TrackerUtil.connectGoogle();
                    showView(VIEW_LOADING);
                    // The loading child stays until the result comes back under
                    // GOOGLE_SIGN_IN_REQUEST or the client reports a connection failure.
                    openConnectWithGoogle();
                } else {
                    Toast.makeText(getActivity(), R.string.unable_to_reach_server, Toast.LENGTH_LONG).show();
                }
            }
        });

        setUpSignUpButton(view);
        setUpSignInButton(view);

        // The background image loads only when isImageCached emits true; a false value is filtered
        // out, so nothing is shown. The file is read on the io scheduler and handed to Glide on
        // the main one.
        subscriptions.add(
                imageProvider.isImageCached()
                        .filter(RxFunctions.isTrue())
                        .flatMap(new Func1<Boolean, Observable<File>>() {
                            @Override
                            public Observable<File> call(final Boolean cached) {
                                return imageProvider.loadImage();
                            }
                        })
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.main())
                        .subscribe(loadImage())
        );
    }

    private void openConnectWithGoogle() {
        // Uses the client built in onCreate; the result returns to onActivityResult.
        startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), GOOGLE_SIGN_IN_REQUEST);
    }

    /**
     * Returns the action that sets the blurred file into backgroundImage and then fades in the
     * overlay on top of it.
     */
    private Action1<File> loadImage() {
        return new Action1<File>() {
            @Override
            public void call(final File imageFile) {
                // The overlay becomes visible only when this animation starts, and that happens in
                // onResourceReady, so a failed load leaves it as it was.
                final Animation backgroundOverlayAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.long_fade_in);
                backgroundOverlayAnimation.setAnimationListener(new WikiAnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        backgroundImageOverlay.setVisibility(View.VISIBLE);
                    }
                });

                // The image is blurred with BLUR_RADIUS 5 and kept in neither the memory cache nor
                // the disk cache, so every load decodes the file again.
                Glide.with(getContext())
                        .load(imageFile)
                        .animate(R.anim.long_fade_in)
                        .listener(new RequestListener<File, GlideDrawable>() {
                            @Override
                            public boolean onException(final Exception e, final File model, final Target<GlideDrawable> target, final boolean isFirstResource) {
                                // Returning false leaves the failure to Glide's default handling.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(final GlideDrawable resource, final File model, final Target<GlideDrawable> target,
                                                           final boolean isFromMemoryCache, final boolean isFirstResource) {
                                // Fade in the overlay once the background image is ready
                                backgroundImageOverlay.startAnimation(backgroundOverlayAnimation);
                                // Returning false lets Glide still set the drawable with its
                                // fade-in animation.
                                return false;
                            }
                        })
                        .bitmapTransform(new BlurTransformation(getContext(), BLUR_RADIUS))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(backgroundImage);
            }
        };
    }

    @Override
    public void onDestroyView() {
        // Cancels the image load and the Google token request and drops the pending finish before
        // the views are nulled. The Facebook Bolts task is not cancelled; its continuation checks
        // isFragmentAdded instead.
        subscriptions.unsubscribe();
        handler.removeCallbacksAndMessages(null);

        backgroundImage = null;
        backgroundImageOverlay = null;
        viewAnimator = null;
        closeButton = null;
        callbackManager = null;

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        final WikiaAccountManager accountManager = WikiaAccountManager.get(getActivity());
        // Any return to this screen with an account already present, such as after a LoginActivity
        // flow, closes the activity, unless a log-out is still in progress.
        if (accountManager.isLoggedIn() && !accountManager.isLoggingOut()) {
            getActivity().finish();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only records the close; the finish comes from onDismiss.
        TrackerUtil.closeRegistrationLogin();
    }

    private void setUpSignUpButton(final View view) {
        view.findViewById(R.id.sign_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                TrackerUtil.signUpEmail();
                Intent signUpIntent = LoginActivity.getSignUpIntent(getActivity(), wikiId);
                signUpIntent.putExtra(LoginActivity.KEY_ORIENTATION, orientation);
                // Sign-up, sign-in and Facebook sign-up all use 101. In onActivityResult,
                // RESULT_OK finishes the activity and any other result shows the dialog again.
                startActivityForResult(signUpIntent, 101);
                // Hides the dialog window while LoginActivity is on top; onActivityResult shows it
                // again unless the result finishes the activity.
                setDialogVisible(false);
            }
        });
    }

    private void setUpSignInButton(final View view) {
        final TextView signIn = (TextView) view.findViewById(R.id.sign_in);
        signIn.setText(getSignInString());
        // A ClickableSpan reacts to taps only when the TextView has a movement method.
        signIn.setMovementMethod(NoSelectionLinkMovement.getInstance());
    }

    @NonNull
    private SpannableString getSignInString() {
        final String signInButtonText = getString(R.string.sign_in).toUpperCase();
        final String alreadyHaveAccountText = getString(R.string.already_have_account);
        // For "Have an account?" and "Sign in" the text becomes "Have an account?  SIGN IN".
        // indexOf returns 18 and the end is 18 + 7 = 25, so both spans cover exactly the
        // upper-case word. indexOf takes the first match, so the spans land earlier if the first
        // text already contains that word.
        final String fullSignInText = alreadyHaveAccountText + "  " + signInButtonText;
        final ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startLoginActivity();
                setDialogVisible(false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The span colours the link white and removes the underline that ClickableSpan
                // would otherwise draw.
                if (ds != null) {
                    ds.setColor(ContextCompat.getColor(getActivity(), R.color.white));
                    ds.setUnderlineText(false);
                }
            }
        };

        final SpannableString signInSpanned = new SpannableString(fullSignInText);
        final int signInIndex = fullSignInText.indexOf(signInButtonText);
        final int signInFinishIndex = signInIndex + signInButtonText.length();
        signInSpanned.setSpan(clickableSpan, signInIndex, signInFinishIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        signInSpanned.setSpan(new StyleSpan(Typeface.BOLD), signInIndex, signInFinishIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return signInSpanned;
    }

    protected void startLoginActivity() {
        TrackerUtil.signinOpened();
        final Intent signInIntent = LoginActivity.getSignInIntent(getActivity(), wikiId);
        signInIntent.putExtra(LoginActivity.KEY_ORIENTATION, orientation);
        // Shares request code 101 with the sign-up screens, so its result takes the same path in
        // onActivityResult.
        startActivityForResult(signInIntent, 101);
    }

    private void handleFacebookLoginResult(LoginResult result) {
        final AccessToken accessToken = result.getAccessToken();
        // Set before either asynchronous request starts; only the Bolts continuation in
        // performFacebookRequest clears it.
        tokenRequestPending = true;
        // Checks only the permissions granted in this log-in. Without email the graph call is
        // skipped and the token exchange runs with null email and name.
        if (result.getRecentlyGrantedPermissions().contains(EMAIL)) {
            performEmailRequest(accessToken);
        } else {
            performFacebookRequest(accessToken, null, null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved index becomes the restored child. A loading child saved while the Facebook
        // screen is open is stored as 1; during a token request 0 is stored.
        outState.putInt(KEY_CURRENT_VIEW, tokenRequestPending ? VIEW_CONTENT : viewAnimator.getDisplayedChild());
    }

    private void showFacebookError() {
        showView(VIEW_CONTENT);
        Toast.makeText(getActivity(), R.string.facebook_error, Toast.LENGTH_LONG).show();
    }

    private void performEmailRequest(final AccessToken accessToken) {
        final GraphRequest facebookRequest = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // object is null when the graph request failed
                final String email = object != null ? object.optString(EMAIL, null) : null;
                final String name = object != null ? object.optString(NAME, null) : null;
                // A failed graph request still leads to the token exchange, only with null email
                // and name.
                performFacebookRequest(accessToken, email, name);
            }
        });

        Bundle parameters = new Bundle();
        // Sends "email,name" as the fields parameter, so the response holds only those two values.
        parameters.putString(KEY_FIELDS, Joiner.on(",").join(EMAIL, NAME));
        facebookRequest.setParameters(parameters);
        facebookRequest.executeAsync();
    }

    private void performFacebookRequest(final AccessToken token, final String email, final String name) {
        // The token exchange runs on Bolts' background executor, and its continuation runs on the
        // UI thread, where views may be touched.
        Task.call(new FbTokenRequest(token.getToken()).callable(), Task.BACKGROUND_EXECUTOR)
                .continueWith(new Continuation<AuthSession, Void>() {
                    @Override
                    public Void then(Task<AuthSession> task) throws Exception {
                        // Cleared before the added check, so the flag cannot stay set when the
                        // result is dropped.
                        tokenRequestPending = false;
                        if (Utils.isFragmentAdded(ConnectFragment.this)) {
                            AuthSession session = task.getResult();
                            // Thanks to the && order, session is read only after
                            // BoltsUtils.isFinished passes. Any other outcome, a failed task
                            // included, leads to Facebook sign-up rather than an error toast.
                            if (BoltsUtils.isFinished(task) && session.isSuccess() && !session.hasErrors()) {
                                handleSuccessResponse(session);
                            } else {
                                startFbSignUpActivity(email, name);
                            }
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    private void handleSuccessResponse(final AuthSession session) {
        // A session the account manager refuses to store shows the Facebook error rather than the
        // success child.
        final boolean accountCreated = createWikiaAccount(session, FB_CONNECTED);
        if (accountCreated) {
            TrackerUtil.signInFacebook();
            TrackerUtil.signInSuccess(TrackerUtil.CONTEXT_FACEBOOK);
            showView(VIEW_SUCCESS);
            finishActivityWithDelay();
        } else {
            showFacebookError();
        }
    }

    private boolean createWikiaAccount(final AuthSession session, final String connectedFlag) {
        WikiaAccountManager accountManager = WikiaAccountManager.get(getActivity());
        // Stores the session's user id and access token under the given connected flag; the
        // boolean result decides between success and error.
        return accountManager.createAccount(session.getUserId(), connectedFlag, session.getAccessToken(), null);
    }

    private void startFbSignUpActivity(final String email, final String name) {
        final Intent intent = LoginActivity.getFbSignUpIntent(getActivity(), email, name, wikiId);
        intent.putExtra(LoginActivity.KEY_ORIENTATION, orientation);
        startActivityForResult(intent, 101);
    }

    private void finishActivityWithDelay() {
        // Posted through handler so that removeCallbacksAndMessages in onDestroyView can cancel
        // it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().finish();
            }
        }, DELAY_MILLIS);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to Facebook's CallbackManager first, which only handles Facebook's own
        // request codes; the switch below handles the rest, and unknown codes fall through.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    getActivity().finish();
                } else {
                    // Only a failed Google sign-up, code 102, signs the account out of the client,
                    // and only while the client is connected.
                    if (requestCode == 102 && googleApiClient.isConnected()) {
                        Auth.GoogleSignInApi.signOut(googleApiClient);
                    }
                    setDialogVisible(true);
                    showView(VIEW_CONTENT);
                }
                break;
            case GOOGLE_SIGN_IN_REQUEST:
                // A failed or cancelled Google screen shows the Google error and returns to the
                // content child.
                final GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result.isSuccess()) {
                    handleGoogleSuccessfulResponse(result);
                } else {
                    showGoogleError();
                }
                break;
        }
    }

    private void setDialogVisible(boolean visible) {
        // Only tablet mode hides or shows the dialog's decor view; on other devices the call does
        // nothing. The dialog is hidden, not dismissed, so onDismiss does not finish the activity.
        if (TabletUtils.isInTabletMode(getActivity())) {
            Dialog dialog = getDialog();
            if (dialog != null && dialog.getWindow() != null) {
                final int visibility = visible ? View.VISIBLE : View.GONE;
                dialog.getWindow().getDecorView().setVisibility(visibility);
            }
        }
    }

    private void showView(final int index) {
        viewAnimator.setDisplayedChild(index);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        showGoogleError();
    }

    private void showGoogleError() {
        showView(VIEW_CONTENT);
        Toast.makeText(getActivity(), R.string.google_error, Toast.LENGTH_LONG).show();
    }

    private void handleGoogleSuccessfulResponse(GoogleSignInResult result) {
        final GoogleSignInAccount signInAccount = result.getSignInAccount();
        final String token = signInAccount.getIdToken();
        // Set before the request so that a state save during the exchange stores the content
        // child.
        tokenRequestPending = true;
        subscriptions.add(
                Observable.fromCallable(new GoogleTokenRequest(token).callable())
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.main())
                        .subscribe(new Action1<AuthSession>() {
                            @Override
                            public void call(AuthSession session) {
                                tokenRequestPending = false;
                                // A non-success session opens Google sign-up with the account's
                                // email, display name and the same ID token.
                                if (session.isSuccess()) {
                                    createWikiaAccountFromGoogle(session);
                                } else {
                                    final String email = signInAccount.getEmail();
                                    final String name = signInAccount.getDisplayName();
                                    startGoogleSignUpActivity(email, name, token);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                tokenRequestPending = false;
                                // An exception during the exchange shows the Google error, whereas
                                // the Facebook path sends every failure to sign-up.
                                showGoogleError();
                            }
                        })
        );
    }

    private void createWikiaAccountFromGoogle(final AuthSession session) {
        // Same as the Facebook path except for the GOOGLE_CONNECTED flag and the Google tracking
        // and error.
        final boolean accountCreated = createWikiaAccount(session, GOOGLE_CONNECTED);
        if (accountCreated) {
            TrackerUtil.signInGoogle();
            TrackerUtil.signInSuccess(TrackerUtil.CONTEXT_GOOGLE);
            showView(VIEW_SUCCESS);
            finishActivityWithDelay();
        } else {
            showGoogleError();
        }
    }

    private void startGoogleSignUpActivity(final String email, final String name, final String token) {
        final Intent googleSignUpIntent = LoginActivity.getGoogleSignUpIntent(getActivity(), email, name, token, wikiId);
        googleSignUpIntent.putExtra(LoginActivity.KEY_ORIENTATION, orientation);
        // Code 102 is what makes a failed sign-up sign the Google account out in onActivityResult.
        startActivityForResult(googleSignUpIntent, 102);
    }
}
