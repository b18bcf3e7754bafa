package com.cydanix.singlewikia.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.recycler.adapter.Adapter;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.IntentActions;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.search.adapter.HistoryItemManager;
import com.cydanix.singlewikia.search.adapter.SearchItemDecoration;
import com.cydanix.singlewikia.search.adapter.SuggestionItemManager;
import com.cydanix.singlewikia.search.adapter.TopPageItemManager;
import com.cydanix.singlewikia.search.adapter.TopPagesHeaderItemManager;
import com.cydanix.singlewikia.search.di.NewSearchFragmentComponent;
import com.cydanix.singlewikia.search.tracking.ArticleIntentData;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * A search field over a list that shows the recent history and top pages while the field is
 * empty and the suggestions for its text otherwise; a tapped row opens its article.
 */
public class SearchFragment extends Fragment {
    public static final String TAG = SearchFragment.class.getSimpleName();

    private static final String TRACKING_CONTEXT = "search";

    @Inject
    SearchPresenter presenter;

    private final CompositeSubscription subscription = new CompositeSubscription();

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is used from onViewCreated on, so injection happens here.
        onCreateComponent();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final EditText searchInput = (EditText) view.findViewById(R.id.search_input);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SearchItemDecoration(getContext()));
        final Adapter adapter = createAdapter();
        recyclerView.setAdapter(adapter);

        subscription.addAll(
                presenter.adapterItemsObservable().subscribe(adapter),
                presenter.openArticleObservable().subscribe(openArticle()),
                RxTextView.textChanges(searchInput)
                        .map(RxFunctions.charSeqToString())
                        .subscribe(presenter.queryObserver()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() keeps the composite usable for the subscriptions of a recreated view.
        subscription.clear();
    }

    private Adapter createAdapter() {
        // All clickable rows report to the same presenter observer; the row kind travels in the
        // click info.
        return new Adapter(ImmutableList.of(
                new HistoryItemManager(presenter.itemClickObserver()),
                new TopPagesHeaderItemManager(),
                new TopPageItemManager(presenter.itemClickObserver()),
                new SuggestionItemManager(presenter.itemClickObserver())));
    }

    private Action1<ArticleIntentData> openArticle() {
        return new Action1<ArticleIntentData>() {
            @Override
            public void call(ArticleIntentData articleIntentData) {
                trackClick(articleIntentData);
                startActivity(IntentActions.getArticleIntent(getActivity(), articleIntentData.getWikiData(),
                        articleIntentData.getTitle()));
            }
        };
    }

    private void trackClick(ArticleIntentData data) {
        final WikiData wikiData = data.getWikiData();
        final String domain = Strings.nullToEmpty(wikiData == null ? null : wikiData.getDomain());
        final String title = Strings.nullToEmpty(data.getTitle());
        switch (data.getType()) {
            case HISTORY:
                TrackerUtil.historySearchTapped(TRACKING_CONTEXT, data.getPosition(), domain, title);
                break;
            case TOP_ARTICLES:
                TrackerUtil.trendingSearchTapped(TRACKING_CONTEXT, data.getPosition(), domain, title);
                break;
            case SUGGESTIONS:
                TrackerUtil.suggestionSearchTapped(TRACKING_CONTEXT, data.getPosition(), domain, title);
                break;
            default:
                throw new IllegalArgumentException("Unsupported search type " + data.getType());
        }
    }

    private void onCreateComponent() {
        // The builder registered for this fragment class in the app's fragment binding module.
        ((NewSearchFragmentComponent.Builder) SingleWikiaApplication.get(getContext())
                .getFragmentComponentBuilder(SearchFragment.class))
                .module(new NewSearchFragmentComponent.NewSearchFragmentModule(this))
                .build()
                .injectMembers(this);
    }
}
