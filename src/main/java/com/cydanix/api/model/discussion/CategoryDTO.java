/*
 * Filled by Gson; an absent key reads as null.
 */
package com.cydanix.api.model.discussion;

/**
 * Wire model for one forum of a site, as listed under "_embedded"."doc:forum"; only the id and
 * name are read.
 */
public class CategoryDTO {
    private String id;

    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
