/*
 * Fetches a curated home feed with GET from a URL that the caller supplies. The reply is parsed as
 * a bare JSON array of item DTOs and then turned into a HomeFeedResponse of FeedWebArticle items.
 * The base request class passes the raw text to tryParseResponse and hands the wrapped DTO to
 * transform. Items that fail to convert are logged and dropped, so one bad entry does not cost the
 * rest of the feed.
 */
package com.cydanix.api.request.homefeedcurated;

import com.google.common.collect.ImmutableList;
import com.google.common.reflect.TypeToken;
import com.cydanix.api.model.homefeed.FeedWebArticle;
import com.cydanix.api.request.base.BaseGsonRequest;
import com.cydanix.api.response.feed.HomeFeedResponse;
import com.cydanix.api.response.homefeedcurated.CuratedHomeFeedItemDTO;
import com.cydanix.api.response.homefeedcurated.CuratedHomeFeedResponseDTO;

import java.lang.reflect.Type;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CuratedHomeFeedRequest extends
    BaseGsonRequest<CuratedHomeFeedRequest, CuratedHomeFeedResponseDTO, HomeFeedResponse> {

    private static final Logger DTO_LOGGER = Logger.getLogger("wikia-dto");
    private String url;

    public CuratedHomeFeedRequest(String url) {
        super(HttpMethod.GET);
        this.url = url;
    }

    @Override
    protected Type getResponseType() {
        return CuratedHomeFeedResponseDTO.class;
    }

    @Override
    protected CuratedHomeFeedResponseDTO tryParseResponse(String response) {
        // The anonymous TypeToken subclass keeps the generic element type, which a plain
        // List.class would lose, so gson builds CuratedHomeFeedItemDTO objects instead of generic
        // maps.
        Type typeToken = new TypeToken<List<CuratedHomeFeedItemDTO>>(){}.getType();
        List<CuratedHomeFeedItemDTO> dto = gson.fromJson(response, typeToken);
        return new CuratedHomeFeedResponseDTO(dto);
    }


    @Override
    protected HomeFeedResponse transform(CuratedHomeFeedResponseDTO dto) {
        // When the DTO reports failure, no items are read and only the status code is carried
        // over.
        if (dto.isSuccess()) {
            // The builder is raw, so nothing but the code below keeps its entries typed as
            // FeedWebArticle.
            ImmutableList.Builder builder = ImmutableList.builder();
            for (CuratedHomeFeedItemDTO item: dto.getItems()) {
                // Catching per item confines a conversion error to that item. With three items
                // where the second throws, the feed keeps two and one warning is logged.
                try {
                    builder.add(new FeedWebArticle(
                        item.getId(), item.getLink(), item.getAttribution(),
                        item.getTitle(), item.getImageUrl(), item.getDate(),
                        item.getDescription()
                    ));
                } catch (Exception e) {
                    DTO_LOGGER.log(
                        Level.WARNING,
                        "Exception occurred while parsing a curated feed item",
                        e
                    );
                }
            }

            return new HomeFeedResponse(builder.build(), dto.getStatusCode());
        } else {
            return new HomeFeedResponse(dto.getStatusCode());
        }
    }


    @Override
    protected CuratedHomeFeedRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        // The URL is used exactly as passed, with no service base or query parameters added.
        return url;
    }
}
