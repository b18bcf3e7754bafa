/*
 * Stores in one private preferences file whether the invite-friends modal has ever been opened and
 * how many times the profile was opened. Screens read the flag before calling startModal, which
 * sets it, and the profile screen reads and bumps the counter to decide on which visit to offer
 * the modal.
 */
package com.cydanix.singlewikia.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.cydanix.commons.di.qualifier.ForApplication;
import com.cydanix.library.ui.invitefriends.InviteFriendsActivity;
import com.cydanix.library.ui.invitefriends.InviteFriendsPresenter;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Decides when the invite-friends modal shows on its own. It is shown once per installation: the
 * first time it opens, from any screen, is remembered, and the screens that offer it ask
 * {@link #wasModalOpened()} first. Profile views are counted so the profile screen can offer it on
 * a given visit.
 */
@Singleton
public class InviteFriendsModalManager {

    /**
     * Shared by every instance, but the class is a Singleton, so normally only one object reads
     * and writes it.
     */
    private static final String PREFERENCES_NAME = "invite_friends_modal";
    private static final String KEY_MODAL_OPENED = "modal_opened";
    private static final String KEY_PROFILE_OPEN_COUNTER = "profile_open_counter";

    private final SharedPreferences preferences;

    @Inject
    public InviteFriendsModalManager(@ForApplication Context context) {
        // Taking the application context means this singleton never holds on to an activity.
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * False until startModal has run once; clearing app data resets it.
     */
    public boolean wasModalOpened() {
        return preferences.getBoolean(KEY_MODAL_OPENED, false);
    }

    /**
     * Opens the modal and remembers that it was shown, so no screen offers it again.
     */
    public void startModal(Activity activity,
                           InviteFriendsPresenter.SourceContext sourceContext,
                           InviteFriendsActivity.InviteLabel inviteLabel) {
        // The flag is saved before the activity starts, so it stays set whatever the user then
        // does in the modal.
        preferences.edit().putBoolean(KEY_MODAL_OPENED, true).apply();
        activity.startActivity(InviteFriendsActivity.getInviteFriendsIntent(activity, sourceContext, inviteLabel));
    }

    /**
     * Zero until the first increment.
     */
    public int getProfileOpenCounter() {
        return preferences.getInt(KEY_PROFILE_OPEN_COUNTER, 0);
    }

    /**
     * Read and write are separate steps: a stored 2 becomes 3.
     */
    public void incrementProfileOpenCounter() {
        preferences.edit().putInt(KEY_PROFILE_OPEN_COUNTER, getProfileOpenCounter() + 1).apply();
    }
}
