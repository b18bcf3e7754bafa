/*
 * Holds the wiki details parsed from a reply, with each wiki keyed by its integer id.
 */
package com.cydanix.api.response;

import com.cydanix.api.model.Wiki;

import java.util.Collections;
import java.util.Map;

/**
 * Details of the asked wikis, keyed by wiki id under "items".
 */
public class WikiResponse extends BaseResponse {

    private Map<Integer, Wiki> items;

    /**
     * A reply without items gives an empty map.
     */
    public Map<Integer, Wiki> getItems() {
        // The empty map is immutable, so a caller that wants to add entries must copy it first.
        return items == null ? Collections.<Integer, Wiki>emptyMap() : items;
    }
}
