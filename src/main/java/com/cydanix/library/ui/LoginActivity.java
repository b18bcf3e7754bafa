/*
 * Hosts the login and registration screens, showing one LoginFragment at a time chosen by an
 * integer screen mode. Static factories build intents that carry the mode and wiki id, and some
 * also carry an email, a name and a Google id token; getFragment maps the mode to a fragment. The
 * boolean resource login_dialog_mode decides whether that fragment is shown as a dialog or added
 * to a container. Fragments call switchScreenMode through ScreenModeSwitcher to swap screens. The
 * mode and fragment tag are saved so that recreation reattaches the existing fragment, and the
 * activity finishes on resume once an account is logged in.
 */
package com.cydanix.library.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.Window;

import com.facebook.AccessToken;
import com.google.common.base.Preconditions;
import com.cydanix.commons.utils.StyleUtils;
import com.cydanix.library.R;
import com.cydanix.library.account.AuthenticatorActivity;
import com.cydanix.library.util.Utils;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.tracker.TrackableComponent;

import org.jetbrains.annotations.NotNull;

public class LoginActivity extends AuthenticatorActivity implements LoginFragment.ScreenModeSwitcher, TrackableComponent {

    public static final String KEY_SCREEN_MODE = "screen_mode";
    public static final String KEY_ORIENTATION = "orientation";
    /**
     * Mode values read by getFragment; any value not listed here falls back to email sign-up.
     */
    public static final int SCREEN_MODE_SIGN_UP = 0;
    public static final int SCREEN_MODE_SIGN_IN = 1;
    public static final int SCREEN_MODE_FB_SIGN_UP = 2;
    public static final int SCREEN_MODE_FB_SIGN_IN = 3;
    public static final int SCREEN_MODE_GOOGLE_SIGN_UP = 4;
    public static final int SCREEN_MODE_GOOGLE_SIGN_IN = 5;

    private static final String KEY_EMAIL = "email";
    private static final String KEY_NAME = "name";
    private static final String KEY_GOOGLE_ID_TOKEN = "googleIdToken";
    private static final String KEY_FRAGMENT_TAG = "tag";
    private static final String KEY_WIKI_ID = "wikiId";

    private LoginFragment loginFragment;
    private String currentFragmentTag;
    private int screenMode;
    private boolean isDialogMode;

    public static Intent getSignUpIntent(Context context, @NotNull String wikiId) {
        return getLoginIntent(context, SCREEN_MODE_SIGN_UP, wikiId);
    }

    public static Intent getSignInIntent(Context context, @NotNull String wikiId) {
        return getLoginIntent(context, SCREEN_MODE_SIGN_IN, wikiId);
    }

    public static Intent getFbSignUpIntent(Context context, String email, String name, @NotNull String wikiId) {
        Intent intent = getLoginIntent(context, SCREEN_MODE_FB_SIGN_UP, wikiId);
        intent.putExtra(KEY_EMAIL, email);
        intent.putExtra(KEY_NAME, name);
        return intent;
    }

    public static Intent getGoogleSignUpIntent(Context context, String email, String name, String idToken, @NotNull String wikiId) {
        Intent intent = getLoginIntent(context, SCREEN_MODE_GOOGLE_SIGN_UP, wikiId);
        intent.putExtra(KEY_EMAIL, email);
        intent.putExtra(KEY_NAME, name);
        intent.putExtra(KEY_GOOGLE_ID_TOKEN, idToken);
        return intent;
    }

    public static Intent getLoginIntent(Context context, int mode, @NotNull String wikiId) {
        final int flags;
        // Dialog mode also drops the launch animation, which matches the zero transition set in
        // onPause.
        if (context.getResources().getBoolean(R.bool.login_dialog_mode)) {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION;
        } else {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(flags);
        intent.putExtra(KEY_SCREEN_MODE, mode);
        // The wiki id must not be null; checkNotNull throws before the intent is returned.
        intent.putExtra(KEY_WIKI_ID, Preconditions.checkNotNull(wikiId));
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation and the overlay window feature are requested before super.onCreate and
        // setContentView, because Android rejects window features requested after the content is
        // set.
        setRequestedOrientation(getOrientation());
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dialog_fragment);

        if (savedInstanceState != null) {
            // The saved mode wins over the intent, so a screen switched with switchScreenMode
            // survives rotation.
            screenMode = savedInstanceState.getInt(KEY_SCREEN_MODE);
        } else {
            // Without the extra, the screen opens in email sign-up mode.
            screenMode = getIntent().getIntExtra(KEY_SCREEN_MODE, SCREEN_MODE_SIGN_UP);
        }

        isDialogMode = getResources().getBoolean(R.bool.login_dialog_mode);
        FragmentManager fm = getSupportFragmentManager();
        // Must run after screenMode and isDialogMode are set, because getFragment reads
        // screenMode.
        loadFragmentData(fm, savedInstanceState);

        // On recreation the fragment manager has already restored the fragment under this tag, so
        // adding it is skipped and no duplicate appears.
        if (fm.findFragmentByTag(currentFragmentTag) == null) {
            addFragment(fm, loginFragment, currentFragmentTag);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StyleUtils.setStatusBarColor(getWindow(), getStatusBarColor());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the screen as soon as an account is logged in, for example after a successful
        // sign-in.
        if (WikiaAccountManager.get(this).isLoggedIn()) {
            finish();
        }
    }

    private int getOrientation() {
        int orientation = Utils.getOrientation(this);

        Intent intent = getIntent();
        // An orientation extra in the intent overrides the value derived by Utils.getOrientation.
        return intent.getIntExtra(KEY_ORIENTATION, orientation);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The tag lets loadFragmentData find the restored fragment again after recreation.
        outState.putString(KEY_FRAGMENT_TAG, currentFragmentTag);
        outState.putInt(KEY_SCREEN_MODE, screenMode);
    }

    @Override
    public String getTrackingName() {
        return "LoginActivity";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isDialogMode) {
            // Suppresses the exit transition in dialog mode.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void switchScreenMode(int screenMode) {
        // The mode is stored first because loadFragmentData builds the new fragment from it, and
        // onSaveInstanceState persists it.
        this.screenMode = screenMode;
        FragmentManager fm = getSupportFragmentManager();

        if (isDialogMode) {
            replaceDialogFragment(fm);
        } else {
            replaceFragment(fm);
        }
    }

    private void replaceDialogFragment(FragmentManager fm) {
        // The old dialog is dismissed before loadFragmentData replaces the loginFragment
        // reference.
        loginFragment.dismiss();
        loadFragmentData();
        loginFragment.show(fm, currentFragmentTag);
    }

    private void replaceFragment(FragmentManager fm) {
        loadFragmentData();
        fm.beginTransaction()
                .replace(R.id.dialog_fragment_root_container, loginFragment, currentFragmentTag)
                .commit();
    }

    private void loadFragmentData(FragmentManager fm, Bundle savedInstanceState) {
        boolean recreating = savedInstanceState != null;

        if (recreating) {
            currentFragmentTag = savedInstanceState.getString(KEY_FRAGMENT_TAG);
            // Reuses the fragment the manager restored instead of creating a new one.
            loginFragment = (LoginFragment) fm.findFragmentByTag(currentFragmentTag);
        } else {
            loadFragmentData();
        }
    }

    private void loadFragmentData() {
        loginFragment = getFragment();
        // The tag is the fragment's simple class name, for example "GoogleSignUpFragment". Mode 0
        // and unknown modes both use EmailSignUpFragment and so share a tag.
        currentFragmentTag = loginFragment.getClass().getSimpleName();
    }

    private LoginFragment getFragment() {
        switch (screenMode) {
            case SCREEN_MODE_SIGN_UP:
                Intent intent = getIntent();
                String wikiId = intent.getStringExtra(KEY_WIKI_ID);
                return EmailSignUpFragment.newInstance(wikiId);
            case SCREEN_MODE_SIGN_IN:
                return new SignInFragment();
            case SCREEN_MODE_FB_SIGN_UP:
                return getFacebookSignUpFragment();
            case SCREEN_MODE_FB_SIGN_IN:
                return new FbSignInFragment();
            case SCREEN_MODE_GOOGLE_SIGN_UP:
                return getGoogleSignUpFragment();
            case SCREEN_MODE_GOOGLE_SIGN_IN:
                return getGoogleSignInFragment();
            default:
                // Reuses the intent and wikiId variables declared in the first case, since a
                // switch has a single scope.
                intent = getIntent();
                wikiId = intent.getStringExtra(KEY_WIKI_ID);
                return EmailSignUpFragment.newInstance(wikiId);
        }
    }

    private LoginFragment getFacebookSignUpFragment() {
        // Reads the Facebook SDK's current access token, so a Facebook login must already have set
        // one before this mode is shown.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return FbSignUpFragment.newInstance(accessToken.getToken(), getIntent().getStringExtra(KEY_EMAIL),
                getIntent().getStringExtra(KEY_NAME), getIntent().getStringExtra(KEY_WIKI_ID));
    }

    private LoginFragment getGoogleSignUpFragment() {
        return GoogleSignUpFragment.newInstance(getIntent().getStringExtra(KEY_EMAIL), getIntent().getStringExtra(KEY_NAME),
                getIntent().getStringExtra(KEY_GOOGLE_ID_TOKEN), getIntent().getStringExtra(KEY_WIKI_ID));
    }

    private LoginFragment getGoogleSignInFragment() {
        // The token comes from this activity's intent. A switch here from Google sign-up works
        // because getGoogleSignUpIntent put the token in; an intent without it makes newInstance
        // throw.
        return GoogleConnectFragment.newInstance(getIntent().getStringExtra(KEY_GOOGLE_ID_TOKEN));
    }

    private void addFragment(FragmentManager fragmentManager, LoginFragment loginFragment, String tag) {
        // Dialog mode shows the fragment as a dialog; otherwise it is added to the root container.
        if (isDialogMode) {
            loginFragment.show(fragmentManager, tag);
        } else {
            fragmentManager.beginTransaction().add(R.id.dialog_fragment_root_container, loginFragment, tag).commit();
        }
    }

    @ColorInt
    protected int getStatusBarColor() {
        // Used only on Lollipop and later, where onCreate sets the status bar colour.
        return StyleUtils.getColorDimmedByTwentyPercent(ContextCompat.getColor(this, R.color.actionbar_background));
    }
}
