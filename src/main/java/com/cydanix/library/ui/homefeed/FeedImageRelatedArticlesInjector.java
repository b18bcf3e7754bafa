/*
 * Keeps a shared set of clicked FeedImage items that have related articles, and recombines each
 * wrapped feed list with that set whenever either one changes. Clicks arrive through the observer
 * from feedImageClickObserver. The constructor's chain filters them and adds them to a behavior
 * subject that starts with an empty set, so wrap emits as soon as its source list does.
 */
package com.cydanix.library.ui.homefeed;

import com.appunite.rx.internal.Objects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;
import com.cydanix.api.model.homefeed.BaseFeedItem;
import com.cydanix.api.model.homefeed.FeedCarouselFeedImage;
import com.cydanix.api.model.homefeed.FeedImage;
import com.cydanix.api.model.homefeed.FeedItem;
import com.cydanix.api.model.homefeed.FeedPhotoWikiArticle;
import com.cydanix.api.model.homefeed.FeedWikiArticle;
import com.cydanix.api.model.homefeed.ProfileData;
import com.cydanix.api.model.homefeed.RelatedArticle;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * Once a FeedImage item with related articles has been clicked, a related item
 * (a single FeedPhotoWikiArticle or a FeedCarouselFeedImage) is inserted just after
 * that FeedImage item in every wrapped list, unless the list already contains it.
 */
@Singleton
public class FeedImageRelatedArticlesInjector {

    /**
     * Receives raw clicks and remembers nothing; the accumulated set lives in the behavior
     * subject.
     */
    private final PublishSubject<FeedImage> feedImageSubject = PublishSubject.create();
    private final BehaviorSubject<Set<FeedImage>> feedImageSetSubject = BehaviorSubject.create(Sets.newHashSet());

    @Inject
    public FeedImageRelatedArticlesInjector() {
        // distinct drops any image already seen once, so a repeat click produces no new set; this
        // relies on FeedImage equality.
        feedImageSubject.distinct()
                .filter(new Func1<FeedImage, Boolean>() {
                    @Override
                    public Boolean call(FeedImage feedImage) {
                        // Images with no related articles are never added, so clicking them
                        // changes nothing.
                        return !feedImage.getRelatedArticles().isEmpty();
                    }
                })
                .map(new Func1<FeedImage, Set<FeedImage>>() {
                    @Override
                    public Set<FeedImage> call(FeedImage feedImage) {
                        // Copies the current set before adding, so the set already passed
                        // downstream is not changed in place and each emission is a new object.
                        final Set<FeedImage> newValue = new HashSet<>(feedImageSetSubject.getValue());
                        newValue.add(feedImage);
                        return newValue;
                    }
                })
                .subscribe(feedImageSetSubject);
    }

    public Observable<List<BaseFeedItem>> wrap(Observable<List<BaseFeedItem>> listObservable) {
        // combineLatest waits for a value from each source. The behavior subject supplies its
        // current set at once, so the first list passes straight through.
        return Observable.combineLatest(listObservable, feedImageSetSubject, new Func2<List<BaseFeedItem>, Set<FeedImage>, List<BaseFeedItem>>() {
            @Override
            public List<BaseFeedItem> call(List<BaseFeedItem> baseFeedItems, Set<FeedImage> feedImages) {
                ImmutableList.Builder<BaseFeedItem> builder = ImmutableList.builder();
                for (BaseFeedItem feedItem : baseFeedItems) {
                    builder.add(feedItem);
                    if (feedItem instanceof FeedImage && feedImages.contains(feedItem)) {
                        BaseFeedItem relatedItem = getRelatedItem((FeedImage) feedItem);
                        // Skips the insert when the incoming list already holds an equal item, as
                        // judged by the related item's equals.
                        if (!baseFeedItems.contains(relatedItem)) {
                            builder.add(relatedItem);
                        }
                    }
                }

                return builder.build();
            }
        });
    }

    private BaseFeedItem getRelatedItem(FeedImage feedImage) {
        List<RelatedArticle> relatedArticles = feedImage.getRelatedArticles();
        // One related article becomes a single photo article whose id is a hash of the image and
        // the article. Any other count becomes a carousel of at most ten wiki articles.
        if (relatedArticles.size() == 1) {
            final RelatedArticle article = relatedArticles.get(0);
            final String id = String.valueOf(Objects.hashCode(feedImage, article));
            return new FeedPhotoWikiArticle(
                    id,
                    article.getUrl(),
                    article.getTitle(),
                    article.getImage(),
                    new Date(),
                    "", new ProfileData(null, "Related", null));
        } else {
            final List<FeedItem> feedRelatedArticles = getFeedRelatedArticles(relatedArticles);
            return new FeedCarouselFeedImage(feedRelatedArticles);
        }
    }

    public Observer<FeedImage> feedImageClickObserver() {
        return feedImageSubject;
    }

    private List<FeedItem> getFeedRelatedArticles(List<RelatedArticle> relatedArticles) {
        ImmutableList.Builder<FeedItem> feedRelatedArticles = ImmutableList.builder();
        // For example, 14 related articles yield the first 10 in order, and 3 yield all 3.
        int limit = Math.min(10, relatedArticles.size());
        for (int i = 0; i < limit; i++) {
            RelatedArticle article = relatedArticles.get(i);
            feedRelatedArticles.add(createWikiArticle(article));
        }
        return feedRelatedArticles.build();
    }

    private FeedWikiArticle createWikiArticle(RelatedArticle article) {
        // Each article's id comes from the article's hashCode, and its date is the current time.
        final ProfileData profileData = new ProfileData(null, "Related", null);
        return new FeedWikiArticle(
                String.valueOf(article.hashCode()),
                article.getUrl(),
                article.getTitle(),
                article.getImage(),
                new Date(),
                "", profileData);

    }

}
