/*
 * A WebView, with JavaScript on and caching off, that drives an article page through its Ponto
 * JavaScript API. Changes made in the display-options and sections dialogs, and saved settings,
 * become javascript: URLs passed to loadUrl. Several of these are toggles, so running one twice
 * restores the page. addPontoCallback exposes a PontoProtocol to the page under the name
 * "PontoProtocol", and detaching from the window clears its callback. setCategoryNamespaces must
 * be called before addPontoCallback to take effect, because the protocol receives the collection
 * when it is created.
 */
package com.cydanix.library.ponto;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cydanix.api.model.Section;
import com.cydanix.api.util.Preconditions;
import com.cydanix.commons.utils.ArticleSettingsHelper;
import com.cydanix.library.dialog.DisplayOptionsDialog;
import com.cydanix.library.dialog.SectionsDialog;
import com.cydanix.library.tracker.TrackerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class PontoWebView extends WebView
        implements DisplayOptionsDialog.OnOptionsChangeListener, SectionsDialog.SectionsListener {
    private static final String JS_SET_SECTION_UNFORMATTED =
            "javascript:Ponto.request(\'{\"target\": \"Sections\", \"method\": \"open\", \"params\":\"%s\"}\');";
    /**
     * Toggles the light class on #container directly and also tells the page's Skin target to
     * toggle.
     */
    private static final String JS_TOGGLE_SKIN_MODE =
            "javascript:$(\"#container\").toggleClass('light');"
                    + "Ponto.request('{\"target\": \"Skin\", \"method\": \"toggleMode\"}');";
    private static final String JS_TOGGLE_FONT_TYPE =
            "javascript:Ponto.request('{\"target\": \"Font\", \"method\": \"toggleType\"}');";
    private static final String JS_TOGGLE_FONT_ALIGNMENT =
            "javascript:Ponto.request('{\"target\": \"Font\", \"method\": \"toggleAlignment\"}');";
    private static final String JS_SET_FONT_SIZE_UNFORMATTED =
            "javascript:Ponto.request('{\"target\": \"Font\", \"method\": \"setSize\", \"params\": %d}');";
    private static final String JS_CLOSE_MODAL =
            "javascript:Ponto.request('{\"target\": \"Modal\", \"method\": \"close\"}');";
    private static final String JS_CLOSE_GALLERY =
            "javascript:document.getElementById(\"wkMdlClo\").click()";

    private final Context context;
    private PontoProtocol pontoProtocol;
    /**
     * Used for each protocol created until setCategoryNamespaces replaces it.
     */
    private Collection<Integer> categoryNamespaces = Collections.singletonList(14);

    public PontoWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initWebViewSettings();
        // Clears the cache, disk files included, on construction. Together with LOAD_NO_CACHE,
        // pages are loaded from the network and not from the cache.
        clearCache(true);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The protocol stays registered with the WebView; only its callback is cleared, so later
        // page calls do nothing.
        if (pontoProtocol != null) {
            pontoProtocol.removeCallback();
        }
    }

    @Override
    public void onCancelChanges(final ArticleSettingsHelper settingsHelper) {
        if (settingsHelper.hasSkinModeChanged()) {
            toggleSkinMode();
        }

        if (settingsHelper.hasFontTypeChanged()) {
            toggleFontType();
        }

        if (settingsHelper.hasFontSizeChanged()) {
            setFontSize(settingsHelper.getOriginalFontSize());
        }

        if (settingsHelper.hasAlignmentChanged()) {
            toggleFontAlignment();
        }
    }

    @Override
    public void onChangeFontSize(final int fontSize) {
        setFontSize(fontSize);
    }

    @Override
    public void onToggleFont() {
        toggleFontType();
    }

    @Override
    public void onToggleFontAlignment() {
        toggleFontAlignment();
    }

    @Override
    public void onToggleSkinMode() {
        toggleSkinMode();
    }

    public void addPontoCallback(final PontoCallback pontoCallback) {
        // Each call creates a new protocol with the current namespaces and registers it under the
        // same JavaScript name.
        this.pontoProtocol = new PontoProtocol(pontoCallback, categoryNamespaces);
        addJavascriptInterface(pontoProtocol, "PontoProtocol");
    }

    @Override
    public void onSectionSelected(final String sectionId) {
        // The sections modal is closed before jumping to the chosen section.
        loadUrl(JS_CLOSE_MODAL);
        setSection(sectionId);
    }

    public void displayOptionsDialog(final Window window, final String webTitle) {
        TrackerUtil.articleDisplayOptions(webTitle);
        new DisplayOptionsDialog(context, window, this).show();
    }

    public void displaySectionsDialog(final List<Section> sectionList) {
        new SectionsDialog(context, sectionList, this).show();
    }

    public void refreshSavedSettings() {
        // Font size is always set, but each toggle runs only if it is saved as toggled. Calling
        // this twice on one page flips those toggles back, because a toggle is not idempotent.
        final ArticleSettingsHelper settingsHelper = new ArticleSettingsHelper(context);
        setFontSize(settingsHelper.getCurrentFontSize());

        if (settingsHelper.isFontTypeToggled()) {
            toggleFontType();
        }

        if (settingsHelper.isAlignmentToggled()) {
            toggleFontAlignment();
        }

        if (settingsHelper.isSkinModeToggled()) {
            toggleSkinMode();
        }
    }

    public void setSection(final String sectionName) {
        loadUrl(String.format(JS_SET_SECTION_UNFORMATTED, toJsStringContent(sectionName)));
    }

    private static String toJsStringContent(final String value) {
        final String json = JSONObject.quote(value);
        final StringBuilder builder = new StringBuilder();
        for (int i = 1; i < json.length() - 1; i++) {
            final char c = json.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '_' || c == '-' || c == '.') {
                builder.append(c);
            } else {
                builder.append(String.format("\\u%04x", (int) c));
            }
        }
        return builder.toString();
    }

    public void setCategoryNamespaces(Collection<Integer> categoryNamespaces) {
        this.categoryNamespaces = Preconditions.checkNotEmpty(categoryNamespaces);
    }

    private void initWebViewSettings() {
        final WebSettings webSettings = getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);

        // setWebContentsDebuggingEnabled exists only from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setContentsDebugging();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setContentsDebugging() {
        // Remote debugging is enabled only when the app is built debuggable. The setting is
        // static, so it applies to every WebView in the process.
        if (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    private void setFontSize(final int fontSize) {
        // %d inserts the size as a bare JSON number; 16 gives "params": 16.
        loadUrl(String.format(JS_SET_FONT_SIZE_UNFORMATTED, fontSize));
    }

    private void toggleFontType() {
        loadUrl(JS_TOGGLE_FONT_TYPE);
    }

    private void toggleFontAlignment() {
        loadUrl(JS_TOGGLE_FONT_ALIGNMENT);
    }

    private void toggleSkinMode() {
        loadUrl(JS_TOGGLE_SKIN_MODE);
    }

    public void closeGallery() {
        // Closes the gallery by clicking the page's close element, not through a Ponto request.
        loadUrl(JS_CLOSE_GALLERY);
    }
}
