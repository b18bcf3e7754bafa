/*
 * Extends a fandom item with the texts, tablet image and position needed to place it as a card in
 * the home feed. It implements BaseFeedItem, so its adapter id and equality decide how the feed
 * list treats it. Subclass equality adds its own fields on top of FandomItem.equals, and hashCode
 * mirrors that order.
 */
package com.cydanix.api.model.fandom;

import com.cydanix.api.model.homefeed.BaseFeedItem;

import java.util.List;

public class FeedFandomItem extends FandomItem implements BaseFeedItem {

    private final String subheader;
    private final String description;
    private final String button;
    private final String imageTablet;
    private final int position;

    /**
     * Argument order differs from the superclass: imageTablet comes between image and title, and
     * position comes before languages, so swapping adjacent strings here compiles without error.
     */
    public FeedFandomItem(String url,
                          String image,
                          String imageTablet,
                          String title,
                          String subheader,
                          String description,
                          String button,
                          int position,
                          List<String> languages) {
        super(url, image, title, languages);
        this.subheader = subheader;
        this.description = description;
        this.button = button;
        this.imageTablet = imageTablet;
        this.position = position;
    }

    public String getSubheader() {
        return subheader;
    }

    public String getDescription() {
        return description;
    }

    public int getPosition() {
        return position;
    }

    public String getButton() {
        return button;
    }

    public String getImageTablet() {
        return imageTablet;
    }

    /**
     * The id is the url's hash, so two cards with the same url share an id even if other fields
     * differ. A null url throws NullPointerException here.
     */
    @Override
    public int getAdapterId() {
        return url.hashCode();
    }


    /**
     * getClass and super.equals run first, so the base url, image, title and languages must
     * already match. Only then are position, subheader, description and button compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass() || !super.equals(o)) return false;

        FeedFandomItem item = (FeedFandomItem) o;

        if (position != item.position) return false;
        if (subheader != null ? !subheader.equals(item.subheader) : item.subheader != null) return false;
        if (description != null ? !description.equals(item.description) : item.description != null) return false;
        return button != null ? button.equals(item.button) : item.button == null;

    }

    /**
     * Starts from the base hash and folds in subheader, description, button and position in the
     * same order that equals checks them, multiplying by 31 each step.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (subheader != null ? subheader.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (button != null ? button.hashCode() : 0);
        result = 31 * result + position;
        return result;
    }
}
