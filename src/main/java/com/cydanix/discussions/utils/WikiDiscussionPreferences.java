/*
 * Keeps the image-upload switch of the wiki's discussion settings in a private shared-preferences
 * file, and rewrites it each time a configuration with variables is saved.
 */
package com.cydanix.discussions.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydanix.api.model.config.WikiConfigurationResponse;

import org.jetbrains.annotations.Nullable;

/**
 * Discussion settings that arrive with the wiki configuration, kept until the next configuration
 * is saved.
 */
public class WikiDiscussionPreferences {

    private static final String PREFERENCES_NAME = "wiki_discussion_preferences";
    private static final String KEY_IMAGE_UPLOAD_ENABLED = "key_image_upload_enabled";

    private final SharedPreferences preferences;

    public WikiDiscussionPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A configuration without variables leaves the stored settings as they are.
     */
    public void savePreferences(@Nullable WikiConfigurationResponse.Variables variables) {
        if (variables == null) {
            return;
        }

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so this returns without waiting on storage; the next save overwrites the value.
        preferences.edit()
                .putBoolean(KEY_IMAGE_UPLOAD_ENABLED, variables.isImageUploadEnabled())
                .apply();
    }
}
