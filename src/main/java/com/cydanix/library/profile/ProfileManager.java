/*
 * Keeps the logged-in user's profile in step between the server and local storage, and tells
 * registered listeners about the outcome. Fetches and updates go through ProfileUpdater on the io
 * scheduler, and results arrive on the main scheduler. Each result is then stored through
 * ProfileStorage for the account that is logged in at that moment, which triggers onDataUpdated on
 * every listener. updateProfile also flips a shared flag that callers read through
 * isProfileUpdated to learn whether the last update finished successfully.
 */
package com.cydanix.library.profile;

import com.google.common.base.Preconditions;
import com.cydanix.api.BaseSubscriber;
import com.cydanix.api.exception.AuthorizationException;
import com.cydanix.api.model.profile.UserProfile;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.login.WikiaAccount;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.login.helper.ProfileStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;

@Singleton
public class ProfileManager {

    private final WikiaAccountManager accountManager;
    private final ProfileStorage profileStorage;
    private final ProfileUpdater profileUpdater;
    private final SchedulerProvider schedulerProvider;

    /**
     * register keeps duplicates out, so each listener is notified once per event.
     */
    private final List<OnProfileUpdatedListener> onProfileUpdatedListeners = new ArrayList<>();
    /**
     * Reset to false when updateProfile starts and set to true only after its result is saved; a
     * failed update leaves it false.
     */
    private boolean isProfileUpdated = false;

    @Inject
    public ProfileManager(final WikiaAccountManager accountManager,
                          final ProfileStorage profileStorage,
                          final ProfileUpdater profileUpdater,
                          final SchedulerProvider schedulerProvider) {
        this.accountManager = accountManager;
        this.profileStorage = profileStorage;
        this.profileUpdater = profileUpdater;
        this.schedulerProvider = schedulerProvider;
    }

    public void registerAccountUpdateListener(final OnProfileUpdatedListener listener) {
        if (!onProfileUpdatedListeners.contains(listener)) {
            onProfileUpdatedListeners.add(listener);
        }
    }

    public void unregisterAccountUpdateListener(final OnProfileUpdatedListener listener) {
        if (onProfileUpdatedListeners.contains(listener)) {
            onProfileUpdatedListeners.remove(listener);
        }
    }

    public boolean isProfileUpdated() {
        return isProfileUpdated;
    }

    /**
     * Does nothing unless a user is logged in and has a non-null id. A null profile from the
     * server is also dropped, so in those cases storage and listeners are left untouched.
     */
    public void loadUserProfileAndSyncWithLocal() {
        Observable.just(accountManager.isLoggedIn())
                .filter(RxFunctions.isTrue())
                .map((input) -> accountManager.getAccountForLoggedUser().getUserId())
                .filter(RxFunctions.isNotNull())
                .flatMap(profileUpdater::fetchUserProfile)
                .filter(RxFunctions.isNotNull())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.main())
                .subscribe(new BaseSubscriber<UserProfile>() {
                    @Override
                    public void onNext(UserProfile updatedUserProfile) {
                        saveLocalUserData(updatedUserProfile);
                    }
                });
    }

    public void updateProfile(@NotNull final String userId, @Nullable final UserProfile newUserProfile, @Nullable final File avatar) {
        isProfileUpdated = false;
        // The stored profile supplies the fallback avatar URL and the baseline for deciding
        // whether the profile fields need sending.
        UserProfile originalUserProfile = profileStorage.getUserProfile(accountManager.getAccountForLoggedUser());
        // zip waits for both sides and emits once; if either side fails, onError runs and nothing
        // is saved. For example, with no new avatar and an unchanged profile, both sides emit
        // stored values at once and the same profile is saved again.
        Observable.zip(avatarObservable(userId, avatar, originalUserProfile.getAvatarUrl()),
                userProfileObservable(userId, originalUserProfile, newUserProfile), (updatedAvatarUrl, updatedUserProfile) -> new UserProfile(updatedUserProfile, updatedAvatarUrl))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.main())
                .subscribe(new BaseSubscriber<UserProfile>() {

                    @Override
                    public void onNext(UserProfile updatedUserProfile) {
                        saveLocalUserData(updatedUserProfile);
                        isProfileUpdated = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the cause is inspected, so an AuthorizationException that reaches
                        // here directly, not wrapped in another exception, falls into the data
                        // error branch.
                        if (e.getCause() instanceof AuthorizationException) {
                            notifyOnAuthorizationError();
                        } else {
                            notifyOnDataUpdateError();
                        }
                    }
                });
    }

    private Observable<UserProfile> userProfileObservable(String userId, @NotNull final UserProfile originalUserProfile,
                                                          final UserProfile newUserProfile) {
        Preconditions.checkNotNull(originalUserProfile);

        // Skips the network call when nothing changed and returns the stored profile as it is.
        if (originalUserProfile.equals(newUserProfile)) {
            return Observable.just(originalUserProfile);
        } else {
            return profileUpdater.updateUserProfile(userId, newUserProfile);
        }
    }

    private Observable<String> avatarObservable(@NotNull final String userId, @Nullable final File avatar, String currentAvatarUrl) {
        // A null file keeps the current avatar URL, so the zipped result still carries an avatar.
        if (avatar != null) {
            return profileUpdater.updateAvatar(userId, avatar);
        } else {
            return Observable.just(currentAvatarUrl);
        }
    }

    /**
     * Stores under whichever account is logged in when the result arrives, then notifies
     * listeners.
     */
    private void saveLocalUserData(final UserProfile userProfile) {
        WikiaAccount account = accountManager.getAccountForLoggedUser();
        profileStorage.storeUserProfile(account, userProfile);
        notifyOnDataUpdated();
    }

    private void notifyOnDataUpdated() {
        for (OnProfileUpdatedListener listener : onProfileUpdatedListeners) {
            listener.onDataUpdated();
        }
    }

    private void notifyOnDataUpdateError() {
        for (OnProfileUpdatedListener listener : onProfileUpdatedListeners) {
            listener.onDataUpdateError();
        }
    }

    private void notifyOnAuthorizationError() {
        for (OnProfileUpdatedListener listener : onProfileUpdatedListeners) {
            listener.onAuthorizationError();
        }
    }
}
