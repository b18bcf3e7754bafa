/*
 * Adds links to a TextView's current text and installs a movement method that opens tapped links
 * through IntentUtils. Wiki text gets only web addresses. Tweet text also gets mentions and
 * hashtags, and taps outside links go to a listener.
 */
package com.cydanix.commons.utils;

import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns addresses in a text view's current text into links that open inside the app when they
 * can, and in the app's web view otherwise. Call after setting the text.
 */
public final class WikiaLinkifyHelper {

    /**
     * An @ or # right after a word character belongs to an e-mail address or an address anchor,
     * not to a mention or hashtag.
     */
    private static final Pattern TWITTER_MENTION_PATTERN = Pattern.compile("(?<![\\w@])@(\\w{1,15})");
    /**
     * A # right after a word character, an & or another # is not a hashtag.
     */
    private static final Pattern TWITTER_HASHTAG_PATTERN = Pattern.compile("(?<![\\w&#])#(\\w+)");
    /**
     * Profile base URL. The mention name is added to it.
     */
    private static final String TWITTER_PROFILE_URL = "https://twitter.com/";
    /**
     * Hashtag base URL. The tag is added to it.
     */
    private static final String TWITTER_HASHTAG_URL = "https://twitter.com/hashtag/";

    /**
     * Keeps only the name after the @ or #, which the link scheme is put in front of.
     */
    private static final Linkify.TransformFilter NAME_ONLY = new Linkify.TransformFilter() {
        @Override
        public String transformUrl(Matcher match, String url) {
            // Group 1 is the name without the leading @ or #. For @name the link becomes the
            // profile base URL followed by name.
            return match.group(1);
        }
    };

    private WikiaLinkifyHelper() {
    }

    public static void addWikiaLinks(final TextView textView, final boolean ignoreMainPage) {
        Linkify.addLinks(textView, Linkify.WEB_URLS);
        // Each call installs a new movement method with its own callback, so the latest call for a
        // view wins.
        textView.setMovementMethod(new WikiLinkMovement(new WikiLinkMovement.OnLinkClickedCallback() {
            @Override
            public void onLinkClicked(String linkUrl) {
                // ignoreMainPage is passed through unchanged to decide how the URL is opened.
                IntentUtils.startUrlActivity(textView.getContext(), linkUrl, ignoreMainPage);
            }
        }));
    }

    /**
     * Links addresses, @mentions and #hashtags of a tweet; a tap on the text outside them goes to
     * onTextClickListener.
     */
    public static void addTwitterLinks(final TextView textView, final View.OnClickListener onTextClickListener) {
        // Web addresses go first, because linking them drops every link added before.
        Linkify.addLinks(textView, Linkify.WEB_URLS);
        // A null MatchFilter links every match of the pattern.
        Linkify.addLinks(textView, TWITTER_MENTION_PATTERN, TWITTER_PROFILE_URL, null, NAME_ONLY);
        Linkify.addLinks(textView, TWITTER_HASHTAG_PATTERN, TWITTER_HASHTAG_URL, null, NAME_ONLY);

        textView.setMovementMethod(new TextLinkMovement(new TextLinkMovement.OnTextClickedCallback() {
            @Override
            public void onLinkClicked(String linkUrl) {
                // Tweet links always pass true.
                IntentUtils.startUrlActivity(textView.getContext(), linkUrl, true);
            }

            @Override
            public void onTextClicked() {
                // The listener receives the text view itself as the clicked view.
                onTextClickListener.onClick(textView);
            }
        }));
    }
}
