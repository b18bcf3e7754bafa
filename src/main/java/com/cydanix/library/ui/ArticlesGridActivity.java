/*
 * Hosts one of three article listings, chosen from the launch extras. The hot-page flag picks the
 * trending grid. Otherwise a non-empty category picks the category grid, and if there is none the
 * curated content for the section is shown. The fragment is added only on a fresh start. The
 * toolbar title is set on each resume from the first non-empty value among category name, category
 * and section.
 */
package com.cydanix.library.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.cydanix.commons.model.WikiData;
import com.cydanix.library.ui.search.SearchMenuActivity;

public class ArticlesGridActivity extends SearchMenuActivity {

    public static final String LISTING_TYPE_HOT = "hotPage";

    private WikiData wikiData;
    private String category;
    private String categoryTitle;
    private String section;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity requires extras; without them getExtras() returns null and the reads below
        // throw.
        Bundle arguments = getIntent().getExtras();

        wikiData = (WikiData) arguments.getSerializable("wikiData");
        category = arguments.getString("category");
        categoryTitle = arguments.getString("categoryName");
        section = arguments.getString("section");
        boolean isHotPage = arguments.getBoolean(LISTING_TYPE_HOT, false);

        // On recreation the restored fragment is reused, so nothing is added again.
        if (savedInstanceState == null) {
            addFragment(getFragment(isHotPage), getFragmentTag(isHotPage));
        }
    }

    /**
     * Precedence: hot page, then category, then section. For example, hotPage=false with category
     * "Heroes" yields ArticlesGridFragment even if a section is also given.
     */
    private Fragment getFragment(boolean isHotPage) {
        return isHotPage ?
                TrendingGridFragment.newInstance(wikiData)
                : !TextUtils.isEmpty(category) ?
                ArticlesGridFragment.newInstance(wikiData, category)
                : CuratedContentFragment.newInstance(wikiData, section);
    }

    /**
     * Must follow the same precedence as getFragment so each fragment gets its own tag.
     */
    private String getFragmentTag(boolean isHotPage) {
        return isHotPage ? TrendingGridFragment.TAG
                : !TextUtils.isEmpty(category) ? ArticlesGridFragment.TAG
                : CuratedContentFragment.TAG;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume. If all three values are empty, the toolbar keeps whatever title it
        // already has.
        if (!TextUtils.isEmpty(categoryTitle)) {
            getToolbar().setTitle(categoryTitle);
        } else if (!TextUtils.isEmpty(category)) {
            getToolbar().setTitle(category);
        } else if (!TextUtils.isEmpty(section)) {
            getToolbar().setTitle(section);
        }
    }

    @Override
    public String getTrackingName() {
        return "ArticlesGridActivity";
    }
}
