/*
 * Carries curated feed items in an immutable list copied at construction, so later changes to the
 * caller's list are not seen.
 */
package com.cydanix.api.response.homefeedcurated;

import com.google.common.collect.ImmutableList;
import com.cydanix.api.response.BaseResponse;

import java.util.List;

public class CuratedHomeFeedResponseDTO extends BaseResponse {

    private final List<CuratedHomeFeedItemDTO> items;

    public CuratedHomeFeedResponseDTO(List<CuratedHomeFeedItemDTO> items) {
        this.items = ImmutableList.copyOf(items);
    }

    public List<CuratedHomeFeedItemDTO> getItems() {
        return ImmutableList.copyOf(items);
    }
}
