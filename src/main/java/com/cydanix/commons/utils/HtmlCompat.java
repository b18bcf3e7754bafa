/*
 * Converts HTML to a Spanned, choosing the Html.fromHtml overload by API level so legacy parsing
 * applies on every version.
 */
package com.cydanix.commons.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class HtmlCompat {
    private HtmlCompat() {

    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String text) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
            Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(text);
    }
}
