/*
 * A serializable slot that holds only the nullable id of the native ad assigned to it, which stays
 * null until set.
 */
package com.cydanix.library.model;

import org.jetbrains.annotations.Nullable;

import java.io.Serializable;

/**
 * An ad slot among the rows of a list. It keeps the id of the native ad it showed, so the slot
 * shows the same ad again when it is bound anew (scrolling, a restored list).
 */
public class Ad implements Serializable {

    private static final long serialVersionUID = 1L;

    @Nullable
    private String adId;

    @Nullable
    public String getAdId() {
        return adId;
    }

    public void setAdId(@Nullable String adId) {
        this.adId = adId;
    }
}
