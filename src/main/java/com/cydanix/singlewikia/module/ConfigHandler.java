/*
 * Keeps a process-wide copy of the module configuration read from modules.json. On first use it
 * copies the bundled asset into internal storage when the stored copy is stale or invalid. It then
 * reads that file, falling back to the asset, and parses it with Gson. parseConfig turns the
 * parsed response into the module and language lists and pushes its variables into the ad and
 * discussion preferences. A newer configuration passed to saveConfigResponseToFile replaces the
 * in-memory state and is written back under the same file name.
 */
package com.cydanix.singlewikia.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;

import com.google.common.base.Charsets;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.io.Files;
import com.cydanix.api.gson.GsonSingleton;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.commons.ads.AdPreferences;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.utils.FileUtils;
import com.cydanix.discussions.utils.WikiDiscussionPreferences;
import com.cydanix.singlewikia.BuildConfig;
import com.cydanix.tracker.logger.CrashlyticsLogger;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigHandler {
    private static final String CONFIG_FILE_NAME = "modules.json";
    private static final String KEY_CONFIG_VERSION = "key_config_version";
    /**
     * Single shared instance created lazily by get; all state below lives for the life of the
     * process.
     */
    private static ConfigHandler instance;
    private final SharedPreferences preferences;
    private final AdPreferences adPreferences;
    private final WikiDiscussionPreferences discussionPreferences;
    private static final String TAG = ConfigHandler.class.getSimpleName();
    private final AssetManager assets;
    /**
     * Replaced as a whole by parseConfig, never changed in place, so readers see either the old
     * list or the new one.
     */
    private ImmutableList<ConfigModule> modules;
    private ImmutableList<WikiData> availableWikiData;
    private WikiConfigurationResponse config;
    private final File internalConfigFile;

    private ConfigHandler(Context context) {

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        adPreferences = new AdPreferences(context);
        discussionPreferences = new WikiDiscussionPreferences(context);
        assets = context.getAssets();
        internalConfigFile = new File(context.getFilesDir(), CONFIG_FILE_NAME);
        // The copy must run before loading so that loadConfigFromFile reads the current asset
        // version instead of a stale file.
        copyConfigFromAssetsIfNecessary();
        loadConfigFromFile();
    }

    public static synchronized ConfigHandler get(Context context) {
        if (instance == null) {
            // The application context is stored instead of the caller's, so the singleton does not
            // keep an Activity alive.
            instance = new ConfigHandler(context.getApplicationContext());
        }
        return instance;
    }

    private void copyConfigFromAssetsIfNecessary() {
        String savedVersion = preferences.getString(KEY_CONFIG_VERSION, null);
        // The asset copy replaces the stored file whenever the saved version is not the app's
        // version name, or the stored file is missing, empty or not JSON.
        if (!BuildConfig.VERSION_NAME.equals(savedVersion) || !isValidConfigFile()) {
            // For example, after an update the saved version no longer matches VERSION_NAME, so
            // the asset overwrites the stored file.
            copyConfigFromAssets();
        }
    }

    private boolean isValidConfigFile() {
        if (!internalConfigFile.exists()) {
            return false;
        }

        try {
            String fileContent = Files.toString(internalConfigFile, Charsets.UTF_8);
            if(Strings.isNullOrEmpty(fileContent)) {
                return false;
            }
            //If this throws JSONException, the config file is invalid
            new JSONObject(fileContent);
            return true;
        } catch (IOException | JSONException e) {
            CrashlyticsLogger.log("Config file in internal storage is not valid.", e);
            return false;
        }
    }

    private void copyConfigFromAssets() {
        try {
            FileUtils.saveToFile(assets.open(CONFIG_FILE_NAME), internalConfigFile);
            // The version is recorded only after a successful copy, so a failed copy is retried on
            // the next launch.
            preferences.edit()
                    .putString(KEY_CONFIG_VERSION, BuildConfig.VERSION_NAME)
                    .apply();
        } catch (IOException e) {
            CrashlyticsLogger.log(TAG, "Couldn't copy " + CONFIG_FILE_NAME + " from assets", e);
        }
    }

    public List<ConfigModule> getModules() {
        return modules;
    }

    public List<WikiData> getAvailableWikiData() {
        return availableWikiData;
    }

    /**
     * Both the stored file and the asset being empty or unreadable is treated as fatal, and the
     * IllegalStateException aborts construction of the singleton.
     */
    private void loadConfigFromFile() {
        String jsonFile = getConfigAsString();

        if (Strings.isNullOrEmpty(jsonFile)) {
            throw new IllegalStateException("Config file(from files and assets) cannot be empty");
        }

        config = GsonSingleton.get().fromJson(jsonFile, WikiConfigurationResponse.class);

        // A null from Gson is also fatal; the message includes the raw file content for diagnosis.
        if (config == null) {
            String message =
                    "Configuration file was parsed by Gson to null. File content:\n" + jsonFile;
            throw new IllegalStateException(message);
        }

        parseConfig();
    }

    @Nullable
    private String getConfigAsString() {
        String fileString = null;

        try {
            fileString = Files.toString(internalConfigFile, Charsets.UTF_8);
            // An empty stored file falls through to the asset, just like a read error.
            if (!Strings.isNullOrEmpty(fileString)) {
                return fileString;
            }
        } catch (IOException e) {
            CrashlyticsLogger.log("Couldn't get config from internal storage.", e);
        }

        try {
            fileString = FileUtils.loadAsset(assets, CONFIG_FILE_NAME);
        } catch (IOException e) {
            CrashlyticsLogger.log("Couldn't get config from assets.", e);
            fileString = null;
        }

        return fileString;
    }

    /**
     * The in-memory state is updated before the write, so even when saving fails the new modules
     * are used until the process ends.
     */
    public void saveConfigResponseToFile(Context context, WikiConfigurationResponse config) {
        this.config = config;
        parseConfig();
        try {
            String configJson = GsonSingleton.get().toJson(config);
            FileUtils.saveInternalFile(context.getApplicationContext(), CONFIG_FILE_NAME, configJson);
        } catch (IOException e) {
            CrashlyticsLogger.log(TAG, "Could not save config to file", e);
        }
    }

    private void parseConfig() {
        // Lists are copied into ImmutableList, which rejects null elements with
        // NullPointerException.
        modules = ImmutableList.copyOf(
                ConfigParser.parseModules(config.getModules())
        );
        availableWikiData = ImmutableList.copyOf(
                ConfigParser.parseLanguages(config.getLanguages())
        );
        // Both preference stores receive the same variables map on every parse, including at
        // startup.
        adPreferences.savePreferences(config.getVariables());
        discussionPreferences.savePreferences(config.getVariables());
    }
}
