/*
 * Holds curated content as three lists: items, sections and featured items, the last read from the
 * JSON key "featured". The getters merge or trim these lists and replace a missing list with an
 * empty one, except getSections, which can return null.
 */
package com.cydanix.api.response;

import com.google.gson.annotations.SerializedName;
import com.cydanix.api.model.CuratedContentItem;

import java.util.ArrayList;
import java.util.List;

public class CuratedContentResponse extends BaseResponse {
    private List<CuratedContentItem> items;
    private List<CuratedContentItem> sections;

    @SerializedName("featured")
    private List<CuratedContentItem> featuredItems;

    public CuratedContentResponse(List<CuratedContentItem> items,
                                  List<CuratedContentItem> sections,
                                  List<CuratedContentItem> featuredItems) {
        this.items = items;
        this.sections = sections;
        this.featuredItems = featuredItems;
    }

    /**
     * Sections first, followed by items.
     */
    public List<CuratedContentItem> getItems() {
        // With both lists null this returns a new empty list. With only sections null it returns
        // the stored items list itself, not a copy. Otherwise sections are copied and items
        // appended, e.g. 2 sections and 3 items give 5 entries.
        List<CuratedContentItem> allItems;
        if (items == null && sections == null) {
            allItems = new ArrayList<>();
        } else if (sections == null) {
            allItems = items;
        } else {
            allItems = new ArrayList<>(sections);
            if (items != null) {
                allItems.addAll(items);
            }
        }
        return allItems;
    }

    public List<CuratedContentItem> getSections() {
        return sections;
    }

    public List<CuratedContentItem> getFeaturedItems() {
        return featuredItems == null ? new ArrayList<>() : featuredItems;
    }

    /**
     * With 5 featured items and limit 3, a new list of the first three is returned. With a limit
     * of 5 or more, the stored list itself comes back. A negative limit on a non-empty list makes
     * subList throw.
     */
    public List<CuratedContentItem> getFeaturedItems(int limit) {
        List<CuratedContentItem> limitedItems;
        if (featuredItems == null) {
            limitedItems = new ArrayList<>();
        } else if (featuredItems.size() > limit) {
            limitedItems = new ArrayList<>(featuredItems.subList(0, limit));
        } else {
            limitedItems = featuredItems;
        }
        return limitedItems;
    }
}
