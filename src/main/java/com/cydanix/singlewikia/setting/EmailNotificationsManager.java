/*
 * Keeps one boolean, the e-mail notification state shown in settings, in step with the user's
 * preferences on the server. Reads and stores run as RxJava subscriptions on the io scheduler and
 * deliver on the main thread, where the field and the listener are touched. A store in progress
 * takes priority: reads are skipped while it runs, and starting a store cancels any read, so a
 * stale answer cannot overwrite the user's choice.
 */
package com.cydanix.singlewikia.setting;

import android.support.annotation.Nullable;

import com.cydanix.api.exception.ParseResponseException;
import com.cydanix.api.request.userpreference.UpdateUserPreferencesRequest;
import com.cydanix.api.request.userpreference.UserPreferences;
import com.cydanix.api.request.userpreference.UserPreferencesRequest;
import com.cydanix.api.response.BaseAuthResponse;
import com.cydanix.api.response.userpreference.UserPreferencesResponse;
import com.cydanix.login.WikiaAccount;

import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Whether the user gets e-mail notifications, kept by the user preference service as the global
 * preference {@value #PREFERENCE_UNSUBSCRIBED}: "1" turns the e-mails off, anything else or none
 * leaves them on. Requests run off the main thread; the listener hears of the results on it.
 */
public class EmailNotificationsManager {

    private static final String PREFERENCE_UNSUBSCRIBED = "unsubscribed";
    private static final String VALUE_UNSUBSCRIBED = "1";
    /**
     * Written when e-mails are turned on; reading treats anything but "1" as on.
     */
    private static final String VALUE_SUBSCRIBED = "0";

    private final WikiaAccount account;

    @Nullable
    private EmailNotificationsListener listener;
    @Nullable
    private Subscription readSubscription;
    @Nullable
    private Subscription storeSubscription;
    /**
     * Starts as on, the same default isEnabled uses when the preference is missing, until a read
     * says otherwise.
     */
    private boolean emailNotificationsEnabled = true;

    public EmailNotificationsManager(WikiaAccount account) {
        this.account = account;
    }

    /**
     * A null listener stops the notices; a read on the way is dropped with it, while a change on
     * the way is still stored.
     */
    public void setEmailNotificationsListener(@Nullable EmailNotificationsListener listener) {
        this.listener = listener;
        if (listener == null) {
            cancelRead();
        }
    }

    public boolean isEmailNotificationsEnabled() {
        return emailNotificationsEnabled;
    }

    /**
     * Reads the stored value from the service; the listener hears of it when it differs from the
     * one shown. A failed read keeps the value shown; while a change is being stored, the value
     * shown is the one wanted and is not read.
     */
    public void updateEmailNotificationsState() {
        // A read started now could answer with the server's old value before the store finishes.
        if (isRunning(storeSubscription)) {
            return;
        }
        // Only one read at a time; a newer read replaces the older one's subscription.
        cancelRead();
        readSubscription = Observable.fromCallable(new Callable<UserPreferencesResponse>() {
            @Override
            public UserPreferencesResponse call() throws Exception {
                // The request runs synchronously inside the callable, on the io thread chosen
                // below.
                return new UserPreferencesRequest(account.getUserId()).call();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserPreferencesResponse>() {
                    @Override
                    public void call(UserPreferencesResponse response) {
                        // An unsuccessful response is ignored just like an error.
                        if (response.isSuccess()) {
                            setValue(isEnabled(response.getUserPreferences()));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // the value shown stays
                    }
                });
    }

    /**
     * Shows the new value at once and stores it: the service takes the whole preference set, so
     * the stored set is read and sent back with this one preference changed. When storing fails
     * the value goes back and the listener hears of the error.
     */
    public void setEmailNotificationsEnabled(final boolean enabled) {
        // Same value, no request, so repeated taps with an unchanged state start no store.
        if (enabled == emailNotificationsEnabled) {
            return;
        }
        // Kept for rollback; for example, shown true and switched to false, a failed store puts it
        // back to true.
        final boolean previousValue = emailNotificationsEnabled;
        // Set before the request, so isEmailNotificationsEnabled reports the new value at once.
        emailNotificationsEnabled = enabled;

        // A read in flight could deliver the old value and revert the change, so it is dropped.
        cancelRead();
        if (isRunning(storeSubscription)) {
            // A newer choice replaces the older store; once unsubscribed, the older result is no
            // longer delivered, so its rollback cannot undo the newer value.
            storeSubscription.unsubscribe();
        }
        storeSubscription = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return storeValue(enabled);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean stored) {
                        // False means the read or the update reply was unsuccessful.
                        if (!stored) {
                            onStoreError(previousValue);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onStoreError(previousValue);
                    }
                });
    }

    private boolean storeValue(boolean enabled) throws IOException, ParseResponseException {
        // The current set is fetched first so every other preference is sent back unchanged.
        final UserPreferencesResponse preferencesResponse = new UserPreferencesRequest(account.getUserId()).call();
        if (!preferencesResponse.isSuccess()) {
            return false;
        }
        // Sets unsubscribed to "0" when enabling and "1" when disabling.
        final UserPreferences preferences = preferencesResponse.getUserPreferences()
                .withGlobalPreference(PREFERENCE_UNSUBSCRIBED, enabled ? VALUE_SUBSCRIBED : VALUE_UNSUBSCRIBED);
        final BaseAuthResponse updateResponse = new UpdateUserPreferencesRequest(account.getUserId(), preferences).call();
        return updateResponse.isSuccess();
    }

    private void onStoreError(boolean previousValue) {
        // Only the field is restored; the listener gets the error notice, not a value change, and
        // can read the restored value from isEmailNotificationsEnabled.
        emailNotificationsEnabled = previousValue;
        if (listener != null) {
            listener.onEmailNotificationsToggleError();
        }
    }

    private void setValue(boolean enabled) {
        // Notifies only on an actual change, so repeated reads of the same value stay silent.
        if (enabled != emailNotificationsEnabled) {
            emailNotificationsEnabled = enabled;
            if (listener != null) {
                listener.onEmailNotificationsValueChanged(enabled);
            }
        }
    }

    private static boolean isEnabled(UserPreferences preferences) {
        // The first preference named unsubscribed decides; for example, "1" gives false, while "0"
        // or any other value gives true.
        for (UserPreferences.GlobalPreference preference : preferences.getGlobalPreferences()) {
            if (PREFERENCE_UNSUBSCRIBED.equals(preference.getName())) {
                return !VALUE_UNSUBSCRIBED.equals(preference.getValue());
            }
        }
        // No such preference means e-mails are on.
        return true;
    }

    private void cancelRead() {
        if (isRunning(readSubscription)) {
            readSubscription.unsubscribe();
        }
        // Leaves no reference to a finished or cancelled read.
        readSubscription = null;
    }

    private static boolean isRunning(@Nullable Subscription subscription) {
        // A completed or failed subscription counts as not running, since RxJava's safe subscriber
        // unsubscribes it when it ends.
        return subscription != null && !subscription.isUnsubscribed();
    }

    /**
     * Both callbacks arrive on the main thread.
     */
    public interface EmailNotificationsListener {

        void onEmailNotificationsValueChanged(boolean newValue);

        void onEmailNotificationsToggleError();
    }
}
