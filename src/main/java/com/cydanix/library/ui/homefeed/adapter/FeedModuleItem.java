/*
 * Adapter item for a fixed feed module, identified only by its Type constant. Equality, hash and
 * adapter id all come from that constant, so every item of one type is equal to every other item
 * of that type.
 */
package com.cydanix.library.ui.homefeed.adapter;

import com.google.common.base.Objects;
import com.cydanix.api.adapter.AdapterItem;

public class FeedModuleItem implements AdapterItem {
    private final Type type;

    public FeedModuleItem(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    @Override
    public int getAdapterId() {
        // Enum hashCode is identity-based, so this id is stable while the process runs but can
        // differ between runs.
        return type.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FeedModuleItem that = (FeedModuleItem) o;
        return type == that.type;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(type);
    }

    public enum Type {
        ARTICLE("articlemodule"),
        INVITE_FRIENDS("invite_friends");

        /**
         * Name reported to tracking for this module, for example articlemodule for ARTICLE.
         */
        final String trackingType;

        Type(String trackingType) {
            this.trackingType = trackingType;
        }

        public String getTrackingType() {
            return trackingType;
        }
    }
}
