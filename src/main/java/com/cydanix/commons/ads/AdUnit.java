package com.cydanix.commons.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydanix.commons.R;

import java.util.Iterator;

/**
 * Class responsible for building the custom parameters of an ad request.
 */
public class AdUnit {
    private static final String CONFIG = "wiki_config";
    private final static String CONFIG_KEY_DOMAIN = "key_domain";
    private final static String CONFIG_KEY_LANGUAGE = "key_language";
    private final static String CONFIG_KEY_DB_NAME = "key_db_name";
    private static final String AD_KEY_POSITION = "pos"; // position of the ad
    private static final String AD_KEY_SOURCE = "src"; // source of the ad request
    private final static String AD_KEY_WIKI = "s1"; // wiki db name
    private final static String AD_KEY_HUB = "s0"; // hub information
    private final static String AD_KEY_LANGUAGE = "lang"; // language of the wiki
    private final static String AD_KEY_DOMAIN = "dmn"; // domain of the wiki without dots
    private final static String AD_KEY_HOST_PREFIX = "hostpre"; // host prefix
    private static final String AD_SOURCE = "app";
    private final static String AD_POSITION = AdSlot.APP_FULLSCREEN.toString();

    private final Context mContext;
    private final SharedPreferences mPreferences;
    private final String[] mAdUnitId;
    private final String[] mDomain;

    public AdUnit(Context context) {
        mContext = context;
        mPreferences = mContext.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        // Ad unit id is split on slashes; the hub is read from the segment at index 3.
        mAdUnitId = mContext.getString(R.string.ad_unit_id).split("/");
        // Domain is split on literal dots; an empty domain gives a single empty part and no dmn
        // value.
        mDomain = getDomain().split("\\.");
    }

    public Bundle getParameters(String hostPrefix) {
        Bundle bundle = new Bundle();
        bundle.putString(AD_KEY_POSITION, AD_POSITION);
        bundle.putString(AD_KEY_SOURCE, AD_SOURCE);
        bundle.putString(AD_KEY_WIKI, getDbName());
        // Hub is only added when the id has more than four segments, so index 3 is safe.
        if (mAdUnitId.length > 4) {
            bundle.putString(AD_KEY_HUB, getWikiHub());
        }
        if (mPreferences.contains(CONFIG_KEY_LANGUAGE)) {
            bundle.putString(AD_KEY_LANGUAGE, getLanguage());
        }
        // Last two domain parts are joined without a dot, for example "cydanix.com" gives
        // "cydanixcom".
        if (mDomain.length >= 2) {
            bundle.putString(AD_KEY_DOMAIN, getDomainId());
        }
        if (!TextUtils.isEmpty(hostPrefix)) {
            bundle.putString(AD_KEY_HOST_PREFIX, hostPrefix);
        }

        // Empty values, such as a missing db name, are removed so they are never sent.
        filterOutEmptyParameters(bundle);
        return bundle;
    }

    // This method extracts wiki hub name from ad unit id
    private String getWikiHub() {
        return mAdUnitId[3].toLowerCase();
    }

    private String getLanguage() {
        return mPreferences.getString(CONFIG_KEY_LANGUAGE, "");
    }

    private String getDomainId() {
        return mDomain[mDomain.length - 2] + mDomain[mDomain.length - 1];
    }

    // Reads the wiki db name from the wiki config, prefixed with an underscore
    private String getDbName() {
        String dbName = "";
        if (mPreferences.contains(CONFIG_KEY_DB_NAME)) {
            // A stored db name "foo" is sent as "_foo"; without one the value is empty and later
            // dropped.
            dbName = "_" + mPreferences.getString(CONFIG_KEY_DB_NAME, "");
        }
        return dbName;
    }

    private String getDomain() {
        String domain = "";
        if (mPreferences.contains(CONFIG_KEY_DOMAIN)) {
            domain = mPreferences.getString(CONFIG_KEY_DOMAIN, "");
        } else {
            String[] domains = mContext.getResources().getStringArray(R.array.wiki_domains);
            // Without a stored domain the first configured wiki domain is used; with none the
            // domain is empty.
            if (domains.length > 0) {
                domain = domains[0];
            }
        }
        return domain;
    }

    private void filterOutEmptyParameters(Bundle bundle) {
        Iterator<String> i = bundle.keySet().iterator();

        while (i.hasNext()) {
            String key = i.next();
            if (TextUtils.isEmpty(bundle.getString(key))) {
                // Removing through the key set iterator removes the entry from the bundle itself.
                i.remove();
            }
        }
    }

}
