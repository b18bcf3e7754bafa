/*
 * Shows videos with the first row as a larger hero row and the rest as normal rows. The view type
 * depends only on position; hero styling is applied once when the holder is created, and
 * onBindViewHolder fills the image, duration, title, a relative date and the byline. Image URLs
 * that Vignette recognises are rewritten to scale to listWidth, and others load unchanged. The
 * date line hides when the timestamp yields no date, and the byline shows only on the hero row
 * with a non-empty author.
 */
package com.cydanix.library.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.common.base.Strings;
import com.cydanix.api.model.Video;
import com.cydanix.api.vignette.Vignette;
import com.cydanix.commons.recycler.BaseRecyclerAdapter;
import com.cydanix.commons.utils.StringUtils;
import com.cydanix.library.R;
import com.cydanix.library.util.Utils;

import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

public class VideoListAdapter extends BaseRecyclerAdapter<Video, VideoListAdapter.ViewHolder> {

    private static final int TYPE_HERO = 0;
    private static final int TYPE_NORMAL = 1;

    /**
     * Target width passed to Vignette, so thumbnails are requested at the list's width.
     */
    private final int listWidth;
    /**
     * Format string from the posted_by resource; the author name is inserted with String.format at
     * bind time.
     */
    private final String authorByline;

    public VideoListAdapter(Context context, int listWidth) {
        super(context);
        this.listWidth = listWidth;
        this.authorByline = context.getString(R.string.posted_by);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HERO : TYPE_NORMAL;
    }

    @Override
    public VideoListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int resId;
        if (viewType == TYPE_NORMAL) {
            resId = R.layout.item_video_normal;

        } else {
            resId = R.layout.item_video_hero;
        }

        return new ViewHolder(mInflater.inflate(resId, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(VideoListAdapter.ViewHolder holder, int position) {
        Video video = getItem(position);
        String img = getImageUrl(video.getImageUrl());
        // The video placeholder shows until the Glide request completes.
        Glide.with(holder.image.getContext()).load(img).placeholder(R.drawable.video_placeholder).into(holder.image);
        holder.duration.setText(video.getDuration());
        holder.title.setText(video.getTitle());
        setVideoInfo(holder.info, video.getTimestamp());

        setAuthorByline(holder.authorByline, video.getAuthor(), position);
    }

    protected String getImageUrl(String img) {
        // URLs that are not Vignette URLs pass through unchanged.
        return Vignette.isVignette(img) ?
                new Vignette(img).size(listWidth, 0).mode(Vignette.VignetteMode.SCALE_TO_WIDTH).getUrl() : img;
    }

    private void setVideoInfo(TextView info, String timestamp) {
        String date = getFormattedDate(info.getContext(), timestamp);

        info.setText(date);
        // When the date is null, the text is set to null and the view is hidden, so no empty line
        // remains.
        info.setVisibility(!Strings.isNullOrEmpty(date) ? View.VISIBLE : View.GONE);
    }

    @Nullable
    private String getFormattedDate(final Context context, final String timestamp) {
        // Utils.parseDate yielding null leads to a null return, which setVideoInfo treats as "no
        // date".
        final Date parsedDate = Utils.parseDate(timestamp);
        String dateString = null;
        if (parsedDate != null) {
            final CharSequence relativeDate = StringUtils.getRelativeTimeSpanString(context, parsedDate);
            dateString = relativeDate.toString();
        }
        return dateString;
    }

    private void setAuthorByline(TextView authorByline, String authorName, int position) {
        // Only the hero row (position 0) with a non-empty author shows the byline. Every other row
        // hides it, which also resets rows that were recycled.
        if ((getItemViewType(position) != TYPE_NORMAL) && !TextUtils.isEmpty(authorName)) {
            authorByline.setText(String.format(Locale.getDefault(), this.authorByline, authorName));
            authorByline.setVisibility(View.VISIBLE);
        } else {
            authorByline.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView duration;
        private final ImageView playIcon;
        private final TextView title;
        private final TextView authorByline;
        private final TextView info;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(R.id.iv_video_image);
            this.duration = (TextView) itemView.findViewById(R.id.tv_video_duration);
            this.playIcon = (ImageView) itemView.findViewById(R.id.iv_play_video_icon);
            this.title = (TextView) itemView.findViewById(R.id.tv_video_title);
            this.authorByline = (TextView) itemView.findViewById(R.id.tv_video_byline);
            this.info = (TextView) itemView.findViewById(R.id.tv_video_info);

            // Holders are created per view type, so this styling (22sp title, visible play icon)
            // applies only to hero holders. The byline visibility set here is overridden by
            // setAuthorByline on each bind.
            if (viewType == TYPE_HERO) {
                playIcon.setVisibility(View.VISIBLE);
                authorByline.setVisibility(View.VISIBLE);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            }
        }
    }
}
