/*
 * Binds PostContributionAdapterItem entries in a universal recycler list to rows showing a post
 * and a one-line header above it. The manager holds the context, click listeners and moderation
 * provider, and its inner view holder uses all of them. Each bind does four things. It delegates
 * the post body to a wrapped PostViewHolder. It builds a header string, worded for the profile
 * owner or for someone else, with a colored thread title or clickable user names. It sets the
 * text, then trims it to one line after layout.
 */
package com.cydanix.singlewikia.ui.profile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.discussion.PostContribution;
import com.cydanix.api.model.discussion.PostCreator;
import com.cydanix.commons.recycler.universal.BaseViewHolder;
import com.cydanix.commons.recycler.universal.ItemWrapper;
import com.cydanix.commons.recycler.universal.ViewHolderManager;
import com.cydanix.commons.view.AvatarView;
import com.cydanix.discussions.adapter.PostViewHolder;
import com.cydanix.discussions.listener.ModerationStateProvider;
import com.cydanix.library.ui.profile.PostContributionAdapterItem;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.R;

import javax.annotation.Nonnull;

/**
 * Holds the shared collaborators that every view holder created by this manager reads from the
 * outer instance.
 */
public class PostContributionAdapterManager implements ViewHolderManager {

    private final Context context;
    private final PostViewHolder.OnPostClickedListener onPostClickedListener;
    private final PostViewHolder.OnPostOptionClickedListener onPostOptionClickedListener;
    private final ModerationStateProvider moderationStateProvider;

    public PostContributionAdapterManager(Context context,
        PostViewHolder.OnPostClickedListener onPostClickedListener,
        PostViewHolder.OnPostOptionClickedListener onPostOptionClickedListener,
        ModerationStateProvider moderationStateProvider) {
        this.context = context;
        this.onPostClickedListener = onPostClickedListener;
        this.onPostOptionClickedListener = onPostOptionClickedListener;
        this.moderationStateProvider = moderationStateProvider;
    }

    @Override
    public boolean matches(Object item) {
        // The list uses this test to send only PostContributionAdapterItem objects to this
        // manager's view holders.
        return item instanceof PostContributionAdapterItem;
    }

    @Override
    @Nonnull
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {
        return new PostContributionViewHolder(
            inflater.inflate(R.layout.post_contribution_item, parent, false));
    }

    /**
     * It is an inner class, not a static nested one, so it can use the outer context, listeners
     * and moderation provider directly.
     */
    private class PostContributionViewHolder extends BaseViewHolder<ItemWrapper<PostContributionAdapterItem>> {

        private final TextView contributionHeaderTextView;
        private final PostViewHolder postViewHolder;
        private final WikiaAccountManager accountManager;

        public PostContributionViewHolder(@Nonnull View itemView) {
            super(itemView);
            contributionHeaderTextView = (TextView) itemView.findViewById(R.id.post_contribution_header);
            // The reply divider is hidden once per view holder, not on every bind.
            itemView.findViewById(R.id.replay_view_divider).setVisibility(View.GONE);
            View postView = itemView.findViewById(R.id.post_contribution_item_wrapper);
            // Wraps the post area in a PostViewHolder subclass so that content images get a
            // colored background before loading starts.
            postViewHolder = new PostViewHolder(postView, AvatarView.AvatarSize.SMALL_30, context, onPostClickedListener,
                onPostOptionClickedListener, "profile") {
                @Override
                protected void displayContentImage(ContentImage contentImage) {
                    this.contentImage.setBackgroundResource(R.color.wikia_color_2);
                    loadContentImage(contentImage);
                }
            };
            // The account manager is looked up once here, but isLoggedIn() is read again on each
            // bind.
            accountManager = WikiaAccountManager.get(itemView.getContext());
        }

        @Override
        public void bind(ItemWrapper<PostContributionAdapterItem> item) {
            PostContribution postContribution = item.getItem().getPostContribution();
            // Login state is read at bind time, so rows bound after a login or logout reflect the
            // change.
            postViewHolder.bindPost(postContribution.getContribution(), moderationStateProvider, 0, accountManager.isLoggedIn(), true, true, postContribution.isThread());

            SpannableString postContributionHeaderSpannable;
            // The owner's profile uses the "you replied" wording. Other profiles name the poster.
            if (item.getItem().isOwnerProfile()) {
                postContributionHeaderSpannable = getOwnerPostContributionHeaderSpannable(postContribution);
            } else {
                postContributionHeaderSpannable = getNonOwnerPostContributionHeaderSpannable(postContribution);
            }

            contributionHeaderTextView.setText(postContributionHeaderSpannable);
            final SpannableString finalPostContributionHeaderSpannable = postContributionHeaderSpannable;

            // Cut the header to its first line and end it with an ellipsis once laid out
            contributionHeaderTextView.post(new Runnable() {
                @Override
                public void run() {
                    // The posted runnable can run before the view has a layout. In that case it
                    // exits and leaves the full header in place.
                    if (contributionHeaderTextView.getLayout() == null) {
                        return;
                    }
                    // Example: an 80-char header that breaks after char 40 gives lineEnd 40. The
                    // first 36 chars are taken and trimmed, say to length 35. The first 35 chars,
                    // spans included, are then set and "…" is appended.
                    int lineEnd = contributionHeaderTextView.getLayout().getLineEnd(0);
                    // Nothing changes when the text already fits on one line. The lineEnd > 5
                    // guard keeps lineEnd - 4 above zero.
                    if (lineEnd != finalPostContributionHeaderSpannable.length() && lineEnd > 5) {
                        int endIndex = finalPostContributionHeaderSpannable.toString()
                            .substring(0, lineEnd - 4).trim().length();
                        CharSequence shortenedPostContributionHeader = finalPostContributionHeaderSpannable
                            .subSequence(0, endIndex);
                        contributionHeaderTextView.setText(shortenedPostContributionHeader);
                        contributionHeaderTextView.append("…");
                    }
                }
            });

            // Needed so the ClickableSpan user names react to taps.
            contributionHeaderTextView.setMovementMethod(LinkMovementMethod.getInstance());
            postViewHolder.setPostMaxLines();
        }

        @Override
        public void recycle() {
            // Passes the recycle through so the inner post view holder can release its own state.
            postViewHolder.recycle();
        }

        @NonNull
        private SpannableString getOwnerPostContributionHeaderSpannable(PostContribution postContribution) {
            String postContributionHeader;
            SpannableString postContributionHeaderSpannable;

            // With no thread title, the header names the thread creator. That name is linked
            // through its last occurrence.
            if (Strings.isNullOrEmpty(postContribution.getThreadTitle())) {
                String threadOwnerName = getNameOrAnonymous(postContribution.getThreadCreator());
                postContributionHeader = context.getString(R.string.you_replied_to_user, threadOwnerName);
                postContributionHeaderSpannable = new SpannableString(postContributionHeader);
                linkifyUserName(postContributionHeaderSpannable, postContribution.getThreadCreator(), false);
            } else {
                postContributionHeader = context.getString(R.string.you_replied_to_thread_titled, postContribution.getThreadTitle());
                postContributionHeaderSpannable = new SpannableString(postContributionHeader);
                setTitleHeaderSpanColor(postContribution, postContributionHeader, postContributionHeaderSpannable);
            }
            return postContributionHeaderSpannable;
        }

        @NonNull
        private SpannableString getNonOwnerPostContributionHeaderSpannable(PostContribution postContribution) {
            String postContributionHeader;
            SpannableString postContributionHeaderSpannable;

            // A missing contributor name shows as "Anonymous".
            String postOwnerName = getNameOrAnonymous(postContribution.getContribution().getCreator());

            if (Strings.isNullOrEmpty(postContribution.getThreadTitle())) {
                String threadOwnerName = getNameOrAnonymous(postContribution.getThreadCreator());
                postContributionHeader = context.getString(R.string.user_replied_to_user, postOwnerName, threadOwnerName);
                postContributionHeaderSpannable = new SpannableString(postContributionHeader);
                linkifyUserName(postContributionHeaderSpannable, postContribution.getThreadCreator(), false);
            } else {
                postContributionHeader = context.getString(R.string.user_replied_to_thread_titled, postOwnerName, postContribution.getThreadTitle());
                postContributionHeaderSpannable = new SpannableString(postContributionHeader);
                setTitleHeaderSpanColor(postContribution, postContributionHeader, postContributionHeaderSpannable);
            }
            // The contributor's name is searched from the start and the thread creator's from the
            // end. When both names are equal and appear twice, the two links can land on different
            // occurrences.
            linkifyUserName(postContributionHeaderSpannable, postContribution.getContribution().getCreator(), true);
            return postContributionHeaderSpannable;
        }

        private void setTitleHeaderSpanColor(PostContribution postContribution, String postContributionHeader, SpannableString postContributionHeaderSpannable) {
            // The title span covers the first place the title text appears in the formatted
            // header.
            int startThreadTitleIndex = postContributionHeader.indexOf(postContribution.getThreadTitle());
            int endThreadTitleIndex = startThreadTitleIndex + postContribution.getThreadTitle().length();
            int threadTitleColor = ContextCompat.getColor(context, R.color.wikia_color_6);
            postContributionHeaderSpannable.setSpan(new ForegroundColorSpan(threadTitleColor), startThreadTitleIndex,
                endThreadTitleIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        private String getNameOrAnonymous(PostCreator postCreator) {
            // Covers both a null and an empty name.
            return TextUtils.isEmpty(postCreator.getName()) ? "Anonymous" : postCreator.getName();
        }

        /**
         * isFirstOccurrence selects indexOf or lastIndexOf to find where the span starts.
         */
        private void linkifyUserName(SpannableString spannableText, final PostCreator postCreator, boolean isFirstOccurrence) {
            String postOwnerName = getNameOrAnonymous(postCreator);
            int startNameIndex;
            if (isFirstOccurrence) {
                startNameIndex = spannableText.toString().indexOf(postOwnerName);
            } else {
                startNameIndex = spannableText.toString().lastIndexOf(postOwnerName);
            }
            int endNameIndex = startNameIndex + postOwnerName.length();
            ClickableSpan nameClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // The check is on the raw name, so a creator shown as "Anonymous" because the
                    // name is null does not open a profile.
                    if (postCreator.getName() != null) {
                        onPostOptionClickedListener.onUserProfileClicked(postCreator.getId(),
                            postCreator.getName(), postCreator.getAvatarUrl(), postCreator.getBadge());
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    if (ds != null) {
                        // Link color comes from active_element, with no underline, in place of the
                        // default link styling.
                        ds.setColor(contributionHeaderTextView.getResources().getColor(R.color.active_element));
                        ds.setUnderlineText(false);
                    }
                }
            };
            spannableText.setSpan(nameClickableSpan, startNameIndex, endNameIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

    }
}
