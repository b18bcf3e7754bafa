/*
 * Represents a user profile as name/value attributes nested under _embedded.properties, the JSON
 * shape given by SerializedName. The constructor flattens a UserProfile into four named
 * attributes, and getUserProfile rebuilds one by looking up each name again. Both directions
 * therefore depend on the same four names staying in step.
 */
package com.cydanix.api.response.profile;

import com.google.gson.annotations.SerializedName;
import com.cydanix.api.model.profile.UserAttribute;
import com.cydanix.api.model.profile.UserProfile;
import com.cydanix.api.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class UserAttributesResponseDTO extends BaseResponse {

    @SerializedName("_embedded")
    private UserAttributes userAttributes;

    public UserAttributesResponseDTO(UserProfile profile, int statusCode) {
        userAttributes = new UserAttributes();
        // Capacity 4 matches the four attributes added below.
        userAttributes.userAttributeList = new ArrayList<>(4);
        userAttributes.userAttributeList.add(new UserAttribute("username", profile.getUsername()));
        userAttributes.userAttributeList.add(new UserAttribute("avatar", profile.getAvatarUrl()));
        userAttributes.userAttributeList.add(new UserAttribute("location", profile.getLocation()));
        userAttributes.userAttributeList.add(new UserAttribute("bio", profile.getBio()));
        setStatusCode(statusCode);
    }

    public List<UserAttribute> getUserAttributeList() {
        // When deserialized data lacks _embedded, an empty list lets lookups return null instead
        // of failing.
        return (userAttributes != null) ? userAttributes.getUserAttributeList() : new ArrayList<UserAttribute>();
    }

    /**
     * Each field is found by a separate linear scan, and any missing attribute becomes null in the
     * new profile.
     */
    public UserProfile getUserProfile() {
        String username = getAttributeValue("username");
        String avatar = getAttributeValue("avatar");
        String location = getAttributeValue("location");
        String bio = getAttributeValue("bio");
        return new UserProfile(username, avatar, location, bio);
    }

    public String getAttributeValue(String attributeName) {
        for(UserAttribute attr : getUserAttributeList()) {
            // attributeName must be non-null; the first match wins when a name repeats, and an
            // absent name yields null.
            if(attributeName.equals(attr.getName())) {
                return attr.getValue();
            }
        }

        return null;
    }


    private static class UserAttributes {
        @SerializedName("properties")
        private List<UserAttribute> userAttributeList;

        public List<UserAttribute> getUserAttributeList() {
            return userAttributeList;
        }
    }
}
