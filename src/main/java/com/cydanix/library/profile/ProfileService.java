/*
 * An injectable singleton with no state. Each method builds one request object for the given user
 * id and returns that request's observable without subscribing to it, so nothing is sent until the
 * caller subscribes.
 */
package com.cydanix.library.profile;

import com.cydanix.api.request.profile.AttributePatchRequest;
import com.cydanix.api.request.profile.AvatarPutRequest;
import com.cydanix.api.request.profile.UserAttributesRequest;
import com.cydanix.api.response.BaseAuthResponse;
import com.cydanix.api.response.profile.AvatarPutResponse;
import com.cydanix.api.response.profile.UserAttributesResponse;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

/**
 * The user profile calls of the user-attribute and user-avatar services. Each observable sends its
 * request when subscribed, on the subscriber's scheduler.
 */
@Singleton
public class ProfileService {

    @Inject
    public ProfileService() {
    }

    /**
     * Uploads the image file at the path as the user's avatar; the reply carries the new avatar URL.
     */
    public Observable<AvatarPutResponse> avatarRequest(String userId, String imagePath) {
        return new AvatarPutRequest(userId, imagePath).callObservable();
    }

    /**
     * Sets the given attributes (e.g. "bio", "location") of the user.
     */
    public Observable<BaseAuthResponse> attributeRequest(String userId, Map<String, String> attributes) {
        return new AttributePatchRequest(userId, attributes).callObservable();
    }

    /**
     * Fetches the user's attributes, which come back in the UserAttributesResponse.
     */
    public Observable<UserAttributesResponse> fetchUserAttribute(String userId) {
        return new UserAttributesRequest(userId).callObservable();
    }
}
