/*
 * Decides which invite targets an invite screen offers, and reports when that screen opens and
 * closes. register stores the source context, listener and wrapper, logs the opened event with the
 * context's string, and builds the app list right away. close logs the closed event and asks the
 * UI to slide the modal down. unregister clears the listener and wrapper. Both guarded methods
 * check PresenterUtils.isUnregistered before they touch either one.
 */
package com.cydanix.library.ui.invitefriends;

import com.cydanix.library.utils.PresenterUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InviteFriendsPresenter {
    private SourceContext sourceContext;
    @Nullable
    private UiListener uiListener;
    @Nullable
    private LibraryWrapper libraryWrapper;

    /**
     * sourceContext is dereferenced at once for tracking, so a null context throws here before any
     * buttons are built.
     */
    public void register(final SourceContext sourceContext,
            final UiListener uiListener,
            @NotNull final LibraryWrapper libraryWrapper) {
        this.sourceContext = sourceContext;
        this.uiListener = uiListener;
        this.libraryWrapper = libraryWrapper;
        libraryWrapper.trackInviteOpenedEvent(sourceContext.getContext());
        addInviteAppsButtons();
    }

    public void unregister() {
        uiListener = null;
        libraryWrapper = null;
    }

    private void addInviteAppsButtons() {
        if (PresenterUtils.isUnregistered(uiListener, libraryWrapper)) {
            return;
        }

        List<InviteApp> displayedApps = new ArrayList<>();
        // Walks the enum in declaration order, which puts FACEBOOK before FACEBOOK_WEB so the web
        // check below can see it. Example: with only WhatsApp available the list is FACEBOOK_WEB,
        // WHATS_APP, SMS, EMAIL, and with Facebook available FACEBOOK_WEB is dropped.
        for (InviteApp inviteApp : InviteApp.values()) {
            if (inviteApp.equals(InviteApp.OTHER)) {
                continue;
            }

            // the web variant is only offered when the native Facebook app is not available
            if (inviteApp.equals(InviteApp.FACEBOOK_WEB) && displayedApps.contains(InviteApp.FACEBOOK)) {
                continue;
            }

            // Web Facebook, SMS and email are added without asking the wrapper; every other app
            // needs checkAppAvailability to return true.
            if (InviteApp.NON_USER_DEPENDANT_APPS.contains(inviteApp)) {
                displayedApps.add(inviteApp);
            } else if (libraryWrapper.checkAppAvailability(inviteApp)) {
                displayedApps.add(inviteApp);
            }
        }
        uiListener.addInviteApps(displayedApps);
    }

    public void close() {
        if (PresenterUtils.isUnregistered(uiListener, libraryWrapper)) {
            return;
        }

        libraryWrapper.trackInviteClosedEvent(sourceContext.getContext());
        uiListener.slideDownModal();
    }

    /**
     * Each constant carries the string handed to the opened and closed tracking calls.
     */
    public enum SourceContext {
        PROFILE("profile"),
        NAV_DRAWER("navigation drawer"),
        HOME("home"),
        PUSH("discussions push"),
        LAUNCH_COUNT("launch count"),
        VIEW_PROFILE("view profile"),
        FEED("feed");

        private final String context;

        SourceContext(final String context) {
            this.context = context;
        }

        public String getContext() {
            return context;
        }
    }

    public enum InviteApp {
        FACEBOOK("Facebook"),
        FACEBOOK_WEB("FacebookWeb"),
        WHATS_APP("WhatsApp"),
        FACEBOOK_MESSENGER("FacebookMessenger"),
        LINE("Line"),
        SMS("Text"),
        EMAIL("Email"),
        OTHER("Other");

        /**
         * Apps listed here are shown whether or not the availability check would pass.
         */
        private static final Set<InviteApp> NON_USER_DEPENDANT_APPS =
                EnumSet.of(InviteApp.FACEBOOK_WEB, InviteApp.SMS, InviteApp.EMAIL);
        private final String appName;

        InviteApp(final String appName) {
            this.appName = appName;
        }

        public String getAppName() {
            return appName;
        }
    }

    public interface UiListener {
        void addInviteApps(final List<InviteApp> inviteApps);

        void slideDownModal();
    }

    public interface LibraryWrapper {
        void trackInviteOpenedEvent(final String contextName);

        void trackInviteClosedEvent(final String contextName);

        boolean checkAppAvailability(final InviteApp inviteApp);
    }
}
