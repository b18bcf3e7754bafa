/*
 * Turns an incoming deep-link URL into an Intent for the screen that should show it, starts that
 * screen and closes itself without a transition. The URL is resolved on a background executor:
 * first through DeeplinkActionFactory, then, if that returns nothing, through DeepLinkParser. The
 * parser also fills a TrackingData that is used to log an analytics event. The result arrives on
 * the UI thread, where the activity either launches the built Intent or, on failure or
 * cancellation, just finishes.
 */
package com.cydanix.singlewikia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import bolts.Continuation;
import bolts.Task;

import com.cydanix.commons.model.WikiData;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.actions.factory.DeeplinkActionFactory;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.deeplink.DeepLinkParser;
import com.cydanix.singlewikia.deeplink.TrackingData;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.Callable;

public class DeepLinkLoadActivity extends AppCompatActivity {

    private static final String CONTEXT_NAME = "DeepLink";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deeplink_load);


        // Only the first creation handles the link; a recreated activity skips it, so the target
        // is not launched twice.
        if (savedInstanceState == null && getIntent() != null) {
            handleIntent(getIntent());
        }
    }

    private void handleIntent(Intent intent) {
        final boolean internalIntent = getIntent().getBooleanExtra("internalIntent", false);
        final boolean ignoreMainPage = getIntent().getBooleanExtra("ignoreMainPage", false);
        // The parser is told to open the main page in a web view only when both extras are true; a
        // missing extra counts as false.
        final boolean shouldOpenMainPageInWebView = internalIntent && ignoreMainPage;

        final String url = intent.getDataString();
        final Context context = getBaseContext();

        // Resolution runs off the main thread; any exception thrown inside marks the task faulted,
        // and the continuation handles that.
        Task.call(new Callable<Intent>() {
            @Override
            public Intent call() throws Exception {
                final InviteFriendsBridge inviteFriendsBridge =
                            SingleWikiaApplication.get(getBaseContext()).appComponent().inviteFriendsBridge();
                Intent intent = new DeeplinkActionFactory(context, inviteFriendsBridge)
                        .getDeeplinkActivityIntent(context, url);

                // When the factory returns no Intent, the parser fills a blank Intent from the URL
                // instead.
                if (intent == null) {
                    DeepLinkParser parser = new DeepLinkParser(context, new WikiPreferences(context));
                    intent = new Intent();
                    TrackingData trackingData = new TrackingData();
                    parser.setDeepLinkToIntent(intent, trackingData, url, shouldOpenMainPageInWebView);
                    // Tracking happens only on the parser path; Intents from the factory are not
                    // tracked here.
                    if (trackingData.shouldTrack()) {
                        trackIntent(trackingData);
                    }
                }

                return intent;
            }
        }, Task.BACKGROUND_EXECUTOR)
                .continueWith(new Continuation<Intent, Void>() {
                    @Override
                    public Void then(Task<Intent> task) throws Exception {
                        // Failure or cancellation closes the activity without launching anything.
                        if (task.isFaulted() || task.isCancelled()) {
                            finish();
                            overridePendingTransition(0, 0);
                            return null;
                        }
                        // The noAnimation extra is set for the launched screen to read.
                        Intent localIntent = task.getResult()
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("noAnimation", true);

                        startActivity(localIntent);
                        finish();
                        // Zero animation resources suppress the close transition; the call comes
                        // right after finish, as the platform expects.
                        overridePendingTransition(0, 0);

                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    private void trackIntent(TrackingData trackingData) {
        WikiPreferences wikiPreferences = new WikiPreferences(this);
        WikiData wikiData = wikiPreferences.getWikiDataForDomain(trackingData.getDomain());
        // With no stored data for the domain, the fallback lists are [0] for articles and [14] for
        // categories.
        Collection<Integer> articleNamespaces = wikiData != null ? wikiData.getArticleNamespaces()
                : Collections.singletonList(0);
        Collection<Integer> categoryNamespaces = wikiData != null ? wikiData.getCategoryNamespaces()
                : Collections.singletonList(14);
        int namespace = trackingData.getNamespace();

        // Namespace 500 counts as an article even if it is not in the article list, and a
        // namespace found in both lists is tracked as an article.
        if (namespace == 500 || articleNamespaces.contains(namespace)) {
            TrackerUtil.articleViewed(trackingData.getDomain(), trackingData.getPageTitle(), CONTEXT_NAME, CONTEXT_NAME);
        } else if (categoryNamespaces.contains(namespace)) {
            TrackerUtil.categoryViewed(trackingData.getDomain(), trackingData.getPageTitle(), CONTEXT_NAME);
        } else {
            // Any other namespace is logged as an unknown deep link, along with its namespace
            // number.
            TrackerUtil.unknownDeepLinkOpened(trackingData.getDomain(), trackingData.getPageTitle(),
                    trackingData.getNamespace());
        }
    }
}
