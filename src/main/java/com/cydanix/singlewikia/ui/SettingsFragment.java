/*
 * Shows the settings screen as a RecyclerView list that is rebuilt on every resume from the wiki
 * configuration, the stored languages and the login state. While resumed the fragment listens to
 * the account manager, and while its view exists it listens to the email notifications manager.
 * Logging out removes the sign-out and email rows and drops that manager; logging in creates a new
 * one. Taps on empty space outside the rows are counted, and five of them inside five seconds open
 * the ad prefix dialog. The Google API client used by the sign-out row is built lazily, with this
 * fragment as its connection-failure listener.
 */
package com.cydanix.singlewikia.ui;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.commons.recycler.BaseOnItemTouchListener;
import com.cydanix.commons.recycler.VerticalRecyclerFragment;
import com.cydanix.commons.utils.NetworkUtils;
import com.cydanix.library.BaseApplication;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.ui.connect.GoogleApiClientProvider;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.adapter.SettingsAdapter;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.di.settings.SettingsFragmentComponent;
import com.cydanix.singlewikia.dialog.AdPrefixDialog;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.module.ModuleType;
import com.cydanix.singlewikia.setting.BaseSetting;
import com.cydanix.singlewikia.setting.EmailNotificationsManager;
import com.cydanix.singlewikia.setting.SettingCommunityDiscussionGuidelines;
import com.cydanix.singlewikia.setting.SettingEmailNotifications;
import com.cydanix.singlewikia.setting.SettingFeedback;
import com.cydanix.singlewikia.setting.SettingLanguage;
import com.cydanix.singlewikia.setting.SettingLicense;
import com.cydanix.singlewikia.setting.SettingLimitTracking;
import com.cydanix.singlewikia.setting.SettingSignOut;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Fragment located in settings activity that displays the settings list. Behaves
 * as PreferenceFragment but is implemented using RecyclerView implementation.
 */
public class SettingsFragment extends VerticalRecyclerFragment<SettingsAdapter> implements GoogleApiClient.OnConnectionFailedListener, WikiaAccountManager.OnAccountManagerCallback, EmailNotificationsManager.EmailNotificationsListener, SettingEmailNotifications.EmailNotificationsToggleListener {

    /**
     * Together with the next constant this sets the unlock rule: five taps outside the rows,
     * counted from a window that starts at the first tap and lasts 5000 ms.
     */
    private static final int CLICKS_NUMBER_TO_UNLOCK_AD_HOST_PREFIX = 5;
    private static final int TIME_TO_UNLOCK_AD_HOST_PREFIX_MS = 5000;
    public static final String TAG = SettingsFragment.class.getSimpleName();

    private SettingsActivity mActivity;
    /**
     * Start of the current tap window in epoch milliseconds. A value of 0 makes the next outside
     * tap start a fresh window.
     */
    private long mFirstClickTime = 0L;
    private int mClickCounter = 0;
    private WikiaAccountManager accountManager;
    /**
     * Stays null when nobody is logged in at attach time, and is set back to null on logout.
     * onAccountCreated builds it again.
     */
    private EmailNotificationsManager emailNotificationsManager;

    /**
     * Filled by onCreateComponent through the settings fragment component.
     */
    @Inject
    GoogleApiClientProvider googleApiClientProvider;

    /**
     * Built on first use by getGoogleApiClient and reused after that.
     */
    private GoogleApiClient googleApiClient;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a SettingsActivity; any other host throws
        // ClassCastException here.
        mActivity = (SettingsActivity) getActivity();
        accountManager = WikiaAccountManager.get(context);
        // The manager is built from the logged-in user's account, so it is only created when
        // someone is logged in.
        if (accountManager.isLoggedIn()) {
            emailNotificationsManager = new EmailNotificationsManager(accountManager.getAccountForLoggedUser());
        }
    }

    @Override
    protected void onCreateComponent() {
        ((SettingsFragmentComponent.Builder) BaseApplication.get(getContext())
                .getFragmentComponentBuilder(SettingsFragment.class))
                .module(new SettingsFragmentComponent.SettingsFragmentModule(this))
                .build()
                .injectMembers(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both handlers return true, so onTouchEvent reports a completed single tap or a double
        // tap but not a scroll or fling. Only those count as outside clicks.
        final GestureDetector gestureDetector = new GestureDetector(mActivity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });

        mRecyclerView.addOnItemTouchListener(new BaseOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
                // A null child means the touch point is on no row, for example the empty area
                // below the last setting.
                View childView = recyclerView.findChildViewUnder(event.getX(), event.getY());
                if (childView == null && gestureDetector.onTouchEvent(event)) {
                    onOutsideItemsClick();
                    // Returning true consumes the gesture, so the RecyclerView does not process it
                    // as well.
                    return true;
                }
                return false;
            }
        });

        // The listener follows the view's lifetime and is cleared in onDestroyView, so manager
        // callbacks that touch mAdapter do not arrive once the view is gone.
        if (emailNotificationsManager != null) {
            emailNotificationsManager.setEmailNotificationsListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        if (emailNotificationsManager != null) {
            emailNotificationsManager.setEmailNotificationsListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.settings);
        // Rebuilding on each resume picks up changes made while the screen was away, such as a
        // login or a language change.
        updateAdapterItems();
        // The callback is registered only between onResume and onPause, so account events that
        // happen while paused are not handled here.
        accountManager.addAccountManagerCallback(this);
        if (emailNotificationsManager != null) {
            emailNotificationsManager.updateEmailNotificationsState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        accountManager.removeAccountManagerCallback(this);
    }

    /**
     * Rows appear in this order: language, discussion guidelines, feedback, license, email
     * notifications, limit tracking, sign out. Conditional rows are left out when their checks
     * fail. clearItems runs first so that repeated resumes do not duplicate rows.
     */
    private void updateAdapterItems() {
        mAdapter.clearItems();
        if (hasLanguageSettings()) {
            mAdapter.addItem(new SettingLanguage(getString(R.string.language)));
        }

        ConfigHelper configHelper = new ConfigHelper(getActivity());

        if (configHelper.isDiscussionsModuleEnabled()) {
            // The guidelines row needs a forum payload for the wiki's language code. A null
            // payload skips the row.
            WikiConfigurationResponse.ForumPayload forumPayload = configHelper.getDiscussionsModule().getForumPayloadForLanguageCode(configHelper.getWikiData().getLangCode());
            if (forumPayload != null) {
                mAdapter.addItem(new SettingCommunityDiscussionGuidelines(
                        getString(R.string.community_discussion_guidelines),
                        forumPayload.getDomain()));
            }
        }

        mAdapter.addItem(new SettingFeedback(getString(R.string.send_feedback)));
        mAdapter.addItem(new SettingLicense(getString(R.string.licensing)));

        // The row shares the manager, so toggles made in the row go through it. Both a login and a
        // non-null manager are required.
        if (accountManager.isLoggedIn() && emailNotificationsManager != null) {
            mAdapter.addItem(new SettingEmailNotifications(getString(R.string.email_notifications), emailNotificationsManager));
        }

        mAdapter.addItem(new SettingLimitTracking(getString(R.string.limit_tracking)));

        // The sign-out row appears only when the profile module is enabled and a user is logged
        // in. Adding it is what first creates the Google API client.
        if (configHelper.isModuleEnabled(ModuleType.PROFILE)
                && WikiaAccountManager.get(getActivity()).isLoggedIn()) {
            mAdapter.addItem(new SettingSignOut(getString(R.string.sign_out), getGoogleApiClient()));
        }
    }

    private boolean hasLanguageSettings() {
        WikiPreferences preferences = new WikiPreferences(getContext());
        // The language row shows only for two or more stored languages. An empty list or a single
        // language hides it.
        return preferences.getLanguages().size() > 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }

    @Override
    protected SettingsAdapter getAdapter() {
        return new SettingsAdapter(getActivity());
    }

    @Override
    protected void onItemClick(View view, int position) {
        // The tapped setting runs its own action with the activity, and then its title is sent to
        // tracking.
        BaseSetting setting = mAdapter.getItem(position);
        setting.performAction(mActivity);
        TrackerUtil.settingOpened(setting.getTitle());
    }

    /**
     * Example: taps at 0, 1000, 2000, 3000 and 4000 ms after the window start bring the counter to
     * 5 and open the dialog. mFirstClickTime is then reset to 0, so the next tap resets the
     * counter and counts as 1. A tap more than 5000 ms after the window start also restarts the
     * count at 1.
     */
    protected void onOutsideItemsClick() {
        long currentTime = System.currentTimeMillis();
        if (mFirstClickTime + TIME_TO_UNLOCK_AD_HOST_PREFIX_MS < System.currentTimeMillis()) {
            mFirstClickTime = currentTime;
            mClickCounter = 0;
        }

        ++mClickCounter;
        if (mClickCounter == CLICKS_NUMBER_TO_UNLOCK_AD_HOST_PREFIX) {
            mFirstClickTime = 0;

            new AdPrefixDialog().show(getActivity()
                    .getSupportFragmentManager(), "fragment_dialog");
        }
    }

    /**
     * Linear search that returns the first sign-out row's index, or -1 when there is none.
     */
    private int getSignOutPosition() {
        ArrayList<BaseSetting> items = mAdapter.getItems();
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i) instanceof SettingSignOut) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Same search for the email notifications row, with -1 when that row is absent.
     */
    private int getEmailNotificationsPosition() {
        ArrayList<BaseSetting> items = mAdapter.getItems();
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i) instanceof SettingEmailNotifications) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Connection failures are ignored
    }

    @Override
    public void onAccountRemoved(Account account, boolean withLogout) {
        // Sign-out is tracked even when the fragment is detached. The UI changes below only run
        // while the fragment is added and not being removed.
        if (withLogout) {
            TrackerUtil.signOut();
        }
        if (isAdded() && !isRemoving()) {
            if (withLogout) {
                Toast.makeText(getActivity(), R.string.logged_out, Toast.LENGTH_SHORT).show();
                // Each removal looks up its own position right before removing, so removing the
                // first row cannot leave a stale index for the second.
                removeSignOutItem();
                removeEmailNotificationsItem();

                // The listener is detached and the manager dropped, so later resumes and toggles
                // no longer use the logged-out account.
                if (emailNotificationsManager != null) {
                    emailNotificationsManager.setEmailNotificationsListener(null);
                    emailNotificationsManager = null;
                }
            } else {
                // withLogout false only produces the failure toast; no rows change.
                Toast.makeText(getActivity(), R.string.sign_out_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void removeSignOutItem() {
        int position = getSignOutPosition();
        if (position != -1) {
            mAdapter.removeItem(position);
        }
    }

    private void removeEmailNotificationsItem() {
        int position = getEmailNotificationsPosition();
        if (position != -1) {
            mAdapter.removeItem(position);
        }
    }

    @Override
    public void onAccountCreated() {
        // No row is added here. The email row appears the next time updateAdapterItems runs on
        // resume.
        emailNotificationsManager = new EmailNotificationsManager(accountManager.getAccountForLoggedUser());
        emailNotificationsManager.setEmailNotificationsListener(this);
    }

    @Override
    public void emailNotificationsToggled(boolean isChecked) {
        // There are three cases. If logged out, the stale row is removed. If offline, a toast is
        // shown and the row is redrawn instead of keeping the tapped state. Otherwise the manager
        // is asked to apply the change.
        if (!accountManager.isLoggedIn()) {
            removeEmailNotificationsItem();
        } else if (!NetworkUtils.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), R.string.connection_offline, Toast.LENGTH_SHORT).show();
            mAdapter.notifyItemChanged(getEmailNotificationsPosition());
        } else {
            emailNotificationsManager.setEmailNotificationsEnabled(isChecked);
        }
    }

    @Override
    public void onEmailNotificationsValueChanged(boolean newValue) {
        // The row is redrawn so its switch shows the new value.
        mAdapter.notifyItemChanged(getEmailNotificationsPosition());
    }

    @Override
    public void onEmailNotificationsToggleError() {
        // On a failed toggle the row is redrawn after the toast, so its switch is rebound.
        Toast.makeText(getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
        mAdapter.notifyItemChanged(getEmailNotificationsPosition());
    }

    private GoogleApiClient getGoogleApiClient() {
        // Built once per fragment instance, with this fragment receiving connection failures.
        if (googleApiClient == null) {
            googleApiClient = googleApiClientProvider.getGoogleApiClient(getActivity(), this);
        }
        return googleApiClient;
    }
}
