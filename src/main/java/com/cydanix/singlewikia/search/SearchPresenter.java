package com.cydanix.singlewikia.search;

import com.google.common.base.Objects;
import com.cydanix.api.adapter.AdapterItem;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.singlewikia.search.model.SuggestionResult;
import com.cydanix.singlewikia.search.tracking.ArticleIntentData;
import com.cydanix.singlewikia.search.tracking.SearchClickInfo;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * Drives the search screen: with nothing typed it shows the landing rows (history and top pages),
 * otherwise the suggestions for the typed text; a tapped row becomes the article to open.
 */
public class SearchPresenter {
    private final SearchLandingAdapterItemProvider landingItemProvider;
    private final SuggestionAdapterItemProvider suggestionItemProvider;
    private final ArticleHistoryStorage articleHistoryStorage;
    private final SchedulerProvider schedulerProvider;
    private final WikiData wikiData;

    /**
     * Holds the last text typed, so a recreated view gets the rows of the same query again.
     */
    private final BehaviorSubject<String> querySubject = BehaviorSubject.create("");
    private final PublishSubject<SearchClickInfo> itemClickSubject = PublishSubject.create();

    public SearchPresenter(SearchLandingAdapterItemProvider landingItemProvider,
                           SuggestionAdapterItemProvider suggestionItemProvider,
                           ArticleHistoryStorage articleHistoryStorage,
                           SchedulerProvider schedulerProvider,
                           WikiData wikiData) {
        this.landingItemProvider = landingItemProvider;
        this.suggestionItemProvider = suggestionItemProvider;
        this.articleHistoryStorage = articleHistoryStorage;
        this.schedulerProvider = schedulerProvider;
        this.wikiData = wikiData;
    }

    /**
     * The text of the search field, on every change.
     */
    public Observer<String> queryObserver() {
        return querySubject;
    }

    /**
     * Taps on history, top page and suggestion rows.
     */
    public Observer<SearchClickInfo> itemClickObserver() {
        return itemClickSubject;
    }

    /**
     * Rows to show, delivered on the main scheduler. The text in the field is shown at once, later
     * typing only after a pause, so not every keystroke costs a call. Suggestions that arrive for
     * a query that is no longer in the field are dropped.
     */
    public Observable<List<AdapterItem>> adapterItemsObservable() {
        final Observable<String> queries = querySubject
                .map(RxFunctions.trim())
                .distinctUntilChanged();

        return RxFunctions.debounceAfterFirstItem(queries)
                .distinctUntilChanged()
                .switchMap(new Func1<String, Observable<List<AdapterItem>>>() {
                    @Override
                    public Observable<List<AdapterItem>> call(String query) {
                        return query.isEmpty()
                                ? landingItemProvider.landingItemsObservable()
                                : suggestionItems(query);
                    }
                })
                .observeOn(schedulerProvider.main());
    }

    /**
     * The article to open for each tapped row; the title is put in the history as it is opened.
     */
    public Observable<ArticleIntentData> openArticleObservable() {
        return itemClickSubject
                .map(new Func1<SearchClickInfo, ArticleIntentData>() {
                    @Override
                    public ArticleIntentData call(SearchClickInfo clickInfo) {
                        return new ArticleIntentData(wikiData, clickInfo.getTitle(), clickInfo.getType(),
                                clickInfo.getPosition());
                    }
                })
                .doOnNext(new Action1<ArticleIntentData>() {
                    @Override
                    public void call(ArticleIntentData articleIntentData) {
                        articleHistoryStorage.addArticle(articleIntentData.getTitle());
                    }
                });
    }

    private Observable<List<AdapterItem>> suggestionItems(String query) {
        return suggestionItemProvider.suggestionsObservable(query)
                .filter(new Func1<SuggestionResult, Boolean>() {
                    @Override
                    public Boolean call(SuggestionResult result) {
                        return Objects.equal(result.getQuery(), RxFunctions.trim().call(querySubject.getValue()));
                    }
                })
                .map(new Func1<SuggestionResult, List<AdapterItem>>() {
                    @Override
                    public List<AdapterItem> call(SuggestionResult result) {
                        return result.getSuggestions();
                    }
                });
    }
}
