/*
 * Builds the listener that handles the end of a Branch session start. When that start finishes
 * without error, the referral's beacon ID is saved through BeaconIdUtils. Installs that came from
 * the invite-friends campaign are also reported to TrackerUtil with the referral channel.
 */
package com.cydanix.singlewikia.util;

import android.content.Context;

import com.cydanix.library.tracker.TrackerUtil;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONObject;

public class BranchUtils {

    public static final String KEY_BRANCH_BEACON_ID = "beacon_id";
    public static final String KEY_BRANCH_CAMPAIGN = "~campaign";
    public static final String KEY_BRANCH_CHANNEL = "~channel";
    public static final String INVITE_FRIENDS_CAMPAIGN = "InviteFriends";

    private BranchUtils() {
        //Utility class
    }

    public static Branch.BranchReferralInitListener getBranchCallback(final Context context) {
        return new Branch.BranchReferralInitListener() {

            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                // On a failed init nothing is stored or reported. optString returns an empty
                // string for absent keys rather than null, so these comparisons and calls never
                // receive null from it.
                if (error == null) {
                    String beaconId = referringParams.optString(KEY_BRANCH_BEACON_ID);
                    BeaconIdUtils.storeBeaconId(context, beaconId);

                    if (INVITE_FRIENDS_CAMPAIGN.equals(referringParams.optString(KEY_BRANCH_CAMPAIGN))) {
                        TrackerUtil.inviteInstall(referringParams.optString(KEY_BRANCH_CHANNEL));
                    }
                }
            }
        };
    }

}
