/*
 * Checks the lightbox presenter on its own, with no Android views. Each case builds a presenter
 * from mode, image, uploader, article name, upload date, domain and share text, then reads what
 * its observables emit. Outputs fixed at construction are drained with emitted. Outputs driven by
 * events are subscribed first, then fed through the matching observer, with the results gathered
 * in one list.
 */
package com.cydanix.commons.ui.lightbox;

import com.cydanix.api.model.discussion.ContentImage;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;

/**
 * The lightbox's rules: which metadata shows in which mode, how taps and zoom move the controls,
 * and what share, the article name and the uploader open.
 */
public class LightboxPresenterTest {

    private static final String DOMAIN = "https://taylorswift.cydanix.com";
    private static final ContentImage IMAGE = new ContentImage("https://taylorswift.cydanix.com/images/red.png", 64, 48);
    private static final Date DATE = new Date(1714555000000L);

    @Test
    public void metadataShowsOnlyInItsModeAndOnlyWhatIsKnown() {
        final LightboxPresenter full = new LightboxPresenter(LightboxMode.METADATA, IMAGE, "Ben", "Red (album)", DATE,
                DOMAIN, "Look at this photo");
        assertEquals(Collections.singletonList("Ben"), emitted(full.uploaderTopSetObservable()));
        assertEquals(Collections.singletonList(DATE), emitted(full.uploadDateBottomSetObservable()));
        assertEquals(Collections.singletonList("Red (album)"), emitted(full.articleSetObservable()));
        assertEquals(1, emitted(full.showDividerObservable()).size());
        assertEquals(0, emitted(full.hideDividerObservable()).size());
        assertEquals(0, emitted(full.hideMetadataObservable()).size());
        assertEquals(0, emitted(full.hideArticleNameObservable()).size());

        // No article: uploader and date move to the bottom row, the top row goes; no date: no divider.
        final LightboxPresenter noArticle = new LightboxPresenter(LightboxMode.METADATA, IMAGE, "Ben", "", null,
                DOMAIN, "Look at this photo");
        assertEquals(1, emitted(noArticle.hideArticleNameObservable()).size());
        assertEquals(1, emitted(noArticle.hideMetadataObservable()).size());
        assertEquals(0, emitted(noArticle.articleSetObservable()).size());
        assertEquals(0, emitted(noArticle.uploadDateTopSetObservable()).size());
        assertEquals(1, emitted(noArticle.hideDividerObservable()).size());

        // In NO_METADATA mode the metadata is hidden once even though uploader, article and date
        // are all given, and none of them is emitted; the image is still loaded.
        final LightboxPresenter bare = new LightboxPresenter(LightboxMode.NO_METADATA, IMAGE, "Ben", "Red (album)", DATE,
                DOMAIN, "Look at this photo");
        assertEquals(0, emitted(bare.uploaderBottomSetObservable()).size());
        assertEquals(0, emitted(bare.articleSetObservable()).size());
        assertEquals(0, emitted(bare.hideArticleNameObservable()).size());
        assertEquals(1, emitted(bare.hideMetadataObservable()).size());
        assertEquals(Collections.singletonList(IMAGE), emitted(bare.imageLoadObservable()));
    }

    @Test
    public void tapsToggleTheControlsAndZoomHidesThem() {
        final LightboxPresenter presenter = new LightboxPresenter(LightboxMode.METADATA, IMAGE, "Ben", "Red (album)", DATE,
                DOMAIN, "Look at this photo");
        // One list shared by all three subscriptions keeps the order in which the presenter emits
        // across them. The assertion follows the events with no waiting, so these emissions must
        // happen on the calling thread.
        final List<String> shown = new ArrayList<>();
        presenter.showControlsObservable().subscribe(v -> shown.add("show"));
        presenter.hideControlsObservable().subscribe(v -> shown.add("hide"));
        presenter.resetImageViewObservable().subscribe(v -> shown.add("reset"));

        presenter.imageClickedObserver().onNext(null);
        presenter.imageClickedObserver().onNext(null);
        presenter.imageScaleChangedObserver().onNext(2.5f);
        presenter.imageScaleChangedObserver().onNext(3f);
        presenter.imageClickedObserver().onNext(null);
        // Back at the normal scale a tap toggles again.
        presenter.imageScaleChangedObserver().onNext(1f);
        presenter.imageClickedObserver().onNext(null);

        // Seven events give six entries; the list fixes only the order of emissions, not which
        // event caused each one.
        assertEquals(Arrays.asList("hide", "show", "hide", "reset", "show", "hide"), shown);
    }

    @Test
    public void shareArticleAndUploaderOpenWhatTheyShow() {
        final LightboxPresenter presenter = new LightboxPresenter(LightboxMode.METADATA, IMAGE, "Ben Smith", "Red (album)",
                DATE, DOMAIN + "/", "Look at this photo");
        final List<String> opened = new ArrayList<>();
        presenter.shareImageObservable().subscribe(opened::add);
        presenter.openArticleObservable().subscribe(opened::add);
        presenter.openProfileObservable().subscribe(opened::add);

        presenter.shareImageClickedObserver().onNext(IMAGE.getImageUrl());
        // An empty article name opens nothing: only one article link is expected below.
        presenter.articleNameClickedObserver().onNext("");
        presenter.articleNameClickedObserver().onNext("Red (album)");
        presenter.uploaderClickedObserver().onNext(null);

        // The article name's space becomes an underscore and its parentheses become %28 and %29.
        // The two-word uploader name likewise becomes User: followed by the name with an
        // underscore.
        assertEquals(Arrays.asList("Look at this photo", "https://taylorswift.cydanix.com/wiki/Red_%28album%29",
                "https://taylorswift.cydanix.com/wiki/User:Ben_Smith"), opened);

        // Without a share text the image's address is shared; without an uploader there is no profile.
        final LightboxPresenter bare = new LightboxPresenter(LightboxMode.NO_METADATA, IMAGE, null, null, null,
                "taylorswift.cydanix.com", null);
        final List<String> bareOpened = new ArrayList<>();
        bare.shareImageObservable().subscribe(bareOpened::add);
        bare.openProfileObservable().subscribe(bareOpened::add);
        bare.shareImageClickedObserver().onNext(IMAGE.getImageUrl());
        bare.uploaderClickedObserver().onNext(null);
        assertEquals(Collections.singletonList(IMAGE.getImageUrl()), bareOpened);
    }

    private static <T> List<T> emitted(Observable<T> observable) {
        // toList gathers every item until the observable completes, and toBlocking().single()
        // waits for that list. So this returns only for observables that complete; one that never
        // completes would block the test.
        return observable.toList().toBlocking().single();
    }
}
