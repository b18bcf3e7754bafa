package com.cydanix.api.model;

import com.cydanix.api.response.BaseResponse;

/**
 * Reply of an asset request; nothing of its body is read, only whether it came.
 */
public class Asset extends BaseResponse {
}
