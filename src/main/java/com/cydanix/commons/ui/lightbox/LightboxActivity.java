/*
 * Shows one content image full screen with pinch zoom, overlaid with uploader, upload date and
 * article title text plus close and share buttons. Callers build the launch Intent with
 * getLightboxIntent, and onCreate reads those extras back into a LightboxPresenter that decides
 * what is shown and what happens on each tap. onCreate connects each presenter observable to a
 * view action and each view click stream to a presenter observer, keeping all of them in one
 * CompositeSubscription. The image loads through Glide into a SimpleTarget, and a
 * PhotoViewAttacher is attached only after a bitmap arrives; its taps and scale changes go back to
 * the presenter. onDestroy clears the Glide target, detaches the zoom listener and unsubscribes.
 */
package com.cydanix.commons.ui.lightbox;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.common.base.Strings;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.image.OptimizedImage;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.api.util.Preconditions;
import com.cydanix.commons.R;
import com.cydanix.commons.ui.BaseActivity;
import com.cydanix.commons.utils.ImageOptimizer;
import com.cydanix.commons.utils.IntentUtils;
import com.cydanix.commons.utils.StringUtils;
import com.cydanix.commons.view.ShrinkLayout;
import com.cydanix.tracker.logger.CrashlyticsLogger;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

import uk.co.senab.photoview.PhotoViewAttacher;

import static com.google.common.base.Preconditions.checkNotNull;

public class LightboxActivity extends BaseActivity {

    /**
     * Delay in milliseconds that Animation.setStartOffset applies to the top controls the first
     * time the controls are shown, so they follow the bottom panel.
     */
    private static final int TOP_CONTROLS_ANIMATION_OFFSET = 200;
    /**
     * Scale that resetImageView animates back to, where 1 shows the image unzoomed.
     */
    private static final int IMAGE_DEFAULT_SCALE = 1;
    /**
     * Extra keys are shared by getLightboxIntent, which writes them, and onCreate, which reads
     * them, so both sides must keep the same strings.
     */
    private static final String KEY_LIGHTBOX_MODE = "lightboxMode";
    private static final String KEY_DOMAIN = "domain";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_UPLOADER = "uploader";
    private static final String KEY_ARTICLE_TITLE = "articleTitle";
    private static final String KEY_UPLOAD_DATE = "uploadDate";
    private static final String KEY_SHARE_TEXT = "shareText";
    /**
     * Holds every subscription made in onCreate so onDestroy can release them together.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();
    private ImageView imageView;
    private TextView uploaderTopTextView;
    private TextView uploadDateTopTextView;
    private TextView uploaderBottomTextView;
    private TextView uploadDateBottomTextView;
    private TextView articleTextView;
    private ImageView closeButton;
    private ImageView shareButton;
    private FrameLayout topControls;
    private LinearLayout metadataView;
    private View metadataDivider;
    private ShrinkLayout topMetadata;
    private LightboxPresenter presenter;
    /**
     * Stays null until the first bitmap is delivered, which is why resetImageView and onDestroy
     * check it before use.
     */
    private PhotoViewAttacher photoViewAttacher;
    /**
     * Kept as a field so Glide loads can target it and onDestroy can cancel it with Glide.clear.
     */
    private SimpleTarget<Bitmap> imageTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            imageView.setImageBitmap(resource);
            // The view is made clickable only once it holds a bitmap; the zoom attacher is created
            // right after, on this same path.
            imageView.setClickable(true);
            initializePhotoView();
        }

        @Override
        public void onLoadFailed(Exception ex, Drawable errorDrawable) {
            super.onLoadFailed(ex, errorDrawable);

            // Only failures caused by an OutOfMemoryError are logged; every failure, including a
            // null exception, still shows the loading error toast.
            if (ex != null && ex.getCause() instanceof OutOfMemoryError) {
                CrashlyticsLogger.log(TAG, "Out of memory error when loading image in the Lightbox", ex);
            }

            Toast.makeText(getBaseContext(), R.string.loading_error, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Checks domain and shareText for non-empty values and image for null here, so a bad call
     * fails in the caller instead of in onCreate. Uploader, article title and date may be null.
     * Mode is not checked here, but onCreate requires it, so a null mode makes the lightbox fail
     * on start.
     */
    public static Intent getLightboxIntent(@NotNull LightboxMode mode,
            @NotNull Context context,
            @NotNull String domain,
            @NotNull ContentImage image,
            @Nullable String uploader,
            @Nullable String articleTitle,
            @Nullable Date date,
            @NotNull String shareText) {

        return new Intent(context, LightboxActivity.class)
                .putExtra(KEY_LIGHTBOX_MODE, mode)
                .putExtra(KEY_DOMAIN, Preconditions.checkNotEmpty(domain))
                .putExtra(KEY_IMAGE, checkNotNull(image))
                .putExtra(KEY_UPLOADER, uploader)
                .putExtra(KEY_ARTICLE_TITLE, articleTitle)
                .putExtra(KEY_UPLOAD_DATE, date)
                .putExtra(KEY_SHARE_TEXT, Preconditions.checkNotEmpty(shareText));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lightbox);
        // Zoom-in entry animation; closeLightbox uses the matching zoom-out when finishing.
        overridePendingTransition(R.anim.zoom_enter, 0);

        Bundle extra = getIntent().getExtras();
        // Mode, domain and image are required and fail fast if absent; uploader, article title and
        // upload date may be null, and shareText is read without a check.
        LightboxMode mode = checkNotNull((LightboxMode) extra.get(KEY_LIGHTBOX_MODE));
        String domain = Preconditions.checkNotEmpty(extra.getString(KEY_DOMAIN));
        ContentImage image = checkNotNull((ContentImage) extra.getSerializable(KEY_IMAGE));
        String uploader = extra.getString(KEY_UPLOADER);
        String articleTitle = extra.getString(KEY_ARTICLE_TITLE);
        Date uploadDate = (Date) extra.getSerializable(KEY_UPLOAD_DATE);
        String shareText = extra.getString(KEY_SHARE_TEXT);

        presenter = new LightboxPresenter(mode, image, uploader, articleTitle, uploadDate, domain, shareText);
        // Must run before the subscriptions below, because they pass the view fields to RxView and
        // RxTextView, and those fields are null until bound.
        bindViews();

        // Presenter outputs drive view changes and navigation, while view clicks feed presenter
        // observers. Clicks on the top and bottom uploader labels go to the same observer, so they
        // behave the same.
        subscription.addAll(
                presenter.imageLoadObservable()
                        .subscribe(loadImageAction()),

                presenter.uploaderTopSetObservable()
                        .subscribe(RxTextView.text(uploaderTopTextView)),

                presenter.uploaderBottomSetObservable()
                        .subscribe(RxTextView.text(uploaderBottomTextView)),

                presenter.uploadDateTopSetObservable()
                        .map(toRelativeTimeSpanString())
                        .subscribe(RxTextView.text(uploadDateTopTextView)),

                presenter.uploadDateBottomSetObservable()
                        .map(toRelativeTimeSpanString())
                        .subscribe(RxTextView.text(uploadDateBottomTextView)),

                presenter.hideArticleNameObservable()
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                // With the article name hidden, the bottom row shows the uploader
                                // and date in its place.
                                articleTextView.setVisibility(View.GONE);
                                uploaderBottomTextView.setVisibility(View.VISIBLE);
                                uploadDateBottomTextView.setVisibility(View.VISIBLE);
                            }
                        }),

                presenter.articleSetObservable()
                        .map(addInPrefix())
                        .subscribe(RxTextView.text(articleTextView)),

                presenter.closeActivityObservable()
                        .subscribe(closeLightbox()),

                presenter.resetImageViewObservable()
                        .subscribe(resetImageView()),

                presenter.hideControlsObservable()
                        .subscribe(hideControls()),

                presenter.showControlsObservable()
                        .subscribe(showControls(false)),

                presenter.showControlsForFirstTimeObservable()
                        .subscribe(showControls(true)),

                presenter.showDividerObservable()
                        .subscribe(showMetadataDivider()),

                presenter.hideDividerObservable()
                        .subscribe(hideMetadataDivider()),

                presenter.hideMetadataObservable()
                        .subscribe(hideMetadata()),

                RxView.clicks(closeButton)
                        .subscribe(presenter.closeClickedObserver()),

                RxView.clicks(imageView)
                        .subscribe(presenter.imageClickedObserver()),

                RxView.clicks(shareButton)
                        .map(toImageUrl(image))
                        .subscribe(presenter.shareImageClickedObserver()),

                presenter.shareImageObservable()
                        .subscribe(shareImage()),

                RxView.clicks(articleTextView)
                        .map(RxFunctions.toValue(articleTitle))
                        .subscribe(presenter.articleNameClickedObserver()),

                presenter.openArticleObservable()
                        .subscribe(openArticle()),

                RxView.clicks(uploaderTopTextView)
                        .subscribe(presenter.uploaderClickedObserver()),

                RxView.clicks(uploaderBottomTextView)
                        .subscribe(presenter.uploaderClickedObserver()),

                presenter.openProfileObservable()
                        .subscribe(openProfile()),

                presenter.trackArticleNameObservable()
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String articleName) {
                                LightboxTrackerUtil.articleViewed(domain, articleName);
                            }
                        }),

                presenter.trackUploaderClickObservable()
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                LightboxTrackerUtil.userTapped();
                            }
                        }),

                presenter.trackImageShareClickObservable()
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                LightboxTrackerUtil.lightboxShared();
                            }
                        })
        );
    }

    /**
     * Prefixes the article title and colors the title part of the text white.
     */
    @NotNull
    private Func1<String, Spannable> addInPrefix() {
        // For example, if the in_prefix format produced "in Dragons" for the title "Dragons", the
        // span covers indexes 3 to 10, so only "Dragons" turns white. An empty or null title skips
        // the prefix entirely.
        return (String articleTitle) -> {
            Spannable spannableText;
            if (!TextUtils.isEmpty(articleTitle)) {
                String prefixedText = getString(R.string.in_prefix, articleTitle);
                spannableText = new SpannableString(prefixedText);

                // The title's position is looked up rather than assumed, because the localized
                // format string decides where the title goes.
                int titleStart = prefixedText.indexOf(articleTitle);
                final ForegroundColorSpan titleColor = new ForegroundColorSpan(Color.WHITE);

                spannableText.setSpan(titleColor, titleStart, titleStart + articleTitle.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                // Null becomes an empty string, so the TextView is cleared instead of given null.
                spannableText = new SpannableString(Strings.nullToEmpty(articleTitle));
            }
            return spannableText;
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending image load so its callbacks do not touch views after destruction.
        Glide.clear(imageTarget);

        if (photoViewAttacher != null) {
            // The scale listener is removed before cleanup so no further scale events reach the
            // presenter.
            photoViewAttacher.setOnScaleChangeListener(null);
            photoViewAttacher.cleanup();
        }

        if (subscription.hasSubscriptions()) {
            subscription.unsubscribe();
        }
    }

    private Action1<ContentImage> loadImageAction() {
        return (ContentImage contentImage) -> {
            // Asks for an image sized to twice the screen width, computed from the image's own
            // width and height and URL.
            final ImageOptimizer imageOptimizer = new ImageOptimizer(LightboxActivity.this.getBaseContext());
            final OptimizedImage optimizedImage = imageOptimizer
                    .optimizeToDoubleScreenWidth(contentImage.getImageUrl(), contentImage.getWidth(),
                            contentImage.getHeight());

            Glide.with(getBaseContext())
                    .load(optimizedImage.getUriString())
                    .asBitmap()
                    .thumbnail(0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageTarget);
        };
    }

    private Action1<Void> closeLightbox() {
        return aVoid -> {
            // The transition is overridden after finish so the closing uses the zoom-out
            // animation.
            finish();
            overridePendingTransition(0, R.anim.zoom_exit);
        };
    }

    private Action1<Void> resetImageView() {
        return aVoid -> {
            if (photoViewAttacher != null) {
                // Animated reset to the unzoomed scale; before any bitmap has loaded there is no
                // attacher, so nothing happens.
                photoViewAttacher.setScale(IMAGE_DEFAULT_SCALE, true);
            }
        };
    }

    private Action1<Void> hideControls() {
        return (Void aVoid) -> {
            // The bottom panel slides down and the top controls slide up. Visibility is set to
            // INVISIBLE right after each animation starts, so the views keep their layout space
            // while hidden.
            Animation animation = AnimationUtils.loadAnimation(getBaseContext(),
                    R.anim.exit_transition_slide_down);
            metadataView.startAnimation(animation);
            metadataView.setVisibility(View.INVISIBLE);
            animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.exit_transition_slide_up);
            topControls.startAnimation(animation);
            topControls.setVisibility(View.INVISIBLE);
        };
    }

    private Action1<Void> showControls(final boolean firstTime) {
        // Visibility is made VISIBLE before each animation starts so the slide-in is seen; only
        // the first showing delays the top controls.
        return aVoid -> {
            Animation animation = AnimationUtils.loadAnimation(getBaseContext(),
                    R.anim.enter_transition_slide_up);
            metadataView.setVisibility(View.VISIBLE);
            metadataView.startAnimation(animation);
            animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.enter_transition_slide_down);
            topControls.setVisibility(View.VISIBLE);
            if (firstTime) {
                animation.setStartOffset(TOP_CONTROLS_ANIMATION_OFFSET);
            }
            topControls.startAnimation(animation);
        };
    }

    private Action1<Void> showMetadataDivider() {
        // Shows the line separating parts of the metadata panel; hideMetadataDivider removes it
        // with GONE, so it then takes no space.
        return aVoid -> metadataDivider.setVisibility(View.VISIBLE);
    }

    private Action1<Void> hideMetadataDivider() {
        return aVoid -> metadataDivider.setVisibility(View.GONE);
    }

    private Action1<Void> hideMetadata() {
        return aVoid -> {
            topMetadata.setVisibility(View.GONE);
            // With the top metadata removed, the bottom panel switches to the smaller gradient
            // background.
            metadataView.setBackgroundResource(R.drawable.lightbox_bottom_small_gradient);
        };
    }

    private Action1<String> shareImage() {
        // Shares the URL as plain text through whatever app the user picks.
        return url -> {
            final Intent intent = IntentUtils.getShareIntentWithText(url);
            startActivity(intent);
        };
    }

    private Action1<String> openArticle() {
        // Article and profile links both open through the same wiki intent helper, with the same
        // third argument.
        return articleUrl -> {
            Intent wikiIntent = IntentUtils.getWikiIntent(getBaseContext(), articleUrl, true);
            startActivity(wikiIntent);
        };
    }

    private Action1<String> openProfile() {
        return profileUrl -> {
            Intent wikiIntent = IntentUtils.getWikiIntent(getBaseContext(), profileUrl, true);
            startActivity(wikiIntent);
        };
    }

    @Override
    public String getTrackingName() {
        // Fixed name under which this screen is tracked.
        return "LightboxActivity";
    }

    private Func1<Void, String> toImageUrl(ContentImage contentImage) {
        // Sharing always sends the image's own URL, not the resized URL used for display.
        return (Void aVoid) -> contentImage.getImageUrl();
    }

    private Func1<Date, String> toRelativeTimeSpanString() {
        return (Date date) -> {
            // The relative time text is placed into the uploaded_date format string; both upload
            // date labels use this mapping.
            CharSequence relativeTime = StringUtils.getRelativeTimeSpanString(LightboxActivity.this.getBaseContext(), date);

            return String.format(getString(R.string.uploaded_date), relativeTime);
        };
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the presenter like the close button, so both take the same path
        // to closeLightbox and its zoom-out animation.
        presenter.closeClickedObserver().onNext(null);
    }

    private void bindViews() {
        // Casts must match the view types in activity_lightbox; a mismatch throws
        // ClassCastException during onCreate.
        imageView = (ImageView) findViewById(R.id.lightbox_image);
        uploaderTopTextView = (TextView) findViewById(R.id.lightbox_uploader_top);
        uploadDateTopTextView = (TextView) findViewById(R.id.lightbox_upload_date_top);
        uploaderBottomTextView = (TextView) findViewById(R.id.lightbox_uploader_bottom);
        uploadDateBottomTextView = (TextView) findViewById(R.id.lightbox_upload_date_bottom);
        articleTextView = (TextView) findViewById(R.id.lightbox_article);
        closeButton = (ImageView) findViewById(R.id.lightbox_close);
        shareButton = (ImageView) findViewById(R.id.lightbox_share);
        metadataView = (LinearLayout) findViewById(R.id.lightbox_bottom_wrapper);
        topControls = (FrameLayout) findViewById(R.id.lightbox_top_wrapper);
        topMetadata = (ShrinkLayout) findViewById(R.id.top_metadata);
        metadataDivider = findViewById(R.id.metadata_divider);
    }

    private void initializePhotoView() {
        // Runs each time a bitmap is delivered to the target, creating a fresh attacher around the
        // image view.
        photoViewAttacher = new PhotoViewAttacher(imageView);
        photoViewAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // Taps on the image are forwarded by hand to the image click observer, the same
                // one fed by RxView clicks, so both tap routes drive the controls in the same way.
                presenter.imageClickedObserver().onNext(null);
            }
        });
        photoViewAttacher.setOnScaleChangeListener(new PhotoViewAttacher.OnScaleChangeListener() {
            @Override
            public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                // Sends the attacher's current overall scale instead of the per-gesture factor, so
                // the presenter sees absolute zoom, where 1 is unzoomed.
                presenter.imageScaleChangedObserver().onNext(photoViewAttacher.getScale());
            }
        });
    }
}
