package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's GraphResponse: the JSON a Graph request answered with, or null
 * when it failed.
 */
public class GraphResponse {

    private final JSONObject jsonObject;

    /**
     * Holds no error, unlike the SDK's response, so a failure shows only as null.
     */
    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
