/*
 * Makes share links for the invite-friends screen. Each call returns a cold Observable that builds
 * one Branch short link, with the caller's channel and feature, the app's invite campaign, the
 * in-app path and the preview title. A missing link becomes an error rather than an empty value.
 */
package com.cydanix.singlewikia.invitefriends;

import android.content.Context;

import com.google.common.base.Strings;
import com.cydanix.library.ui.invitefriends.InviteFriendsLinkGenerator;
import com.cydanix.singlewikia.util.BranchUtils;

import io.branch.referral.BranchShortLinkBuilder;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Makes invitation links with Branch. The links carry the invite campaign with the channel they
 * are shared through, which an install from the link reports back (see
 * {@link BranchUtils#getBranchCallback(Context)}).
 */
public class BranchInviteFriendsLinkGenerator implements InviteFriendsLinkGenerator {

    /**
     * Branch reads these reserved link-data keys as the path to open inside the app and the title
     * for the link preview.
     */
    private static final String KEY_DEEPLINK_PATH = "$deeplink_path";
    private static final String KEY_OG_TITLE = "$og_title";

    private final Context context;

    public BranchInviteFriendsLinkGenerator(Context context) {
        this.context = context;
    }

    /**
     * The link is made when subscribed to, on the subscriber's thread: Branch's synchronous short
     * link call must not run on the main thread.
     */
    @Override
    public Observable<String> generateLink(final String path, final String title, final String channel,
                                           final String feature) {
        // fromCallable runs nothing until subscription and passes anything thrown in call() to
        // onError, so callers must subscribe off the main thread and handle errors.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // The campaign is fixed here, so installs from these links are attributed to the
                // invite campaign whatever channel the caller names.
                final String link = new BranchShortLinkBuilder(context)
                        .setChannel(channel)
                        .setFeature(feature)
                        .setCampaign(BranchUtils.INVITE_FRIENDS_CAMPAIGN)
                        .addParameters(KEY_DEEPLINK_PATH, path)
                        .addParameters(KEY_OG_TITLE, title)
                        .getShortUrl();
                // A null or empty short URL is turned into an error, so subscribers never get an
                // empty link to share.
                if (Strings.isNullOrEmpty(link)) {
                    throw new IllegalStateException("Branch made no link for " + channel);
                }
                return link;
            }
        });
    }
}
