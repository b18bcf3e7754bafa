package com.cydanix.singlewikia.push;

import android.content.Context;

import com.google.common.base.Strings;
import com.cydanix.api.request.push.LaunchRequest;
import com.cydanix.api.response.BaseResponse;
import com.cydanix.commons.rx.recycler.IgnoreOnErrorObserver;

import rx.schedulers.Schedulers;

/**
 * Tells the push registry that the app was launched on this device, under the token it was
 * registered with.
 */
public class LaunchRequester {

    private static LaunchRequester instance;

    private final InstallationStorage installationStorage;

    private LaunchRequester(InstallationStorage installationStorage) {
        this.installationStorage = installationStorage;
    }

    public static synchronized LaunchRequester get(Context context) {
        if (instance == null) {
            instance = new LaunchRequester(new LocalInstallationStorage(context.getApplicationContext()));
        }
        return instance;
    }

    /**
     * Fire and forget on the io scheduler; a device not registered yet sends nothing.
     */
    public void requestAppLaunch() {
        String token = installationStorage.getInstallation().getToken();
        if (!Strings.isNullOrEmpty(token)) {
            new LaunchRequest(token)
                    .callObservable()
                    .retry(3)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new IgnoreOnErrorObserver<BaseResponse>() {
                        @Override
                        public void onNext(BaseResponse response) {
                            // nothing to keep
                        }
                    });
        }
    }
}
