/*
 * Holds one page of articles plus the offset string that came with it. getItems never returns
 * null: a missing list becomes a new empty list, so callers can iterate at once.
 */
package com.cydanix.api.response;

import com.cydanix.api.model.Article;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArticlesResponse extends BaseListResponse<Article> implements Serializable {
    private String offset;
    private List<Article> items;

    public String getOffset() {
        return offset;
    }

    public ArticlesResponse(String offset, List<Article> items) {
        this.offset = offset;
        this.items = items;
    }

    @Override
    public List<Article> getItems() {
        return items == null ? new ArrayList<>() : items;
    }
}
