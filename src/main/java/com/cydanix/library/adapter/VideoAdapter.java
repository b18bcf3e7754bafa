/*
 * Extends the shared base adapter, which holds the video list and the inflater, with one extra
 * trailing position. The count reports one more item than the list, the view type splits positions
 * into video cards and the final card, and only video positions are bound with a title, a duration
 * and an image loaded through Glide. Recycling clears the image request, so a reused card never
 * receives a late image meant for its previous video.
 */
package com.cydanix.library.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cydanix.api.model.Video;
import com.cydanix.commons.recycler.BaseRecyclerAdapter;
import com.cydanix.library.R;

/**
 * The home screen's row of videos: one card per video and, after the last, a "view all" card
 * that leads to the videos screen.
 */
public class VideoAdapter extends BaseRecyclerAdapter<Video, VideoAdapter.ViewHolder> {

    /**
     * onCreateViewHolder keys its layout on these values, and any type other than VIEW_TYPE_VIDEO
     * gets the view-all layout.
     */
    public static final int VIEW_TYPE_VIDEO = 0;
    public static final int VIEW_TYPE_VIEW_ALL = 1;

    public VideoAdapter(Context context) {
        super(context);
    }

    /**
     * The "view all" card is there only when there are videos.
     */
    @Override
    public int getItemCount() {
        final int videos = super.getItemCount();
        return videos == 0 ? 0 : videos + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the list size are videos, and the one extra position equals the size.
        // For example, 3 videos make positions 0 to 2 cards and position 3 the view-all card.
        return position < super.getItemCount() ? VIEW_TYPE_VIDEO : VIEW_TYPE_VIEW_ALL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final int layout = viewType == VIEW_TYPE_VIDEO ? R.layout.item_video_card : R.layout.item_view_all;
        return new ViewHolder(mInflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The view-all card has no item in the list and needs no data, so only video positions
        // read an item.
        if (getItemViewType(position) == VIEW_TYPE_VIDEO) {
            final Video video = getItem(position);
            holder.title.setText(video.getTitle());
            holder.duration.setText(video.getDuration());
            Glide.with(holder.image.getContext())
                    .load(video.getImageUrl())
                    .placeholder(R.drawable.video_placeholder)
                    .error(R.drawable.video_placeholder)
                    .centerCrop()
                    .into(holder.image);
        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        // The image is checked because findViewById gives null when a holder's layout has no such
        // view.
        if (holder.image != null) {
            Glide.clear(holder.image);
        }
    }

    /**
     * Looks up the card's views once per holder, so binding never searches the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView duration;
        private final TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_video_image);
            duration = (TextView) itemView.findViewById(R.id.tv_video_duration);
            title = (TextView) itemView.findViewById(R.id.tv_video_title);
        }
    }
}
