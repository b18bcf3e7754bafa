/*
 * Fetches a site's forum categories with a GET to {siteId}/forums on the discussion service and
 * maps the Gson-parsed DTOs into Category models holding only id and name.
 */
package com.cydanix.api.request.discussion;

import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.model.discussion.CategoryDTO;
import com.cydanix.api.request.base.BaseGsonRequest;
import com.cydanix.api.response.discussion.CategoryListResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CategoryListRequest extends BaseGsonRequest<CategoryListRequest, CategoryListResponse, List<Category>> {

    private final String siteId;

    public CategoryListRequest(String siteId) {
        super(HttpMethod.GET);
        this.siteId = siteId;
    }

    @Override
    protected CategoryListRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        return getUrlBuilder(Service.DISCUSSION, siteId + "/forums").build();
    }

    @Override
    protected Type getResponseType() {
        return CategoryListResponse.class;
    }

    @Override
    protected List<Category> transform(CategoryListResponse response) {
        return transformStatic(response);
    }

    /**
     * Public and static so other code can reuse the mapping; it keeps the DTOs' order and count,
     * and an empty list gives an empty result.
     */
    public static List<Category> transformStatic(CategoryListResponse response) {
        List<CategoryDTO> categoryDTOs = response.getCategoryList();
        List<Category> categories = new ArrayList<>(categoryDTOs.size());

        for (CategoryDTO dto: categoryDTOs) {
            categories.add(new Category(dto.getId(), dto.getName()));
        }

        return categories;
    }
}
