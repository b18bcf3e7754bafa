package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Branch deep linking. No Branch server is asked: a link (BranchShortLinkBuilder)
 * carries its data in its own query, and a session opened from such a link reads the data back
 * from it, so an install through an invite link reports the invite's campaign and channel.
 */
public class Branch {

    /**
     * Where links made by BranchShortLinkBuilder point.
     */
    static final String LINK_BASE = "https://cydanix.app.link/a/invite";

    private static final String CLICKED_BRANCH_LINK = "+clicked_branch_link";

    private static Branch instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private Branch() {
    }

    /**
     * The context is ignored here, while Branch's getAutoInstance uses it to set up the SDK with
     * the app's Branch key.
     */
    public static Branch getAutoInstance(Context context) {
        return getInstance();
    }

    public static synchronized Branch getInstance() {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    /**
     * Answers, on the main thread, with the data of the link that opened the activity, or with
     * no link data when it was not opened from a Branch link.
     */
    public boolean initSession(final BranchReferralInitListener callback, final Uri data, Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onInitFinished(readLinkData(data), null);
                } catch (JSONException e) {
                    callback.onInitFinished(null, new BranchError("Bad link data: " + e.getMessage()));
                }
            }
        });
        return true;
    }

    private static JSONObject readLinkData(Uri data) throws JSONException {
        final JSONObject params = new JSONObject();
        final Uri base = Uri.parse(LINK_BASE);
        final boolean isBranchLink = data != null && data.isHierarchical()
                && base.getHost().equals(data.getHost()) && base.getPath().equals(data.getPath());
        // Only this key and the link's own query come back, while Branch's session data also has
        // keys such as +is_first_session.
        params.put(CLICKED_BRANCH_LINK, isBranchLink);
        if (isBranchLink) {
            for (String key : data.getQueryParameterNames()) {
                params.put(key, data.getQueryParameter(key));
            }
        }
        return params;
    }

    public interface BranchReferralInitListener {

        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public interface BranchLinkCreateListener {

        void onLinkCreate(String url, BranchError error);
    }
}
