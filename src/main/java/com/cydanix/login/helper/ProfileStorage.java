/*
 * Saves a user profile into a WikiaAccount by keeping the username in the account's own field and
 * the rest as Gson JSON of UserProfileWithoutUsername; reading reverses this and joins the two
 * parts again.
 */
package com.cydanix.login.helper;

import com.google.gson.Gson;
import com.cydanix.api.model.profile.UserProfile;
import com.cydanix.api.model.profile.UserProfileWithoutUsername;
import com.cydanix.login.WikiaAccount;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ProfileStorage {

    @Inject
    public ProfileStorage() {
    }

    public void storeUserProfile(WikiaAccount account,UserProfile userProfile) {
        account.setUsername(userProfile.getUsername());
        UserProfileWithoutUsername userProfileWithoutUsername = new UserProfileWithoutUsername(userProfile);
        account.setSerializedUserProfile(new Gson().toJson(userProfileWithoutUsername));
    }

    public UserProfile getUserProfile(WikiaAccount account) {
        String serializedProfile = account.getSerializedUserProfile();
        Gson gson = new Gson();
        UserProfileWithoutUsername userProfileWithoutUsername = gson.fromJson(serializedProfile, UserProfileWithoutUsername.class);
        String username = account.getUsername();
        // When Gson yields null, as for a null or empty stored string, the result still carries
        // the account's username with the other three fields null.
        return userProfileWithoutUsername != null ? new UserProfile(username, userProfileWithoutUsername) :
                new UserProfile(username, null, null, null);
    }
}
