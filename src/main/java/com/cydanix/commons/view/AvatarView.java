/*
 * Draws a circular avatar with an optional role badge, inside a layout inflated into this
 * FrameLayout. An AvatarSize must be set first, either through setUpAvatarSize or through the
 * first call to setUpAndLoadAvatar. That size is stored and required by loadAvatar and loadBadge,
 * and it also sizes the image and sets the container margins. Glide loads images as bitmaps
 * cropped to a circle, with a tinted placeholder chosen by size, and each call turns caching on or
 * off. Setting a click listener adds a pressed-state foreground unless setPressState already set
 * one, and recycle cancels the pending load and clears both images.
 */
package com.cydanix.commons.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.appunite.rx.internal.Preconditions;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydanix.api.model.discussion.PostCreator;
import com.cydanix.commons.R;
import com.cydanix.commons.utils.CropCircleTransformation;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AvatarView extends FrameLayout {

    /**
     * Each constant holds three dimension resources. The outside size becomes the image's width
     * and height, and the badge margin is applied to all four sides of the container. SMALL_30 and
     * MEDIUM_40 get the 14x14 badges and the small placeholder. Every other constant, including
     * both _NO_BADGE ones, gets the 18x18 badges and the large placeholder.
     */
    public enum AvatarSize {

        SMALL_30(R.dimen.avatar_small_size, R.dimen.avatar_small_inside_size, R.dimen.avatar_badge_big_margin),
        SMALL_30_NO_BADGE(R.dimen.avatar_small_size, R.dimen.avatar_small_inside_size, R.dimen.avatar_badge_no_margin),
        MEDIUM_40(R.dimen.avatar_medium_size, R.dimen.avatar_medium_inside_size, R.dimen.avatar_badge_big_margin),
        MEDIUM_40_NO_BADGE(R.dimen.avatar_medium_size, R.dimen.avatar_medium_inside_size, R.dimen.avatar_badge_no_margin),
        LARGE_64(R.dimen.avatar_large_size, R.dimen.avatar_large_inside_size, R.dimen.avatar_badge_small_margin),
        X_LARGE_80(R.dimen.avatar_x_large_size, R.dimen.avatar_x_large_inside_size, R.dimen.avatar_badge_small_margin);

        @DimenRes
        final int outsideSize;
        @DimenRes
        final int insideSize;
        @DimenRes
        final int badgeMargin;

        AvatarSize(@DimenRes int outsideSize, @DimenRes int insideSize, @DimenRes int badgeMargin) {
            this.outsideSize = outsideSize;
            this.insideSize = insideSize;
            this.badgeMargin = badgeMargin;
        }

        @DimenRes
        public int getOutsideSize() {
            return outsideSize;
        }

        @DimenRes
        public int getInsideSize() {
            return insideSize;
        }

        @DimenRes
        public int getBadgeMargin() {
            return badgeMargin;
        }
    }

    /**
     * Null until setUpAvatarSize runs. setUpAndLoadAvatar uses the null check to size the view
     * only once, and loadAvatar and loadBadge fail the null check if it was never set.
     */
    private AvatarSize avatarSize;
    private ImageView avatarImageView;
    private ImageView badgeImageView;
    private Context context;
    private FrameLayout avatarContainer;
    /**
     * Set once setPressState runs, so later calls to setOnClickListener keep whatever foreground
     * was chosen, such as the action-button overlay.
     */
    private boolean isPressStateSet;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflates the layout with this view as the parent, so the ids below are found among its
     * children. Every other method uses these three views, so all constructors call this.
     */
    private void init(@NotNull Context context) {
        this.context = Preconditions.checkNotNull(context);
        inflate(context, R.layout.avatar_view, this);
        this.avatarContainer = (FrameLayout) findViewById(R.id.avatar_container);
        this.avatarImageView = (ImageView) findViewById(R.id.avatar_image);
        this.badgeImageView = (ImageView) findViewById(R.id.badge);
    }

    public void setUpAvatarSize(@NotNull AvatarSize avatarSize, boolean isImageBackground) {
        Preconditions.checkNotNull(avatarSize);
        this.avatarSize = avatarSize;

        FrameLayout.LayoutParams avatarImageViewLayoutParams = (FrameLayout.LayoutParams) avatarImageView.getLayoutParams();
        // Width and height are both set to the outside size in pixels, so the image is square and
        // the circle crop fills it.
        avatarImageViewLayoutParams.width = avatarImageViewLayoutParams.height = getResources().getDimensionPixelSize(avatarSize.getOutsideSize());

        FrameLayout.LayoutParams containerLayoutParams = (FrameLayout.LayoutParams) avatarContainer.getLayoutParams();
        int badgeMarginSize = getResources().getDimensionPixelSize(avatarSize.getBadgeMargin());
        // The _NO_BADGE sizes point at a separate margin resource, so they can leave different
        // space around the container.
        containerLayoutParams.setMargins(badgeMarginSize, badgeMarginSize, badgeMarginSize, badgeMarginSize);

        // The on-image background is for avatars drawn on top of a picture; otherwise the plain
        // circle background is used.
        Drawable background = ContextCompat.getDrawable(context, isImageBackground ? R.drawable.avatar_on_image_circle_background : R.drawable.avatar_circle_background);
        setBackgroundRetainingPadding(avatarImageView, background);
    }

    /**
     * Setting a background that carries its own padding can replace the view's padding, so the
     * four values are saved first and put back afterwards.
     */
    private void setBackgroundRetainingPadding(View view, Drawable background) {
        int bottom = view.getPaddingBottom();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int left = view.getPaddingLeft();

        view.setBackground(background);
        view.setPadding(left, top, right, bottom);
    }

    public void recycle() {
        // Cancels any Glide request still bound to the image first, so a late result cannot appear
        // in a view that is being reused.
        Glide.clear(avatarImageView);
        avatarImageView.setImageDrawable(null);
        badgeImageView.setImageDrawable(null);
    }

    public void setUpAndLoadAvatar(@Nullable String pictureUrl, @NotNull AvatarSize avatarSize, boolean isImageBackground, boolean cacheAvatar) {
        Preconditions.checkNotNull(avatarSize);
        // Sizing happens only on the first call. A later call with a different size or background
        // flag loads the image but keeps the first size, and the placeholder also follows the
        // stored size, not this argument.
        if (this.avatarSize == null) {
            setUpAvatarSize(avatarSize, isImageBackground);
        }
        loadAvatar(pictureUrl, cacheAvatar);
    }

    public void loadAvatar(@Nullable String pictureUrl, boolean cacheAvatar) {
        // Null, empty and whitespace-only strings become a null Uri, so Glide gets a null model
        // instead of a blank one. For example, "  " trims to "" and is passed as null.
        Uri parsedPictureUrl = pictureUrl != null && !pictureUrl.trim().isEmpty() ? Uri.parse(pictureUrl) : null;
        loadAvatar(Glide.with(context).load(parsedPictureUrl), cacheAvatar);
    }

    public void loadAvatar(@Nullable File pictureFile, boolean cacheAvatar) {
        loadAvatar(Glide.with(context).load(pictureFile), cacheAvatar);
    }

    /**
     * Fails the null check unless a size has been set up. With cacheAvatar true, the transformed
     * result goes to the disk and memory caches; with false, both are skipped. A new tinted
     * placeholder is built on each call, and the bitmap is fit-centred and then cropped to a
     * circle.
     */
    private void loadAvatar(@NotNull DrawableTypeRequest drawableTypeRequest, boolean cacheAvatar) {
        Preconditions.checkNotNull(avatarSize);

        drawableTypeRequest
                .asBitmap()
                .diskCacheStrategy(cacheAvatar ? DiskCacheStrategy.RESULT : DiskCacheStrategy.NONE)
                .skipMemoryCache(!cacheAvatar)
                .placeholder(getMaskedAvatarPlaceholder(avatarSize))
                .fitCenter()
                .transform(new CropCircleTransformation(getContext()))
                .into(avatarImageView);
    }

    public void loadBadge(@Nullable PostCreator.Badge badge) {
        Preconditions.checkNotNull(avatarSize);
        // A null badge hides the badge view with GONE, so it takes no space.
        if (badge == null) {
            badgeImageView.setVisibility(View.GONE);
        } else {
            // Only SMALL_30 and MEDIUM_40 use the small badge set, matching the choice in
            // getMaskedAvatarPlaceholder.
            int badgeDrawable = (avatarSize == AvatarSize.SMALL_30 || avatarSize == AvatarSize.MEDIUM_40) ? getSmallBadgeDrawable(badge) : getLargeBadgeDrawable(badge);
            badgeImageView.setImageResource(badgeDrawable);
            badgeImageView.setVisibility(View.VISIBLE);
        }
    }

    @DrawableRes
    private int getSmallBadgeDrawable(@NotNull PostCreator.Badge badge) {
        switch (badge) {
            case STAFF:
                return R.drawable.badge_fandom_staff_14_x_14;
            case HELPER:
                return R.drawable.badge_helper_14_x_14;
            case ADMIN:
                return R.drawable.badge_admin_14_x_14;
            case DISCUSSIONS_MODERATOR:
                return R.drawable.badge_discussion_moderator_14_x_14;
            case VSTF:
                return R.drawable.badge_v_s_t_f_14_x_14;
            // Any Badge constant not listed above throws, so a new constant needs a case here and
            // in getLargeBadgeDrawable.
            default:
                throw new IllegalArgumentException("Unknown Badge type");
        }
    }

    @DrawableRes
    private int getLargeBadgeDrawable(@NotNull PostCreator.Badge badge) {
        switch (badge) {
            case STAFF:
                return R.drawable.badge_fandom_staff_18_x_18;
            case HELPER:
                return R.drawable.badge_helper_18_x_18;
            case ADMIN:
                return R.drawable.badge_admin_18_x_18;
            case DISCUSSIONS_MODERATOR:
                return R.drawable.badge_discussion_moderator_18_x_18;
            case VSTF:
                return R.drawable.badge_v_s_t_f_18_x_18;
            // Any Badge constant not listed above throws, so a new constant needs a case here and
            // in getSmallBadgeDrawable.
            default:
                throw new IllegalArgumentException("Unknown Badge type");
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // The first listener adds the default press selector. An explicit setPressState call, made
        // before or after, wins because it sets the flag.
        if (!isPressStateSet) {
            setPressState(false);
        }
    }

    public void setPressState(boolean isActionButton) {
        isPressStateSet = true;
        Drawable foregroundDrawable = ContextCompat.getDrawable(context, isActionButton ? R.drawable.avatar_action_button_overlay : R.drawable.avatar_press_state_selector);
        // The foreground goes on the container, so the press overlay covers the avatar area inside
        // the badge margins.
        avatarContainer.setForeground(foregroundDrawable);
    }

    private Drawable getMaskedAvatarPlaceholder(AvatarSize avatarSize) {
        int tintColor = ContextCompat.getColor(context, R.color.avatar_placeholder_image);
        Drawable avatarPlaceholder = (AvatarSize.SMALL_30.equals(avatarSize) || AvatarSize.MEDIUM_40.equals(avatarSize)) ? ContextCompat.getDrawable(context, R.drawable.ic_avatar_placeholder) : ContextCompat.getDrawable(context, R.drawable.ic_avatar_placeholder_large);
        // Copies the drawable from its constant state and mutates the copy, so the tint does not
        // change other users of the same resource. The color filter multiplies the placeholder by
        // the placeholder color.
        avatarPlaceholder = avatarPlaceholder.getConstantState().newDrawable().mutate();
        avatarPlaceholder.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
        return avatarPlaceholder;
    }
}
