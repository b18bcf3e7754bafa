/*
 * Shows the curated content grid for one wiki inside the wiki module. The wiki data is stored in
 * the arguments under "wikiData". The fragment supplies the layout, tracking context and ads
 * provider to CuratedContentFragment and turns off nested scrolling on its RecyclerView.
 */
package com.cydanix.singlewikia.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.google.common.base.Preconditions;
import com.cydanix.commons.ads.AdsProvider;
import com.cydanix.commons.ads.AdsProviderFactory;
import com.cydanix.commons.model.WikiData;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.ui.CuratedContentFragment;
import com.cydanix.singlewikia.R;

public class WikiCuratedContentFragment extends CuratedContentFragment {

    public static final String TAG = WikiCuratedContentFragment.class.getSimpleName();

    public static WikiCuratedContentFragment newInstance(@NonNull WikiData wikiData) {
        WikiCuratedContentFragment fragment = new WikiCuratedContentFragment();

        Bundle args = new Bundle();
        // checkNotNull throws NullPointerException for a null wikiData.
        args.putSerializable("wikiData", Preconditions.checkNotNull(wikiData));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wiki_curated_content_grid;
    }

    @Override
    protected String getTrackingContext() {
        return TrackerUtil.CONTEXT_WIKI_MODULE;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Turning this off keeps the grid from taking part in nested scrolling with an enclosing
        // scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected AdsProvider getAdsProvider() {
        // The ads provider comes from the factory for the current context.
        return AdsProviderFactory.getWikiCuratedContentAdsProvider(getContext());
    }
}
