/*
 * Immutable pair of a reply and an owner flag. It is Serializable, but serializing it also needs
 * PostContribution to be serializable.
 */
package com.cydanix.library.ui.profile;

import com.cydanix.api.model.discussion.PostContribution;

import java.io.Serializable;

/**
 * A reply of a user's profile content list; the owner flag picks the header wording ("You
 * replied..." or "Name replied...").
 */
public class PostContributionAdapterItem implements Serializable {

    /**
     * Declared explicitly, so the serialized form's version does not depend on the default that
     * would be computed from the class.
     */
    private static final long serialVersionUID = 1L;

    private final PostContribution postContribution;
    /**
     * Set once at construction; the item never checks the session itself.
     */
    private final boolean ownerProfile;

    public PostContributionAdapterItem(PostContribution postContribution, boolean ownerProfile) {
        this.postContribution = postContribution;
        this.ownerProfile = ownerProfile;
    }

    public PostContribution getPostContribution() {
        return postContribution;
    }

    /**
     * True when the profile shown is the logged-in user's own.
     */
    public boolean isOwnerProfile() {
        return ownerProfile;
    }
}
