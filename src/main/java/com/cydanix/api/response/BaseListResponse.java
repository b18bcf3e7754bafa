/*
 * Declares one items accessor, which each list reply implements over its own parsed field.
 */
package com.cydanix.api.response;

import java.util.List;

/**
 * A reply that carries one list of items, so list screens can read any of them alike.
 */
public abstract class BaseListResponse<T> extends BaseResponse {

    public abstract List<T> getItems();
}
