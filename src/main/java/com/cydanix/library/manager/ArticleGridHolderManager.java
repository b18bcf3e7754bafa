/*
 * Binds Article items into grid rows. It matches Article data, inflates item_article and fills a
 * holder with the title, an image loaded by Glide and an icon that tells category pages from
 * ordinary articles. The category namespace collection is checked once in the constructor and
 * handed to each holder, which keeps its own immutable copy. On bind, a holder picks the category
 * icon only when the article's namespace is in that copy.
 */
package com.cydanix.library.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.common.collect.ImmutableList;
import com.cydanix.api.model.Article;
import com.cydanix.api.util.Preconditions;
import com.cydanix.commons.recycler.universal.BaseViewHolder;
import com.cydanix.commons.recycler.universal.ItemWrapper;
import com.cydanix.commons.recycler.universal.ViewHolderManager;
import com.cydanix.library.R;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class ArticleGridHolderManager implements ViewHolderManager {

    @NotNull
    private final Collection<Integer> categoryNamespaces;

    public ArticleGridHolderManager(@NotNull final Collection<Integer> categoryNamespaces) {
        // checkNotEmpty's result is stored as given; each holder copies it later.
        this.categoryNamespaces = Preconditions.checkNotEmpty(categoryNamespaces);
    }

    @Override
    public boolean matches(final Object data) {
        return data instanceof Article;
    }

    @Override
    public BaseViewHolder createViewHolder(final ViewGroup parent, final LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.item_article, parent, false);
        return new ArticleViewHolder(view, categoryNamespaces);
    }

    private static class ArticleViewHolder extends BaseViewHolder<ItemWrapper<Article>> {
        private final Collection<Integer> categoryNamespaces;

        private final TextView title;
        private final ImageView image;
        private final ImageView categoryType;

        public ArticleViewHolder(final View itemView, final Collection<Integer> categoryNamespaces) {
            super(itemView);

            // Copied per holder, so later changes to the caller's collection don't alter what this
            // holder treats as a category namespace.
            this.categoryNamespaces = ImmutableList.copyOf(categoryNamespaces);
            title = (TextView) itemView.findViewById(R.id.title);
            image = (ImageView) itemView.findViewById(R.id.article_image);
            categoryType = (ImageView) itemView.findViewById(R.id.category_type);
        }

        @Override
        public void bind(final ItemWrapper<Article> itemWrapper) {
            final Article article = itemWrapper.getItem();

            title.setText(article.getTitle());
            // Glide is tied to the image view's context. The placeholder shows until the image
            // arrives, fitCenter keeps the whole image inside the view and the fade-in runs on
            // load.
            Glide.with(image.getContext())
                    .load(article.getImageUrl())
                    .placeholder(R.drawable.image_placeholder)
                    .fitCenter()
                    .animate(R.anim.short_fade_in)
                    .into(image);

            // Example: with namespaces {14}, an article in namespace 14 gets the category icon and
            // one in namespace 0 gets the article icon. Both branches set the icon, so a recycled
            // holder never keeps the previous item's icon.
            if (categoryNamespaces.contains(article.getNamespace())) {
                categoryType.setImageResource(R.drawable.ic_category_category);
            } else {
                categoryType.setImageResource(R.drawable.ic_category_article);
            }
        }
    }

}
