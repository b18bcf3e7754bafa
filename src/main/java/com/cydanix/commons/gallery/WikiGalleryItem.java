/*
 * Holds an image's path and MIME type, fixed at construction, together with a selected flag that
 * is the only mutable state. The grid toggles the flag through setSelected.
 */
package com.cydanix.commons.gallery;

import org.jetbrains.annotations.NotNull;

/**
 * One image of the device gallery, with the selection state that the gallery grid shows.
 */
public class WikiGalleryItem {

    @NotNull
    private final String imagePath;
    /**
     * The MIME type has no null contract, unlike the path, so readers may see null here.
     */
    private final String mimeType;
    private boolean selected;

    public WikiGalleryItem(@NotNull String imagePath, String mimeType) {
        this.imagePath = imagePath;
        this.mimeType = mimeType;
    }

    @NotNull
    public String getImagePath() {
        return imagePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
