/*
 * Handles "web/<address>" push strings by opening the address in a web view. isPushAction requires
 * the prefix pattern to match and the remainder to match Patterns.WEB_URL in full.
 * getPushActivityIntent repeats both matches, takes the matched address and adds an http scheme
 * through UrlUtil before building the intent.
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.cydanix.api.Patterns;
import com.cydanix.api.util.UrlUtil;
import com.cydanix.commons.utils.IntentUtils;
import com.cydanix.singlewikia.util.PatternUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebAction extends PushAction {
    private static final int GROUP_URL = 1;
    private static final Pattern ACTION_PATTERN = Pattern.compile("web/(.+)");

    @Override
    public boolean isPushAction(@NonNull final String actionUrl) {
        final Matcher actionMatcher = ACTION_PATTERN.matcher(actionUrl);
        if (actionMatcher.matches()) {
            final String actionMatch = actionMatcher.group(GROUP_URL);
            // matches() requires the whole remainder to be a single URL, so "web/example.com
            // extra" is rejected.
            return Patterns.WEB_URL.matcher(actionMatch).matches();
        }

        return false;
    }

    @Override
    public Intent getPushActivityIntent(@NonNull final Context context,
                                        @NonNull final String executableString) {

        final String actionString = PatternUtil.checkMatcher(ACTION_PATTERN.matcher(executableString)).group(GROUP_URL);
        final Matcher addressMatcher = PatternUtil.checkMatcher(Patterns.WEB_URL.matcher(actionString));
        // group() with no index is the whole matched text, which here is all of actionString.
        final String url = UrlUtil.addHttpScheme(addressMatcher.group());

        return IntentUtils.getWebViewIntent(context, url, false);
    }

    @Override
    public String getType() {
        return "externalsite";
    }
}
