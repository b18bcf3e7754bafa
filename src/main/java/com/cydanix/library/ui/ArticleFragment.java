/*
 * Builds a WebFragment aimed at the article's browser address, plus an anchor for the asked
 * section, and stores the WikiData in the same argument bundle. The view is padded below the
 * toolbar, and back presses are consumed while the web view still has history.
 */
package com.cydanix.library.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.ui.webfragment.WebFragment;
import com.cydanix.library.util.IntentActions;
import com.cydanix.library.util.Utils;

/**
 * The full article: the wiki's own page of the article in a web view, scrolled to the asked
 * section. Back walks the pages opened from it before it leaves the article.
 */
public class ArticleFragment extends WebFragment implements OnBackPressedCallback {

    private static final String KEY_WIKI_DATA = "wikiData";

    /**
     * wikiData is required; the label becomes the screen's title.
     */
    public static ArticleFragment newInstance(WikiData wikiData, String title, String sectionId, String label) {
        // The wiki's address of the article, as a browser would open it.
        String url = IntentActions.getArticleBrowserIntent(Preconditions.checkNotNull(wikiData).getDomain(), title)
                .getDataString();
        if (!Strings.isNullOrEmpty(sectionId)) {
            // Spaces in the anchor become underscores, so the section "Early life" gives
            // "#Early_life".
            url += "#" + sectionId.replace(' ', '_');
        }
        // The web fragment's own arguments (address and title), with the wiki beside them.
        final Bundle arguments = WebFragment.newInstance(url, label, false).getArguments();
        // Stored under "wikiData", the same key RandomFragment uses for its arguments.
        arguments.putSerializable(KEY_WIKI_DATA, wikiData);

        final ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The article screen's toolbar lies over its content, so the page starts below it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setPadding(0, Utils.getToolbarHeight(getContext()), 0, 0);
    }

    @Override
    public boolean handleOnBackPressed() {
        // Returns false once the web view has no history left, so the activity handles the press
        // and leaves the article.
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}
