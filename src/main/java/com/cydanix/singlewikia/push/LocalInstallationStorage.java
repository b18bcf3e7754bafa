/*
 * Keeps the device's last push installation record as JSON in the default shared preferences and
 * decides whether it is stale. TokenUpdater writes through save after a successful registration.
 * DeviceInfoUpdater reads through isInstallationChanged. The site id and user id are captured
 * once, at construction, and compared against the stored record.
 */
package com.cydanix.singlewikia.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cydanix.api.gson.GsonSingleton;
import com.cydanix.api.model.push.Installation;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.tracker.util.DeviceUtil;

import org.jetbrains.annotations.NotNull;

public class LocalInstallationStorage implements InstallationStorage {

    private static final String KEY_INSTALLATION = "device_info_installation";
    private final Gson gson;
    private final SharedPreferences sharedPreferences;
    private final String siteId;
    private final String userId;

    public LocalInstallationStorage(Context context) {
        this.gson = GsonSingleton.get();
        this.siteId = String.valueOf(new WikiPreferences(context).getWikiData().getId());
        this.userId = WikiaAccountManager.get(context).getLoggedInUserId();
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @NotNull
    @Override
    public Installation getInstallation() {
        // With nothing stored, the default "{}" is parsed instead; the null check below covers
        // JSON that parses to null.
        String installationJson = sharedPreferences.getString(KEY_INSTALLATION, "{}");
        Installation installation = gson.fromJson(installationJson, Installation.class);
        return installation == null ? Installation.EMPTY : installation;
    }

    @Override
    public void save(@NotNull Installation installation) {
        String installationJson = gson.toJson(installation);
        sharedPreferences.edit()
            .putString(KEY_INSTALLATION, installationJson)
            .apply();
    }

    /**
     * Compares the stored record field by field against the current user, app version, country,
     * language, time zone and site, and the first mismatch returns true. No stored record returns
     * false.
     */
    public boolean isInstallationChanged() {
        Installation installation = getInstallation();

        if (Installation.EMPTY.equals(installation)) {
            return false;
        }

        // TextUtils.equals treats two nulls as equal, so a logged-out user against a record with
        // no user id is not a change.
        if (!TextUtils.equals(userId, installation.getUserId())) {
            return true;
        }

        // The current value is the receiver of equals, so a stored null here always counts as
        // changed.
        if (!DeviceUtil.getAppVersion().equals(installation.getAppVersion())) {
            return true;
        }

        if (!DeviceUtil.getCountry().equals(installation.getCountryCode())) {
            return true;
        }

        if (!DeviceUtil.getDeviceLanguage().equals(installation.getLanguageCode())) {
            return true;
        }

        if (!DeviceUtil.getTimeZone().equals(installation.getTimeZone())) {
            return true;
        }

        return !TextUtils.equals(siteId, installation.getSiteId());

    }
}
