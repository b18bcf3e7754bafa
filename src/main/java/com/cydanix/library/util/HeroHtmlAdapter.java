/*
 * Builds the article page shown in the web view by loading one HTML template from raw resources
 * and filling its three placeholders. processHtml is the single entry point. It fetches the
 * template, which is read once and cached on this instance, then substitutes the spacer, the
 * preview image tag and the article HTML, in that order. ignoreHtmlSpacer must be called before
 * processHtml for the spacer to be left out, and nothing turns the spacer back on for the same
 * instance.
 */
package com.cydanix.library.util;

import android.content.res.Resources;

import com.google.common.base.Strings;
import com.google.common.io.CharStreams;
import com.cydanix.library.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Puts an article's HTML into the lite article page (raw/lite_article_template): its styles, the
 * Ponto script that the web view and the page talk through, and above the text a spacer as high
 * as the hero image window that may lie over the page, and the article's preview image when it is
 * kept on the device.
 */
public class HeroHtmlAdapter {

    private static final String PLACEHOLDER_SPACER = "{{hero_spacer}}";
    private static final String PLACEHOLDER_PREVIEW = "{{hero_preview}}";
    private static final String PLACEHOLDER_CONTENT = "{{article_content}}";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Resources resources;

    private String template;
    private boolean ignoreSpacer;

    public HeroHtmlAdapter(Resources resources) {
        this.resources = resources;
    }

    /**
     * No hero window lies over the page, so the text starts at the top.
     */
    public void ignoreHtmlSpacer() {
        ignoreSpacer = true;
    }

    /**
     * @param previewFileName name of the article's preview image among the app's files, or null
     * @param showPreview     whether the preview image goes above the text
     * @param filesDir        the app's files directory, where the preview image is kept
     * @return the whole page, ready for the web view
     */
    @NotNull
    public String processHtml(@Nullable String html, @Nullable String previewFileName, boolean showPreview,
                              @NotNull String filesDir) {
        // The article body is substituted last, so placeholder text that appears inside the
        // article is left as it is instead of being replaced by the spacer or the preview.
        return getTemplate()
                .replace(PLACEHOLDER_SPACER, getSpacer())
                .replace(PLACEHOLDER_PREVIEW, getPreview(previewFileName, showPreview, filesDir))
                .replace(PLACEHOLDER_CONTENT, Strings.nullToEmpty(html));
    }

    private String getSpacer() {
        if (ignoreSpacer) {
            return "";
        }
        // The page measures in CSS pixels, which are density independent pixels.
        final float density = resources.getDisplayMetrics().density;
        // getDimension returns device pixels, so dividing by density gives CSS pixels; for
        // example, a 200dp height at density 2.0 is 400px, and 400 / 2.0 rounds to 200.
        final int height = Math.round(resources.getDimension(R.dimen.hero_image_height) / density);
        return "<div id=\"hero-spacer\" style=\"height:" + height + "px\"></div>";
    }

    private String getPreview(@Nullable String previewFileName, boolean showPreview, String filesDir) {
        // With no file name, or with the preview turned off, the placeholder becomes empty. The
        // same happens below when the file is missing, so the page never points at an absent
        // image.
        if (!showPreview || Strings.isNullOrEmpty(previewFileName)) {
            return "";
        }
        final File preview = new File(filesDir, previewFileName);
        if (!preview.isFile()) {
            return "";
        }
        // The absolute path is escaped so that a quote or ampersand in it cannot end the src
        // attribute early.
        return "<img id=\"hero-preview\" alt=\"\" src=\"file://" + escapeAttribute(preview.getAbsolutePath()) + "\">";
    }

    private String getTemplate() {
        if (template == null) {
            // A missing template resource makes openRawResource throw. A read error becomes an
            // IllegalStateException, and the stream is closed either way.
            final InputStream stream = resources.openRawResource(R.raw.lite_article_template);
            try {
                template = CharStreams.toString(new InputStreamReader(stream, UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read the article template", e);
            } finally {
                try {
                    stream.close();
                } catch (IOException ignored) {
                    // nothing left to read
                }
            }
        }
        return template;
    }

    private static String escapeAttribute(String value) {
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
