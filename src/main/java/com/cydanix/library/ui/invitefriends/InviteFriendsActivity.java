/*
 * Dialog-style activity that hosts InviteFriendsFragment and passes it the source context and
 * invite label received as intent extras. The static intent builders check both values for null
 * and store them as serializable extras. handleIntent reads the extras back and adds a fresh
 * fragment, both on first creation and on each new intent. Entering slides up and leaving slides
 * down. InviteLabel maps each invitation variant to its title and content string resources.
 */
package com.cydanix.library.ui.invitefriends;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.StringRes;

import com.google.common.base.Preconditions;
import com.cydanix.commons.ui.BaseDialogActivity;
import com.cydanix.commons.utils.OnBackPressedUtils;
import com.cydanix.library.R;

import org.jetbrains.annotations.NotNull;

/**
 * Invite friends screen. The type of the invitation displayed to the user depends on the
 * {@link InviteLabel} used as argument for this activity.
 */
public class InviteFriendsActivity extends BaseDialogActivity {

    /**
     * Extra keys written by getInviteFriendsIntent and read by handleIntent, so both sides must
     * use these same constants.
     */
    public static final String SOURCE_CONTEXT = "source_context";
    public static final String INVITE_LABEL = "invite_label";

    public static Intent getInviteFriendsIntent(Context context, @NotNull InviteFriendsPresenter.SourceContext sourceContext) {
        // The shorter form defaults the label to STANDARD.
        return getInviteFriendsIntent(context, Preconditions.checkNotNull(sourceContext), InviteLabel.STANDARD);
    }

    /**
     * Constructs intent to start the invite friends activity.
     *
     * @param context       application Context
     * @param sourceContext where the activity is used from
     * @param inviteLabel   which type of label to use to display the invitation
     */
    public static Intent getInviteFriendsIntent(Context context, @NotNull InviteFriendsPresenter.SourceContext sourceContext,
                                                @NotNull InviteLabel inviteLabel) {
        Intent intent = new Intent(context, InviteFriendsActivity.class);
        intent.putExtra(SOURCE_CONTEXT, Preconditions.checkNotNull(sourceContext));
        intent.putExtra(INVITE_LABEL, Preconditions.checkNotNull(inviteLabel));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skipped when state is being restored, so the intent is turned into a fragment only on
        // the first creation of this activity.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }

        setDialogContainerGravity(ContainerGravity.CENTER_VERTICAL);
    }

    @Override
    protected void initAdLoad() {
        // no ads
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntent(intent);
        // Replaces the stored intent with an empty one after handling, so a later getIntent no
        // longer returns these extras.
        setIntent(new Intent());
    }

    private void handleIntent(Intent intent) {
        overridePendingTransition(R.anim.enter_transition_slide_up, 0);
        InviteFriendsFragment inviteFriendsFragment = InviteFriendsFragment.newInstance(
                (InviteFriendsPresenter.SourceContext) intent.getSerializableExtra(SOURCE_CONTEXT),
                (InviteLabel) intent.getSerializableExtra(INVITE_LABEL));
        addFragment(inviteFriendsFragment);
    }

    @Override
    public String getTrackingName() {
        return "InviteFriendsActivity";
    }

    @Override
    public void onBackPressed() {
        // Fragments receive their back-press callbacks first. The activity then closes and applies
        // the slide-down exit animation.
        OnBackPressedUtils.callFragmentsOnBackPressed(getSupportFragmentManager());
        super.onBackPressed();
        overridePendingTransition(0, R.anim.exit_transition_slide_down);
    }

    /**
     * Label type for the invitation
     */
    public enum InviteLabel {
        STANDARD(R.string.invite_friends_title, R.string.invite_friends_content),
        FAMILIAR_FACES(R.string.invite_friends_title_familiar_faces, R.string.invite_friends_content_familiar_faces),
        BIG_DEAL(R.string.invite_friends_title_big_deal, R.string.invite_friends_content_big_deal),
        LIKE_APP(R.string.invite_friends_title_like, R.string.invite_friends_content_like);

        @StringRes
        private final int titleResId;
        @StringRes
        private final int contentResId;

        InviteLabel(@StringRes int titleResId, @StringRes int contentResId) {
            this.titleResId = titleResId;
            this.contentResId = contentResId;
        }

        /**
         * For STANDARD the fragment does not call getContent; it formats the content string with
         * the app name itself.
         */
        public String getTitle(Resources resources) {
            return resources.getString(titleResId);
        }

        public String getContent(Resources resources) {
            return resources.getString(contentResId);
        }
    }
}
