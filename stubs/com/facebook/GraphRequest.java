package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's GraphRequest, for the "me" request: it answers, on the main
 * thread, with the user data that a run or test handed in through setMeData, cut down to the
 * fields the request asks for. Without such data, or without a token, it answers as a failed
 * request does: with a null object.
 */
public class GraphRequest {

    private static final String FIELDS = "fields";

    private static JSONObject meData;

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    /**
     * The profile the "me" request answers with; null makes it fail.
     */
    public static synchronized void setMeData(JSONObject data) {
        meData = data;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        // Computed here, on the calling thread and with no network call, while the SDK sends the
        // request in the background; a later setMeData does not change this answer.
        final JSONObject answer = answer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(answer, new GraphResponse(answer));
                }
            }
        });
    }

    private JSONObject answer() {
        final JSONObject data;
        synchronized (GraphRequest.class) {
            data = meData;
        }
        if (data == null || accessToken == null) {
            return null;
        }

        final String fields = parameters.getString(FIELDS);
        if (fields == null) {
            return data;
        }
        final JSONObject answer = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                final String name = field.trim();
                if (data.has(name)) {
                    answer.put(name, data.get(name));
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return answer;
    }

    public interface GraphJSONObjectCallback {

        void onCompleted(JSONObject object, GraphResponse response);
    }
}
