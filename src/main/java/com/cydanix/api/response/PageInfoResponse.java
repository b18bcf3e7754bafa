/*
 * Looks up a page's namespace in the query result by exact title match. The first matching page
 * wins, and a title that matches no page yields -1.
 */
package com.cydanix.api.response;

import com.cydanix.api.model.PageInfoQuery;

import java.io.Serializable;

public class PageInfoResponse extends BaseResponse implements Serializable {

    private static final int INVALID_NAMESPACE = -1;
    private PageInfoQuery query;

    public int getNamespaceForTitle(String titleToCheck) {
        // query must be set before this call, or the loop throws NullPointerException.
        for (final PageInfoQuery.PageInfo pageInfo : query.getPages().values()) {
            if (titleToCheck.equals(pageInfo.getTitle())) {
                return pageInfo.getNamespace();
            }
        }
        return INVALID_NAMESPACE;
    }
}
