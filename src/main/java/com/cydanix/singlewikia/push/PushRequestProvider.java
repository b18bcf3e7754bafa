package com.cydanix.singlewikia.push;

import com.cydanix.api.model.push.DevicesInput;
import com.cydanix.api.model.push.Installation;
import com.cydanix.api.request.push.InstallationRequest;
import com.cydanix.api.request.push.TokenRequest;
import com.cydanix.api.response.BaseResponse;

import rx.Observable;

/**
 * The push registry's calls as observables that run on the subscribing thread.
 */
public class PushRequestProvider {

    /**
     * Registers the device; emits the installation that the registry keeps.
     */
    public Observable<Installation> installationRequestObservable(DevicesInput devicesInput) {
        return new InstallationRequest(devicesInput).callObservable();
    }

    /**
     * Moves the registration from the current token to the new one.
     */
    public Observable<BaseResponse> updateTokenRequestObservable(String currentToken, String newToken) {
        return new TokenRequest(currentToken, newToken).callObservable();
    }
}
