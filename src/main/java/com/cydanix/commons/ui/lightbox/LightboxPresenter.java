/*
 * Takes the screen's inputs through Observer getters backed by PublishSubjects and hands out
 * Observables for the view to bind. The constructor subscribes to image taps and scale changes,
 * keeps controlsVisible and zoomed, and answers through the hide, show and reset subjects. Content
 * outputs depend only on the mode and the fixed fields, and each subscription gets its own
 * emission. Click outputs pass clicks through filters and maps. Because PublishSubjects do not
 * replay, a click sent before the view subscribes is lost.
 */
package com.cydanix.commons.ui.lightbox;

import com.google.common.base.Strings;
import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.api.util.UrlUtil;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * Holds the lightbox state and turns the screen's clicks into what it should show or open. The
 * fixed content (image, uploader, date, article) is emitted to each subscriber at once, so the
 * activity subscribes right after creating the presenter; everything runs on the main thread.
 */
class LightboxPresenter {

    /**
     * A scale above this counts as zoomed in.
     */
    private static final float DEFAULT_SCALE = 1f;
    private static final String WIKI_PATH = "/wiki/";
    private static final String USER_PAGE_PREFIX = "User:";

    @NotNull
    private final LightboxMode mode;
    @NotNull
    private final ContentImage image;
    @Nullable
    private final String uploader;
    @Nullable
    private final String articleTitle;
    @Nullable
    private final Date uploadDate;
    @NotNull
    private final String domain;
    @Nullable
    private final String shareText;

    private final PublishSubject<Void> closeClickedSubject = PublishSubject.create();
    private final PublishSubject<Void> imageClickedSubject = PublishSubject.create();
    private final PublishSubject<Float> imageScaleChangedSubject = PublishSubject.create();
    private final PublishSubject<String> shareImageClickedSubject = PublishSubject.create();
    private final PublishSubject<String> articleNameClickedSubject = PublishSubject.create();
    private final PublishSubject<Void> uploaderClickedSubject = PublishSubject.create();

    private final PublishSubject<Void> hideControlsSubject = PublishSubject.create();
    private final PublishSubject<Void> showControlsSubject = PublishSubject.create();
    private final PublishSubject<Void> resetImageViewSubject = PublishSubject.create();

    /**
     * The controls are shown as soon as the screen opens, so they start out visible.
     */
    private boolean controlsVisible = true;
    /**
     * Set from scale reports; a tap on a zoomed image clears it.
     */
    private boolean zoomed;

    LightboxPresenter(@NotNull LightboxMode mode,
                      @NotNull ContentImage image,
                      @Nullable String uploader,
                      @Nullable String articleTitle,
                      @Nullable Date uploadDate,
                      @NotNull String domain,
                      @Nullable String shareText) {
        this.mode = mode;
        this.image = image;
        this.uploader = uploader;
        this.articleTitle = articleTitle;
        this.uploadDate = uploadDate;
        this.domain = domain;
        this.shareText = shareText;

        // Subscribed here, before any view subscriber, so tap and zoom state is kept even when
        // nothing else listens to these inputs.
        imageClickedSubject.subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onImageClicked();
            }
        });
        imageScaleChangedSubject.subscribe(new Action1<Float>() {
            @Override
            public void call(Float scale) {
                onImageScaleChanged(scale);
            }
        });
    }

    /**
     * A tap on a zoomed image zooms it back out and brings the controls back; otherwise a tap
     * toggles the controls.
     */
    private void onImageClicked() {
        if (zoomed) {
            zoomed = false;
            // For example, zoomed with controls hidden: the image is reset and then the controls
            // are shown. With the controls already visible, only the reset is sent.
            resetImageViewSubject.onNext(null);
            if (!controlsVisible) {
                setControlsVisible(true);
            }
        } else {
            // Not zoomed, so the tap simply flips the controls: visible ones hide and hidden ones
            // show.
            setControlsVisible(!controlsVisible);
        }
    }

    /**
     * Zooming in hides the controls so they do not cover the enlarged image.
     */
    private void onImageScaleChanged(float scale) {
        // A scale of 1.5 sets zoomed and hides visible controls. A later 1.0 clears zoomed but
        // does not show the controls again, leaving that to the next tap.
        zoomed = scale > DEFAULT_SCALE;
        if (zoomed && controlsVisible) {
            setControlsVisible(false);
        }
    }

    /**
     * Emits on every call; callers check controlsVisible first so that an emission means a real
     * change.
     */
    private void setControlsVisible(boolean visible) {
        controlsVisible = visible;
        if (visible) {
            showControlsSubject.onNext(null);
        } else {
            hideControlsSubject.onNext(null);
        }
    }

    private boolean showsMetadata() {
        return mode == LightboxMode.METADATA;
    }

    private boolean hasArticle() {
        // In NO_METADATA mode all three has checks are false, so every metadata output below stays
        // empty.
        return showsMetadata() && !Strings.isNullOrEmpty(articleTitle);
    }

    private boolean hasUploader() {
        return showsMetadata() && !Strings.isNullOrEmpty(uploader);
    }

    private boolean hasUploadDate() {
        return showsMetadata() && uploadDate != null;
    }

    private static <T> Observable<T> justIf(boolean condition, T value) {
        // empty completes without any onNext, so the view action bound to it never runs.
        return condition ? Observable.just(value) : Observable.<T>empty();
    }

    // Outputs: fixed content

    public Observable<ContentImage> imageLoadObservable() {
        // Emits the image once to each subscriber, on subscription.
        return Observable.just(image);
    }

    public Observable<String> uploaderTopSetObservable() {
        // The top and bottom rows each get their own copy of the same value.
        return justIf(hasUploader(), uploader);
    }

    public Observable<String> uploaderBottomSetObservable() {
        return justIf(hasUploader(), uploader);
    }

    public Observable<Date> uploadDateTopSetObservable() {
        return justIf(hasUploadDate(), uploadDate);
    }

    public Observable<Date> uploadDateBottomSetObservable() {
        return justIf(hasUploadDate(), uploadDate);
    }

    public Observable<String> articleSetObservable() {
        return justIf(hasArticle(), articleTitle);
    }

    /**
     * Without an article the uploader and date take the article's place in the bottom row.
     */
    public Observable<Void> hideArticleNameObservable() {
        // Emits only in METADATA mode with no article. In NO_METADATA mode the rows are hidden by
        // hideMetadataObservable instead.
        return justIf(showsMetadata() && !hasArticle(), (Void) null);
    }

    /**
     * The top row holds the uploader and date next to an article name, so it goes whenever there
     * is no article name or no metadata at all.
     */
    public Observable<Void> hideMetadataObservable() {
        // Emits in NO_METADATA mode, and also in METADATA mode without an article title.
        return justIf(!hasArticle(), (Void) null);
    }

    /**
     * The divider separates the uploader from the date, so it shows only when both are known.
     */
    public Observable<Void> showDividerObservable() {
        return justIf(hasUploader() && hasUploadDate(), (Void) null);
    }

    public Observable<Void> hideDividerObservable() {
        // Exactly one of the two divider outputs emits per subscription, because their conditions
        // are opposites.
        return justIf(!(hasUploader() && hasUploadDate()), (Void) null);
    }

    public Observable<Void> showControlsForFirstTimeObservable() {
        // Emits null once per subscription to show the controls at start, matching controlsVisible
        // starting as true.
        return Observable.just(null);
    }

    // Outputs: reactions to the inputs

    public Observable<Void> closeActivityObservable() {
        // Emits on every close click sent to closeClickedObserver.
        return closeClickedSubject;
    }

    public Observable<Void> resetImageViewObservable() {
        return resetImageViewSubject;
    }

    public Observable<Void> hideControlsObservable() {
        return hideControlsSubject;
    }

    public Observable<Void> showControlsObservable() {
        return showControlsSubject;
    }

    /**
     * Shares the text the screen was opened with; the image address stands in when there is none.
     */
    public Observable<String> shareImageObservable() {
        // The map runs per subscriber, and each share click also emits on
        // trackImageShareClickObservable. For example, with shareText null and a click carrying
        // "u", this emits "u".
        return shareImageClickedSubject.map(new Func1<String, String>() {
            @Override
            public String call(String imageUrl) {
                return Strings.isNullOrEmpty(shareText) ? imageUrl : shareText;
            }
        });
    }

    public Observable<Void> trackImageShareClickObservable() {
        return shareImageClickedSubject.map(RxFunctions.toVoid());
    }

    public Observable<String> openArticleObservable() {
        return articleNameClicks().map(new Func1<String, String>() {
            @Override
            public String call(String title) {
                // No namespace prefix is given, so the title follows /wiki/ directly.
                return getWikiPageUrl("", title);
            }
        });
    }

    public Observable<String> trackArticleNameObservable() {
        return articleNameClicks();
    }

    public Observable<String> openProfileObservable() {
        return uploaderClicks().map(new Func1<Void, String>() {
            @Override
            public String call(Void aVoid) {
                // uploader is non-empty here, because uploaderClicks lets a click through only
                // while hasUploader holds.
                return getWikiPageUrl(USER_PAGE_PREFIX, uploader);
            }
        });
    }

    public Observable<Void> trackUploaderClickObservable() {
        return uploaderClicks();
    }

    private Observable<String> articleNameClicks() {
        // Null or empty titles from the view are dropped, for opening and for tracking alike.
        return articleNameClickedSubject.filter(RxFunctions.isNotNullOrEmpty());
    }

    /**
     * The uploader texts stay clickable while empty, so clicks without a known uploader are dropped.
     */
    private Observable<Void> uploaderClicks() {
        return uploaderClickedSubject.filter(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return hasUploader();
            }
        });
    }

    /**
     * For example "Some page" on https://taylorswift.cydanix.com gives
     * https://taylorswift.cydanix.com/wiki/Some_page. The namespace prefix stays unencoded, so
     * links such as User:Name are recognised again.
     */
    private String getWikiPageUrl(String namespacePrefix, String title) {
        // For example, the title "A b" becomes "A_b" before encoding. The domain passes through
        // removeTrailingSlash and addHttpScheme first.
        return UrlUtil.addHttpScheme(UrlUtil.removeTrailingSlash(domain))
                + WIKI_PATH + namespacePrefix + UrlUtil.encode(title.replace(' ', '_'));
    }

    // Inputs

    public Observer<Void> closeClickedObserver() {
        // Closing needs no state, so the same subject is both this input and the
        // closeActivityObservable output.
        return closeClickedSubject;
    }

    public Observer<Void> imageClickedObserver() {
        return imageClickedSubject;
    }

    /**
     * Expects a report on each zoom change; each value drives zoomed as described above.
     */
    public Observer<Float> imageScaleChangedObserver() {
        return imageScaleChangedSubject;
    }

    public Observer<String> shareImageClickedObserver() {
        return shareImageClickedSubject;
    }

    public Observer<String> articleNameClickedObserver() {
        return articleNameClickedSubject;
    }

    public Observer<Void> uploaderClickedObserver() {
        return uploaderClickedSubject;
    }
}
