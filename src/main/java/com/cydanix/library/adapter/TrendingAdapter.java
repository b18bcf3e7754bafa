/*
 * Shows trending articles, each with a title and an image loaded by Glide or a placeholder. Once
 * the list holds more than MAX_ITEMS entries, the last row switches to a separate "view all"
 * layout that binds no data. getItemViewType decides this from position and count alone, and
 * onBindViewHolder fills only article rows.
 */
package com.cydanix.library.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cydanix.api.model.Article;
import com.cydanix.commons.recycler.BaseRecyclerAdapter;
import com.cydanix.library.R;

public class TrendingAdapter extends BaseRecyclerAdapter<Article, TrendingAdapter.ViewHolder> {

    public static final int VIEW_TYPE_ARTICLE = 0;
    public static final int VIEW_TYPE_MORE = 1;
    private static final int MAX_ITEMS = 10;

    public TrendingAdapter(Context context) {
        super(context);
    }

    @Override
    public TrendingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == VIEW_TYPE_ARTICLE) {
            itemView = mInflater.inflate(R.layout.item_trending, parent, false);

        } else {
            itemView = mInflater.inflate(R.layout.item_view_all, parent, false);
        }
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TrendingAdapter.ViewHolder holder, int position) {
        final Article article = getItem(position);
        // getItem runs for every row, but the article is read only for article rows; the "view
        // all" row stays as inflated.
        if (getItemViewType(position) == VIEW_TYPE_ARTICLE) {
            holder.title.setText(article.getTitle());
            final String img = article.getImageUrl();
            // An empty or null URL skips Glide and shows the hero placeholder directly.
            if (!TextUtils.isEmpty(img)) {
                Glide.with(holder.image.getContext()).load(img).placeholder(R.drawable.hero_placeholder)
                    .error(R.drawable.hero_placeholder).fitCenter().into(holder.image);
            } else {
                holder.image.setImageResource(R.drawable.hero_placeholder);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 11 items, position 10 is last and at least 10, so it becomes the "view all" row and
        // that entry's article is never shown. With 10 items, position 9 is below 10, so every row
        // is an article.
        return (position == getItemCount() - 1 && position >= MAX_ITEMS) ? VIEW_TYPE_MORE : VIEW_TYPE_ARTICLE;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            image = (ImageView) itemView.findViewById(R.id.article_image);
        }
    }

}
