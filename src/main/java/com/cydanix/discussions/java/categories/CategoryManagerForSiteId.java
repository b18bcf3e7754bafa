/*
 * Keeps one site's category list and category selection in Rx subjects and derives the streams the
 * UI reads from them. The constructor does all the wiring. A site id stream (the initial id plus
 * each refresh) reads stored categories and pushes them into the list subject. When the stored
 * copy is older than the update interval, it also starts a network fetch; fetched lists go into
 * the same subject and back into storage. The selection is read from storage until one exists,
 * then changes by whole-set replacement, single-id toggles or thread creation, and every change is
 * saved.
 */
package com.cydanix.discussions.java.categories;

import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.model.discussion.DefaultCategory;
import com.cydanix.api.rx.FilterWithObservableOperator;
import com.cydanix.api.rx.IgnoreErrorOperator;
import com.cydanix.api.rx.IgnoreOnComplete;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

class CategoryManagerForSiteId {

    /**
     * Starts from CachedCategories.EMPTY_CATEGORIES, so getValue() in isCategorySelected and the
     * derived streams always has a list to read.
     */
    private final BehaviorSubject<CachedCategories> categoryItemsSubject = BehaviorSubject.create(CachedCategories.EMPTY_CATEGORIES);
    private final BehaviorSubject<Boolean> categoriesVisibilitySubject = BehaviorSubject.create(false);
    /**
     * Has no initial value: getValue() returns null until storage or the user supplies a
     * selection, and the combineLatest streams over it stay silent until then.
     */
    private final BehaviorSubject<Set<String>> selectedCategoryIdsSubject = BehaviorSubject.create();
    private final PublishSubject<String> selectionChangedSubject = PublishSubject.create();
    private final PublishSubject<String> threadCreatedWithCategoryIdSubject = PublishSubject.create();
    /**
     * Carries refresh requests only; the initial load is added separately with startWith.
     */
    private final PublishSubject<String> siteIdsSubject = PublishSubject.create();

    private final String siteId;

    public CategoryManagerForSiteId(@NotNull String siteId,
                                    @NotNull final CategoryStorage categoryStorage, final long updateIntervalMillis,
                                    @NotNull final CategoryListObservableFactory categoryListObservableFactory,
                                    @NotNull Scheduler ioScheduler, @NotNull Scheduler mainThreadScheduler) {

        checkNotNull(categoryStorage);
        checkNotNull(categoryListObservableFactory);

        checkState(updateIntervalMillis >= 0);

        checkNotNull(ioScheduler);
        checkNotNull(mainThreadScheduler);

        this.siteId = checkNotNull(siteId);

        // Every candidate list, whether from storage or the network, passes through this subject,
        // so one timestamp check decides what reaches categoryItemsSubject.
        final PublishSubject<CachedCategories> loadedCategoryItemsSubject = PublishSubject.create();
        loadedCategoryItemsSubject
                .lift(new FilterWithObservableOperator<>(categoryItemsSubject,
                        new Func2<CachedCategories, CachedCategories, Boolean>() {
                            @Override
                            public Boolean call(CachedCategories newCategories, CachedCategories previousCategories) {
                                // Keeps a list only if it is not older than the current one. For
                                // example, if a fetch stamped 5000 has already landed, a slower
                                // cache read stamped 1000 is dropped because 1000 >= 5000 is
                                // false. Equal stamps pass, so re-reading the same stored copy is
                                // allowed.
                                return newCategories.getLastUpdateTime() >= previousCategories.getLastUpdateTime();
                            }
                        }))
                .observeOn(mainThreadScheduler)
                .subscribe(categoryItemsSubject);

        Observable<CachedCategories> loadCategoriesFromCacheObservable = siteIdsSubject
                .startWith(siteId)
                .lift(new IgnoreOnComplete<String>())
                .map(new Func1<String, CachedCategories>() {
                    @Override
                    public CachedCategories call(String siteId) {
                        return categoryStorage.loadCategories(siteId);
                    }
                })
                .subscribeOn(ioScheduler)
                .cache();

        loadCategoriesFromCacheObservable
                .subscribe(loadedCategoryItemsSubject);

        loadCategoriesFromCacheObservable
                .filter(new Func1<CachedCategories, Boolean>() {
                    @Override
                    public Boolean call(CachedCategories categories) {
                        long lastUpdateTime = categories.getLastUpdateTime();
                        // With a 60000 ms interval, a copy saved 90000 ms ago passes and is
                        // fetched again, while one saved 30000 ms ago does not. A copy stamped 0
                        // passes whenever the clock exceeds the interval.
                        return System.currentTimeMillis() - lastUpdateTime > updateIntervalMillis;
                    }
                })
                .switchMap(new Func1<CachedCategories, Observable<CachedCategories>>() {
                    @Override
                    public Observable<CachedCategories> call(CachedCategories categories) {
                        return categoryListObservableFactory.getCategoriesObservable(siteId)
                                .map(new Func1<List<Category>, CachedCategories>() {
                                    @Override
                                    public CachedCategories call(List<Category> categories) {
                                        long updateTime = getLastUpdateTime(categories);
                                        return new CachedCategories(categories, updateTime);
                                    }
                                })
                                .doOnNext(new Action1<CachedCategories>() {
                                    @Override
                                    public void call(CachedCategories cachedCategories) {
                                        // Feeds the fetched list into the timestamp filter before
                                        // it is saved, so subscribers see it without waiting for
                                        // storage.
                                        loadedCategoryItemsSubject.onNext(cachedCategories);
                                    }
                                })
                                .subscribeOn(ioScheduler)
                                .onErrorResumeNext(Observable.<CachedCategories>empty());
                    }
                })
                .lift(new IgnoreErrorOperator<CachedCategories>())
                .share()
                .observeOn(ioScheduler)
                .subscribe(new Action1<CachedCategories>() {
                    @Override
                    public void call(CachedCategories cachedCategories) {
                        // Only network results reach this point; lists read from storage are
                        // filtered out above and never rewritten.
                        categoryStorage.saveCategories(siteId, cachedCategories);
                    }
                });

        // display categories if there are more than 1 categories
        // ignore category list if there's only default category in the list
        categoryItemsSubject
                .map(new Func1<CachedCategories, Boolean>() {
                    @Override
                    public Boolean call(CachedCategories cachedCategories) {
                        // distinctUntilChanged below forwards only flips, so a refresh that keeps
                        // the list size above one sends nothing new.
                        return cachedCategories
                                .getCategories()
                                .size() > 1;
                    }
                })
                .distinctUntilChanged()
                .subscribe(categoriesVisibilitySubject);

        // for each site id read set of selected categories
        siteIdsSubject
                .startWith(siteId)
                .lift(new IgnoreOnComplete<String>())
                .map(new Func1<String, Set<String>>() {
                    @Override
                    public Set<String> call(String siteId) {
                        return categoryStorage.loadSelectedCategoryIds(siteId);
                    }
                })
                .subscribeOn(ioScheduler)
                .filter(new Func1<Set<String>, Boolean>() {
                    @Override
                    public Boolean call(Set<String> selectedCategories) {
                        // update selected categories only if they haven't
                        // already been updated (by the user handling the screen)
                        return selectedCategoryIdsSubject.getValue() == null;
                    }
                })
                .observeOn(mainThreadScheduler)
                .subscribe(selectedCategoryIdsSubject);

        // if there's selected category ids subject modified (by user or by reading from storage)
        // save modified selected categories set to storage under proper site id key
        // that way it will be restored on next read
        selectedCategoryIdsSubject
                .observeOn(ioScheduler)
                .subscribe(new Action1<Set<String>>() {
                    @Override
                    public void call(Set<String> selectedCategoryIds) {
                        categoryStorage.saveSelectedCategoryIds(siteId, selectedCategoryIds);
                    }
                });

        // toggle category id when user toggles single category
        selectionChangedSubject
                .map(new Func1<String, Set<String>>() {
                    @Override
                    public Set<String> call(String categoryId) {
                        // Copies the current set so the set already emitted to subscribers is not
                        // mutated. For example, {a, b} toggled with b becomes {a}, and toggled
                        // with c becomes {a, b, c}.
                        Set<String> updatedCategories = new HashSet<>(selectedCategoryIdsSubject.getValue());
                        if (updatedCategories.contains(categoryId)) {
                            updatedCategories.remove(categoryId);
                        } else {
                            updatedCategories.add(categoryId);
                        }
                        return updatedCategories;
                    }
                })
                .subscribe(selectedCategoryIdsSubject);

        threadCreatedWithCategoryIdSubject
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String createdCategoryId) {
                        // With selection {a}, a thread created in b clears the selection to the
                        // empty set, while a thread created in a keeps it.
                        if (!isCategorySelected(createdCategoryId)) {
                            clearSelectedCategories();
                        }
                    }
                });
    }

    private long getLastUpdateTime(List<Category> categories) {
        // do not cache default category
        if (categories.size() == 1 && categories.get(0) instanceof DefaultCategory) {
            // A zero stamp makes the saved default-only list count as stale on every load, so it
            // is fetched again.
            return 0;
        }
        // Any other list is stamped with the current time, which the staleness check and the
        // timestamp filter compare against.
        return System.currentTimeMillis();
    }

    private boolean isCategorySelected(String createdCategoryId) {
        // Reads the current selection; when no selection exists yet, nothing is selected.
        Set<String> selectedCategoryIds = selectedCategoryIdsSubject.getValue();
        if (selectedCategoryIds == null) {
            return false;
        }
        // The id must be both selected and present in the current list; a selected id whose
        // category is no longer listed counts as not selected.
        for (Category category : categoryItemsSubject.getValue().getCategories()) {
            if (selectedCategoryIds.contains(category.getId()) && category.getId().equals(createdCategoryId)) {
                return true;
            }
        }
        return false;
    }

    private void clearSelectedCategories() {
        selectedCategoryIdsSubject.onNext(new HashSet<String>());
    }

    public Observable<List<Category>> categoryListObservable() {
        return categoryItemsSubject
                .map(new Func1<CachedCategories, List<Category>>() {
                    @Override
                    public List<Category> call(CachedCategories cachedCategories) {
                        return cachedCategories.getCategories();
                    }
                })
                .filter(new Func1<List<Category>, Boolean>() {
                    @Override
                    public Boolean call(List<Category> categories) {
                        // Empty lists are suppressed; with no distinctUntilChanged, an equal list
                        // from a refresh is emitted again.
                        return !categories.isEmpty();
                    }
                });
    }

    public Observable<Integer> categoryListSizeObservable() {
        return categoryItemsSubject
                .map(new Func1<CachedCategories, Integer>() {
                    @Override
                    public Integer call(CachedCategories cachedCategories) {
                        // Unlike categoryListObservable, this also reports empty lists, as 0.
                        return cachedCategories.getCategories().size();
                    }
                });
    }

    public Observable<List<CategoryItem>> categoryListWithSelectionObservable() {
        // Emits nothing until a selection exists, then rebuilds every row whenever either the list
        // or the selection changes.
        return Observable
                .combineLatest(categoryItemsSubject, selectedCategoryIdsSubject,
                        new Func2<CachedCategories, Set<String>, List<CategoryItem>>() {
                            @Override
                            public List<CategoryItem> call(CachedCategories cachedCategories, Set<String> selectedCategoryIds) {
                                List<CategoryItem> items = new ArrayList<>();
                                for (Category category : cachedCategories.getCategories()) {
                                    // Selected ids missing from the list are ignored; for example,
                                    // list [a, b] with selection {b, x} gives row a unselected and
                                    // row b selected.
                                    boolean isSelected = selectedCategoryIds.contains(category.getId());
                                    items.add(new CategoryItem(category, isSelected));
                                }
                                return items;
                            }
                        })
                .filter(new Func1<List<CategoryItem>, Boolean>() {
                    @Override
                    public Boolean call(List<CategoryItem> categoryItems) {
                        return !categoryItems.isEmpty();
                    }
                })
                .distinctUntilChanged();
    }

    public Observable<Boolean> categoriesVisibilityObservable() {
        return categoriesVisibilitySubject;
    }

    public boolean shouldDisplayCategories() {
        Boolean displayVisibility = categoriesVisibilitySubject.getValue();
        // A snapshot read that returns false if no value is present.
        return displayVisibility != null ? displayVisibility : false;
    }

    public Observable<Integer> selectedCategoriesCountObservable() {
        return Observable
                .combineLatest(selectedCategoryIdsSubject, categoryItemsSubject,
                        new Func2<Set<String>, CachedCategories, Integer>() {
                            @Override
                            public Integer call(Set<String> selectedCategoryIds, CachedCategories cachedCategories) {
                                int selectedCategoriesCount = 0;
                                // Counts only selected ids that exist in the list; for example,
                                // selection {a, x} with list [a, b] gives 1.
                                for (Category category : cachedCategories.getCategories()) {
                                    if (selectedCategoryIds.contains(category.getId())) {
                                        selectedCategoriesCount++;
                                    }
                                }
                                return selectedCategoriesCount;
                            }
                        })
                .distinctUntilChanged();
    }

    public Observable<Set<Category>> selectedCategoriesObservable() {
        // The startWith below gives subscribers a value before the selection loads, and
        // distinctUntilChanged then drops a computed empty set equal to it.
        return Observable
                .combineLatest(categoryItemsSubject, selectedCategoryIdsSubject,
                        new Func2<CachedCategories, Set<String>, Set<Category>>() {
                            @Override
                            public Set<Category> call(CachedCategories cachedCategories, Set<String> selectedCategoryIds) {
                                // An empty list yields an empty set even when ids are selected.
                                if (cachedCategories.getCategories().isEmpty()) {
                                    return Collections.emptySet();
                                } else {
                                    Set<Category> selectedCategories = new HashSet<>();
                                    for (Category category : cachedCategories.getCategories()) {
                                        if (selectedCategoryIds.contains(category.getId())) {
                                            selectedCategories.add(category);
                                        }
                                    }
                                    return selectedCategories;
                                }
                            }
                        })
                // start with no categories selected
                .startWith(Collections.<Category>emptySet())
                .distinctUntilChanged();
    }

    /**
     * Hands out the subject itself, so each value sent replaces the whole selection and is saved.
     */
    public Observer<Set<String>> changeSelectedCategoryIdsObserver() {
        return selectedCategoryIdsSubject;
    }

    /**
     * Each id sent here toggles that id in the selection.
     */
    public Observer<String> selectionChangedObserver() {
        return selectionChangedSubject;
    }

    /**
     * Each category id sent here is checked against the selection; if it is not selected, the
     * selection is cleared.
     */
    public Observer<String> threadCreatedObserver() {
        return threadCreatedWithCategoryIdSubject;
    }

    public void refresh() {
        // Re-runs the storage reads for both categories and selection, plus a network fetch if the
        // stored list is stale.
        siteIdsSubject.onNext(siteId);
    }
}
