/*
 * Registers the device's Firebase push token with the backend and keeps the stored installation
 * record in step with it. refreshToken chooses between a full device registration and a token
 * swap, depending on whether a token was stored before. Both requests run on the IO scheduler and
 * are retried, and their results are delivered on the main thread. There each success is written
 * back to InstallationStorage, the same record LocalInstallationStorage later checks for changes.
 * Failures are dropped silently, so the stored record simply stays as it was.
 */
package com.cydanix.singlewikia.push;

import android.content.Context;
import android.support.annotation.VisibleForTesting;

import com.google.common.base.Strings;
import com.cydanix.api.model.push.DevicesInput;
import com.cydanix.api.model.push.Installation;
import com.cydanix.api.response.BaseResponse;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.api.util.Preconditions;
import com.cydanix.commons.rx.recycler.IgnoreOnErrorObserver;
import com.cydanix.singlewikia.BuildConfig;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.tracker.util.DeviceUtil;

import org.jetbrains.annotations.NotNull;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TokenUpdater {
    @NotNull
    private final String siteId;
    @NotNull
    private final TokenProvider tokenProvider;
    @NotNull
    private final InstallationStorage installationStorage;
    @NotNull
    private final PushRequestProvider pushRequestProvider;

    public TokenUpdater(Context context) {
        // The site id is taken from the current wiki's data once, at construction, and sent with
        // each registration.
        siteId = Preconditions.checkNotEmpty(String.valueOf(new WikiPreferences(context).getWikiData().getId()));
        installationStorage = new LocalInstallationStorage(context);
        pushRequestProvider = new PushRequestProvider();
        tokenProvider = new FirebaseTokenProvider();
    }

    /**
     * Lets tests supply the site id, token source, storage and request provider directly.
     */
    @VisibleForTesting
    TokenUpdater(
        @NotNull String siteId,
        @NotNull TokenProvider tokenProvider,
        @NotNull InstallationStorage installationStorage,
        @NotNull PushRequestProvider pushRequestProvider
    ) {
        this.siteId = siteId;
        this.tokenProvider = tokenProvider;
        this.installationStorage = installationStorage;
        this.pushRequestProvider = pushRequestProvider;
    }

    /**
     * Does nothing without a current token. With no stored token it registers the device in full;
     * otherwise it swaps the stored token for the current one.
     */
    public void refreshToken() {
        String currentToken = tokenProvider.getToken();
        if (!Strings.isNullOrEmpty(currentToken)) {
            String savedToken = installationStorage.getInstallation().getToken();
            if (Strings.isNullOrEmpty(savedToken)) {
                updateDeviceInfo();
            } else {
                updateToken();
            }
        }
    }

    /**
     * Sends the token with the site, package, app version, country, language and time zone.
     * retry(5) allows up to six attempts. On success the installation returned by the server
     * replaces the stored one, which resets what isInstallationChanged compares against.
     */
    public void updateDeviceInfo() {
        String token = tokenProvider.getToken();
        if (!Strings.isNullOrEmpty(token)) {
            DevicesInput devicesInput = new DevicesInput(
                token,
                siteId,
                BuildConfig.APPLICATION_ID,
                DeviceUtil.getAppVersion(),
                DeviceUtil.getCountry(),
                DeviceUtil.getDeviceLanguage(),
                DeviceUtil.getTimeZone()
            );

            pushRequestProvider.installationRequestObservable(devicesInput)
                .retry(5)
                .compose(RxFunctions.ignoreError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreOnErrorObserver<Installation>() {
                    @Override
                    public void onNext(Installation installation) {
                        installationStorage.save(installation);
                    }
                });
        }
    }

    /**
     * Only reached from refreshToken, which has already checked that both tokens are non-empty.
     */
    private void updateToken() {
        final Installation installation = installationStorage.getInstallation();

        final String currentToken = installation.getToken();
        final String newToken = tokenProvider.getToken();

        pushRequestProvider.updateTokenRequestObservable(currentToken, newToken)
            .retry(5)
            .compose(RxFunctions.ignoreError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new IgnoreOnErrorObserver<BaseResponse>() {
                @Override
                public void onNext(BaseResponse baseResponse) {
                    // The saved record is the copy read before the request, with only its token
                    // replaced by the new one.
                    Installation newInstallation = Installation.withToken(installation, newToken);
                    installationStorage.save(newInstallation);
                }
            });
    }
}
