/*
 * Serializable snapshot of a list of articles paired with a long time value. Equality and hash use
 * both.
 */
package com.cydanix.singlewikia.search.toparticles;

import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.cydanix.api.model.Article;

import java.io.Serializable;
import java.util.List;

public class SearchTopArticlesList implements Serializable {
    private final List<Article> articles;
    /**
     * time takes part in equality, so the same articles with a different time are not equal.
     */
    private final long time;

    public SearchTopArticlesList(List<Article> articles, long time) {
        // The copy rejects a null list or null elements and does not change when the caller's list
        // does; serializing requires each Article to be serializable.
        this.articles = ImmutableList.copyOf(articles);
        this.time = time;
    }

    public List<Article> getArticles() {
        // Returns an immutable list, so callers cannot alter the stored articles.
        return ImmutableList.copyOf(articles);
    }

    public long getTime() {
        return time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SearchTopArticlesList)) return false;
        SearchTopArticlesList that = (SearchTopArticlesList) o;
        return time == that.time &&
                Objects.equal(articles, that.articles);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(articles, time);
    }
}
