/*
 * Adapter item marking an ad slot, identified only by its ad position. The position is the adapter
 * id and the only field compared in equals and hashCode, so two items for the same position are
 * interchangeable.
 */
package com.cydanix.library.ui.homefeed.adapter;

import com.google.common.base.Objects;
import com.cydanix.api.adapter.AdapterItem;

public class FeedAdItem implements AdapterItem {
    private final int adPosition;

    public FeedAdItem(int adPosition) {
        this.adPosition = adPosition;
    }

    public int getAdPosition() {
        return adPosition;
    }

    @Override
    public int getAdapterId() {
        return adPosition;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FeedAdItem that = (FeedAdItem) o;
        return adPosition == that.adPosition;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(adPosition);
    }
}
