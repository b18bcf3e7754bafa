/*
 * Dialog fragment that lists share apps and turns a tap on one into a shared invite link. onCreate
 * injects the link generator and scheduler provider and reads the source context and label from
 * its arguments. onViewCreated fills in the texts, wires the generic share button and registers
 * with InviteFriendsPresenter. The presenter calls back through PresenterUiListener to add app
 * buttons or close, and through PresenterLibraryWrapper to check installed apps and track events.
 * A tap generates a link off the main thread, shows a progress view if that takes over 200 ms,
 * then starts the matching share intent or shows an error.
 */
package com.cydanix.library.ui.invitefriends;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.google.common.base.Strings;
import com.cydanix.api.RxUtil;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.commons.ui.dialog.OnCloseDialogClickedListener;
import com.cydanix.commons.utils.PackageManagerUtils;
import com.cydanix.commons.utils.RxUiUtil;
import com.cydanix.library.BaseApplication;
import com.cydanix.library.R;
import com.cydanix.library.dialog.AppDisabledDialog;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.ShareAppsUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class InviteFriendsFragment extends DialogFragment implements OnCloseDialogClickedListener, OnAppClickedListener {

    /**
     * Argument keys private to this fragment. They have the same values as the activity's extra
     * keys, but the two sets are separate constants.
     */
    private static final String SOURCE_CONTEXT = "source_context";
    private static final String INVITE_LABEL = "invite_label";

    /**
     * Child indexes passed to the ViewAnimator: content first, progress second. They must match
     * the child order in fragment_invite_friends.
     */
    private static final int VIEW_CONTENT = 0;
    private static final int VIEW_PROGRESS = 1;

    /**
     * Created together with the fragment rather than injected, so it outlives view recreation. It
     * is registered in onViewCreated and unregistered in onDestroyView.
     */
    private final InviteFriendsPresenter presenter = new InviteFriendsPresenter();
    /**
     * Holds the click, timer and link subscriptions. onDestroyView clears it rather than
     * unsubscribing it, so it can be reused when the view is created again.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Set by injectMembers from onCreateComponent, and null until onCreate has run.
     */
    @Inject
    InviteFriendsLinkGenerator linksGenerator;
    @Inject
    SchedulerProvider schedulerProvider;

    private InviteFriendsPresenter.SourceContext sourceContext;
    private InviteFriendsActivity.InviteLabel inviteLabel;

    private GridLayout gridLayout;
    private ViewAnimator viewAnimator;

    /**
     * Both values travel as serializable arguments so they survive fragment recreation.
     */
    public static InviteFriendsFragment newInstance(InviteFriendsPresenter.SourceContext sourceContext, InviteFriendsActivity.InviteLabel inviteLabel) {
        Bundle args = new Bundle();
        args.putSerializable(SOURCE_CONTEXT, sourceContext);
        args.putSerializable(INVITE_LABEL, inviteLabel);
        InviteFriendsFragment inviteFriendsFragment = new InviteFriendsFragment();
        inviteFriendsFragment.setArguments(args);
        return inviteFriendsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection runs before anything that uses linksGenerator or schedulerProvider.
        onCreateComponent();

        Bundle args = getArguments();
        // Requires the arguments set by newInstance; without them args is null.
        sourceContext = (InviteFriendsPresenter.SourceContext) args.getSerializable(SOURCE_CONTEXT);
        inviteLabel = (InviteFriendsActivity.InviteLabel) args.getSerializable(INVITE_LABEL);
    }

    private void onCreateComponent() {
        // Gets the component builder registered for this fragment class, gives it a module built
        // around this fragment and fills the @Inject fields.
        BaseApplication.get(getContext()).<InviteFriendsFragmentComponent.Builder>getFragmentComponentBuilder(InviteFriendsFragment.class)
                .module(new InviteFriendsFragmentComponent.InviteFriendsFragmentModule(this))
                .build()
                .injectMembers(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the activity's inflater instead of the one passed in, and does not attach
        // the view to the container.
        return getActivity().getLayoutInflater().inflate(R.layout.fragment_invite_friends, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewAnimator = (ViewAnimator) view.findViewById(R.id.view_animator);
        gridLayout = (GridLayout) view.findViewById(R.id.invite_friends_gridlayout);
        TextView titleView = (TextView) view.findViewById(R.id.invite_friends_title);
        TextView contentView = (TextView) view.findViewById(R.id.invite_friends_content);

        titleView.setText(inviteLabel.getTitle(getResources()));
        // STANDARD's content string is formatted with the app name here. Other labels show their
        // content string unformatted.
        if (inviteLabel == InviteFriendsActivity.InviteLabel.STANDARD) {
            contentView.setText(getString(R.string.invite_friends_content, getString(R.string.app_name)));
        } else {
            contentView.setText(inviteLabel.getContent(getResources()));
        }

        TextView shareWithAnotherAppButton = (TextView) view.findViewById(R.id.invite_friends_share_with_another_app_button);

        // The generic share button always shares through OTHER, whichever apps the presenter
        // reports as available.
        subscriptions.add(RxUiUtil.clicks(shareWithAnotherAppButton).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                TrackerUtil.inviteTapped(InviteFriendsPresenter.InviteApp.OTHER.getAppName());
                generateBranchLinkAndShare(InviteFriendsPresenter.InviteApp.OTHER);
            }
        }));

        // Registered after gridLayout and the texts are set, because the UiListener's
        // addInviteApps adds buttons to gridLayout.
        presenter.register(sourceContext, new PresenterUiListener(), new PresenterLibraryWrapper());
    }

    @Override
    public void onDestroyView() {
        // Subscriptions are stopped first, so no pending timer or link result updates the view.
        // Then gridLayout is dropped and the presenter is detached.
        subscriptions.clear();
        gridLayout = null;
        presenter.unregister();

        super.onDestroyView();
    }

    @NonNull
    private ViewGroup createInviteAppButton(LayoutInflater inflater, InviteFriendsPresenter.InviteApp inviteApp) {
        InviteFriendsShareButton friendsShareButton;

        // FACEBOOK and FACEBOOK_WEB get the same button. OTHER has no case here and throws, since
        // it is reached only through the separate share button.
        switch (inviteApp) {
            case FACEBOOK:
            case FACEBOOK_WEB:
                friendsShareButton = new InviteFriendsShareButton(inviteApp, R.string.invite_friends_app_facebook, R.drawable.ic_facebook, R.color.facebook_blue_icon);
                break;

            case WHATS_APP:
                friendsShareButton = new InviteFriendsShareButton(inviteApp, R.string.invite_friends_app_whats_app, R.drawable.ic_whatspp, R.color.whats_app_green);
                break;

            case FACEBOOK_MESSENGER:
                friendsShareButton = new InviteFriendsShareButton(inviteApp, R.string.invite_friends_app_facebook_messenger, R.drawable.ic_fbmessenger, R.color.facebook_messenger_blue_icon);
                break;

            case LINE:
                friendsShareButton = new InviteFriendsShareButton(inviteApp, R.string.invite_friends_app_line, R.drawable.ic_line, R.color.line_green);
                break;

            case SMS:
                friendsShareButton = new InviteFriendsShareButton(inviteApp, R.string.invite_friends_app_text, R.drawable.ic_text, R.color.active_element);
                break;

            case EMAIL:
                friendsShareButton = new InviteFriendsShareButton(inviteApp, R.string.invite_friends_app_email, R.drawable.ic_email, R.color.active_element);
                break;

            default:
                throw new IllegalStateException("Unknown invite app type");
        }

        // The button reports taps back through onAppClicked.
        friendsShareButton.setOnAppClickedListener(this);

        return friendsShareButton.inflateShareButton(getContext(), inflater, gridLayout);
    }

    /**
     * Fills the share message with the app name first and the short link second.
     */
    private String getInviteMessage(String shortInviteLink) {
        String appName = getString(R.string.app_name);
        return getString(R.string.invite_friends_share_message, appName, shortInviteLink);
    }

    private String getEmailSubject() {
        String appName = getString(R.string.app_name);
        return getString(R.string.invite_friends_share_email_subject, appName);
    }

    @Override
    public void onCloseDialogClicked() {
        presenter.close();
    }

    @Override
    public void onAppClicked(InviteFriendsPresenter.InviteApp inviteApp) {
        TrackerUtil.inviteTapped(inviteApp.getAppName());
        generateBranchLinkAndShare(inviteApp);
    }

    /**
     * Starts two subscriptions. A 200 ms timer switches to the progress view, and the link request
     * cancels that timer when its result arrives. A reply after 50 ms therefore never shows
     * progress. A reply after 800 ms shows progress from 200 ms until the result.
     */
    private void generateBranchLinkAndShare(final InviteFriendsPresenter.InviteApp inviteApp) {
        final Subscription progressSubscription = Observable.timer(200, TimeUnit.MILLISECONDS, schedulerProvider.computation())
                .observeOn(schedulerProvider.main())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        InviteFriendsFragment.this.viewAnimator.setDisplayedChild(VIEW_PROGRESS);
                    }
                });
        subscriptions.add(progressSubscription);

        // The link is requested on the io scheduler and its result is handled on the main thread,
        // where views may be touched.
        subscriptions.add(linksGenerator.generateLink("invite_friends/" + inviteApp.getAppName(), getString(R.string.app_name), inviteApp.getAppName(), "invite")
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.main())
                .compose(RxUtil.<String>errorToNull())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String branchLink) {
                        // Cancels the pending switch to progress; the guard skips the call once
                        // the timer is already unsubscribed.
                        if (!progressSubscription.isUnsubscribed()) {
                            progressSubscription.unsubscribe();
                        }

                        // A null or empty link gives a failure toast instead of a share.
                        if (!Strings.isNullOrEmpty(branchLink)) {
                            startShareIntent(inviteApp, branchLink);
                        } else {
                            displayError();
                        }

                        // Always returns to the content view, whether or not progress was shown.
                        InviteFriendsFragment.this.viewAnimator.setDisplayedChild(VIEW_CONTENT);
                    }
                })
        );
    }

    /**
     * Three outcomes. An intent that resolves to an activity is started. An intent bound to a
     * package that PackageManagerUtils reports as not enabled opens AppDisabledDialog. Anything
     * else, including a null intent, shows the failure toast.
     */
    private void startShareIntent(InviteFriendsPresenter.InviteApp inviteApp, String branchLink) {
        Context context = getContext();
        Intent inviteIntent = getInviteIntent(inviteApp, branchLink);
        PackageManager packageManager = context.getPackageManager();
        if (inviteIntent != null && inviteIntent.resolveActivity(packageManager) != null) {
            context.startActivity(inviteIntent);
        } else if (inviteIntent != null && inviteIntent.getPackage() != null
                && !PackageManagerUtils.isAppEnabled(context, inviteIntent.getPackage())) {
            showAppDisabledDialog(inviteApp, inviteIntent);
        } else {
            displayError();
        }
    }

    private void displayError() {
        Toast.makeText(getContext(), getContext().getString(R.string.invite_friends_share_failed), Toast.LENGTH_LONG).show();
    }

    /**
     * The two Facebook types share the bare link. Every other type gets the full invite message,
     * and EMAIL and OTHER also get the email subject.
     */
    private Intent getInviteIntent(InviteFriendsPresenter.InviteApp inviteApp, String branchLink) {
        String inviteMessage = getInviteMessage(branchLink);
        Intent intent;
        switch (inviteApp) {
            case FACEBOOK:
                intent = ShareAppsUtils.shareViaFacebook(getContext(), branchLink);
                break;

            case FACEBOOK_WEB:
                intent = ShareAppsUtils.shareViaFacebookWeb(branchLink);
                break;

            case WHATS_APP:
                intent = ShareAppsUtils.shareViaWhatsApp(inviteMessage);
                break;

            case FACEBOOK_MESSENGER:
                intent = ShareAppsUtils.shareViaFacebookMessenger(inviteMessage);
                break;

            case LINE:
                intent = ShareAppsUtils.shareViaLine(getContext(), inviteMessage);
                break;

            case SMS:
                intent = ShareAppsUtils.shareViaSms(inviteMessage);
                break;

            case EMAIL:
                intent = ShareAppsUtils.shareViaEmail(getEmailSubject(), inviteMessage);
                break;

            case OTHER:
                intent = ShareAppsUtils.shareViaAnotherApp(inviteMessage, getEmailSubject());
                break;

            default:
                throw new IllegalStateException("Unknown invite app type");
        }
        return intent;
    }

    private void showAppDisabledDialog(InviteFriendsPresenter.InviteApp inviteApp, Intent intent) {
        new AppDisabledDialog(getContext(), inviteApp.getAppName(), intent.getPackage()).show();
    }

    /**
     * Callbacks the presenter uses to drive the view.
     */
    private class PresenterUiListener implements InviteFriendsPresenter.UiListener {
        @Override
        public void addInviteApps(List<InviteFriendsPresenter.InviteApp> inviteApps) {
            // Buttons are added to the grid in the order the presenter lists the apps.
            LayoutInflater inflater = InviteFriendsFragment.this.getActivity().getLayoutInflater();
            for (InviteFriendsPresenter.InviteApp inviteApp : inviteApps) {
                ViewGroup contentView = createInviteAppButton(inflater, inviteApp);
                gridLayout.addView(contentView);
            }
        }

        @Override
        public void slideDownModal() {
            // Finishes the whole host activity, not just this fragment, and applies the slide-down
            // exit animation.
            FragmentActivity activity = InviteFriendsFragment.this.getActivity();
            activity.finish();
            activity.overridePendingTransition(0, R.anim.exit_transition_slide_down);
        }
    }

    /**
     * Keeps package checks and tracking calls out of the presenter.
     */
    private class PresenterLibraryWrapper implements InviteFriendsPresenter.LibraryWrapper {
        @Override
        public boolean checkAppAvailability(InviteFriendsPresenter.InviteApp inviteApp) {
            Context context = InviteFriendsFragment.this.getContext();
            // Only FACEBOOK, WHATS_APP, FACEBOOK_MESSENGER and LINE are checked; any other type
            // throws. LINE counts as available if either isLineInstalled or isLineLiteInstalled
            // returns true.
            switch (inviteApp) {
                case FACEBOOK:
                    return ShareAppsUtils.isFacebookInstalled(context);

                case WHATS_APP:
                    return ShareAppsUtils.isWhatsUpInstalled(context);

                case FACEBOOK_MESSENGER:
                    return ShareAppsUtils.isFacebookMessengerInstalled(context);

                case LINE:
                    return ShareAppsUtils.isLineInstalled(context) || ShareAppsUtils.isLineLiteInstalled(context);
                default:
                    throw new IllegalArgumentException("Unknown invite app");
            }
        }

        @Override
        public void trackInviteOpenedEvent(String sourceContext) {
            TrackerUtil.inviteDialogOpened(sourceContext);
        }

        /**
         * The closed event is tracked without the source context, unlike the opened event.
         */
        @Override
        public void trackInviteClosedEvent(String sourceContext) {
            TrackerUtil.inviteDialogClosed();
        }
    }
}
