/*
 * Wraps ProfileService calls as Observables that emit the value ProfileManager needs: avatar
 * uploads, bio and location updates, and profile fetches. An avatar upload first resizes the image
 * through AvatarImageResizer, then sends the resized path, then clears the resized files from the
 * cache.
 */
package com.cydanix.library.profile;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.cydanix.api.RxUtil;
import com.cydanix.api.model.profile.UserProfile;
import com.cydanix.api.response.profile.UserAttributesResponse;

import java.io.File;
import java.io.FileNotFoundException;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

@Singleton
public class ProfileUpdater {

    private ProfileService profileService;
    private AvatarImageResizer avatarImageResizer;

    @Inject
    public ProfileUpdater(final ProfileService profileService, final AvatarImageResizer avatarImageResizer) {
        this.profileService = profileService;
        this.avatarImageResizer = avatarImageResizer;
    }

    public Observable<String> updateAvatar(@NotNull final String userId, @NotNull final File avatar) {
        Preconditions.checkNotNull(userId);

        // A missing file fails the stream instead of throwing. ProfileManager then sees a
        // FileNotFoundException as the cause and reports a data update error.
        if (!avatar.exists()) {
            return Observable.error(new RuntimeException(new FileNotFoundException()));
        }

        return Observable.just(avatar)
                .flatMap(file -> avatarImageResizer.resizeImageFile(file))
                .flatMap(imagePath -> profileService.avatarRequest(userId, imagePath))
                .compose(RxUtil.propagateExceptions())
                .doOnNext(avatarPutResponse -> {
                    // Runs after each successful upload response; failures here are swallowed so
                    // the upload result still reaches the subscriber.
                    try {
                        avatarImageResizer.clearCache();
                    } catch (Exception ignore) {
                        //It's fine if resized stuff isn't cleared
                    }
                })
                .map(avatarPutResponse -> avatarPutResponse.getImageUrl());
    }

    public Observable<UserProfile> updateUserProfile(@NotNull final String userId, @NotNull final UserProfile userProfile) {
        Preconditions.checkNotNull(userProfile);

        // Guava's ImmutableMap.of rejects null values, so a null bio or location throws
        // NullPointerException here, before any Observable is returned.
        return Observable.just(ImmutableMap.of("bio", userProfile.getBio(), "location", userProfile.getLocation()))
                .flatMap(data -> profileService.attributeRequest(userId, data))
                .compose(RxUtil.propagateExceptions())
                .map(baseAuthResponse -> userProfile);
    }

    public Observable<UserProfile> fetchUserProfile(@NotNull final String userId) {
        Preconditions.checkNotNull(userId);
        return profileService
                .fetchUserAttribute(userId)
                .compose(RxUtil.propagateExceptions())
                .map(UserAttributesResponse::getUserProfile);
    }
}
