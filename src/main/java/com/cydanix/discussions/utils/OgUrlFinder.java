/*
 * Decides whether an edit to text has just completed a web address, and returns that address.
 * UrlFinder reads the URLSpan spans already attached to the text, together with each span's end
 * offset. The paste and typing methods compare those end offsets with the edit their arguments
 * describe. A span counts only if its address also fully matches Patterns.WEB_URL. Text without
 * URLSpan spans never yields an address.
 */
package com.cydanix.discussions.utils;

import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;

import com.cydanix.api.Patterns;

import java.util.ArrayList;
import java.util.List;

public class OgUrlFinder {

    private final UrlFinder urlFinder;

    public OgUrlFinder() {
        this.urlFinder = new UrlFinder();
    }

    @VisibleForTesting
    OgUrlFinder(UrlFinder urlFinder) {
        this.urlFinder = urlFinder;
    }

    @Nullable
    public String findUrlForPastedText(CharSequence text, int pasteEnd) {
        // The link must end exactly where the paste ended. A paste ending at offset 16 matches a
        // span whose end is 16, and the first such span wins.
        for (Url url : urlFinder.findUrls(text)) {
            if (url.getUrlEnd() == pasteEnd && Patterns.WEB_URL.matcher(url.getUrl()).matches()) {
                return url.getUrl();
            }
        }

        return null;
    }

    @Nullable
    public String findUrlForEnteredText(CharSequence text, int start, int before, int count) {
        for (Url url : urlFinder.findUrls(text)) {
            boolean hasEnteredUrl;

            // A net gain of one character is treated as typing. newWordEnds is the index of that
            // character. For a link spanning 8 to 20 followed by a space typed at 20, start is 20
            // and count is 1. The span end of 20 then equals newWordEnds, and the character there
            // is whitespace, so the link counts as entered.
            if (count - before == 1) {
                int newWordEnds = start + count - 1;
                boolean isSpace = Character.isWhitespace(text.charAt(newWordEnds));
                boolean urlEnded = url.getUrlEnd() == newWordEnds;

                hasEnteredUrl = urlEnded && isSpace;
            } else {
                // For larger insertions the span must end strictly inside the inserted range. With
                // start 5 and count 30, a span ending at 20 gives 15, which lies between 0 and 30,
                // so it matches. A span ending at 5 or at 35 does not.
                hasEnteredUrl = url.getUrlEnd() - start > 0 && url.getUrlEnd() - start < count;
            }

            if (hasEnteredUrl && Patterns.WEB_URL.matcher(url.getUrl()).matches()) {
                return url.getUrl();
            }
        }

        return null;
    }

    @VisibleForTesting
    static class UrlFinder {
        public List<Url> findUrls(CharSequence text) {
            // Copying into a SpannableStringBuilder allows spans to be queried on any
            // CharSequence. Plain text without spans gives an empty list.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
            URLSpan[] spans = stringBuilder.getSpans(0, stringBuilder.length(), URLSpan.class);
            List<Url> urls = new ArrayList<>();

            for (URLSpan urlSpan : spans) {
                // Only the end offset is kept, because both find methods compare nothing else.
                urls.add(new Url(urlSpan.getURL(), stringBuilder.getSpanEnd(urlSpan)));
            }

            return urls;
        }
    }

    @VisibleForTesting
    static class Url {
        private final String url;
        private final int urlEnd;

        public Url(String url, int urlEnd) {
            this.url = url;
            this.urlEnd = urlEnd;
        }

        public String getUrl() {
            return url;
        }

        public int getUrlEnd() {
            return urlEnd;
        }
    }
}
