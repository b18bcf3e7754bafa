/*
 * Holds the feed items as a public, mutable list of FeedItemDTO, next to the inherited status.
 */
package com.cydanix.api.response.feed;

import com.cydanix.api.model.homefeed.FeedItemDTO;
import com.cydanix.api.response.BaseResponse;

import java.util.List;

public class HomeFeedResponseDTO extends BaseResponse {

    public List<FeedItemDTO> content;

}
