/*
 * Holds the rendered title text that CuratedHomeFeedItemDTO.getTitle returns.
 */
package com.cydanix.api.response.homefeedcurated;

public class CuratedItemTitle {
    private String rendered;

    public String getRendered() {
        return rendered;
    }
}
