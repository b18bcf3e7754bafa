/*
 * Remote configuration response extending BaseResponse. It carries language configs, module
 * configurations and a block of feature variables. Gson fills the nested static classes: each
 * module has a type, a language list and a Payload with display data (icon, title, URL, bottom-bar
 * placement) plus optional forum and feed lists. The outer list getters always return a list,
 * never null, while the nested getters return fields exactly as parsed, null included.
 */
package com.cydanix.api.model.config;

import com.google.gson.annotations.SerializedName;
import com.cydanix.api.response.BaseResponse;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WikiConfigurationResponse extends BaseResponse {

    private final List<LanguageConfig> languages;
    private final List<ModuleConfiguration> modules;
    private final Variables variables;

    public WikiConfigurationResponse(List<LanguageConfig> languages, List<ModuleConfiguration> modules, Variables variables) {
        this.languages = languages;
        this.modules = modules;
        this.variables = variables;
    }

    @NotNull
    public List<LanguageConfig> getLanguages() {
        // A missing list is replaced with the shared immutable empty list, which cannot be added
        // to. A present list is returned as the same reference, not a copy.
        return languages !=  null ? languages : Collections.<LanguageConfig>emptyList();
    }

    @NotNull
    public List<ModuleConfiguration> getModules() {
        return modules !=  null ? modules : Collections.<ModuleConfiguration>emptyList();
    }

    public Variables getVariables(){
        return variables;
    }

    @Override
    public String toString() {
        // Null lists count as zero, e.g. "Config has 3 modules and 0 languages" when the languages
        // key is missing.
        final int modulesSize = modules == null ? 0 : modules.size();
        final int languagesSize = languages == null ? 0 : languages.size();
        return String.format(Locale.getDefault(), "Config has %d modules and %s languages", modulesSize, languagesSize);
    }

    public static class ModuleConfiguration {

        private String type;
        private Payload payload;
        private List<String> languages;

        public List<String> getLanguages() {
            // Null when the JSON leaves out the module's language list.
            return languages;
        }

        public String getType() {
            return type;
        }

        public Payload getPayload() {
            return payload;
        }
    }

    public static class Payload {

        private List<ForumPayload> forums;
        /**
         * The JSON key "icon" fills iconUrl. The other payload fields use their own names as keys.
         */
        @SerializedName(value = "icon")
        private String iconUrl;
        /**
         * When absent, the boolean flags default to false and bottomBarPosition to 0.
         */
        private boolean hasIconMask;
        private String title;
        private String url;
        private boolean isBottomBarModule;
        private int bottomBarPosition;
        private List<FeedData> feedData;

        public String getIconUrl() {
            return iconUrl;
        }

        public boolean hasIconMask() {
            return hasIconMask;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public boolean isBottomBarModule() {
            return isBottomBarModule;
        }

        public int getBottomBarPosition(){
            return bottomBarPosition;
        }

        public List<ForumPayload> getForums() {
            return forums;
        }

        public List<FeedData> getFeedData(){
            return feedData;
        }
    }

    public static class FeedData {

        /**
         * In feed data the site id is an int, while ForumPayload keeps its siteId as a string.
         */
        private int siteId;
        private String contentId;

        public int getSiteId() {
            return siteId;
        }

        public String getContentId() {
            return contentId;
        }
    }

    public static class ForumPayload {

        private String forumId;
        private String language;
        private String domain;
        private String siteId;

        public String getLanguage() {
            return language;
        }

        public String getForumId() {
            return forumId;
        }

        public String getDomain() {
            return domain;
        }

        public String getSiteId() {
            return siteId;
        }
    }

    public static class Variables {

        /**
         * Each variable reads one remote-config key. Boxed Integer fields keep "absent" (null)
         * distinct from 0.
         */
        @SerializedName("REMOTE_CONFIG_ADS_DISABLED") private Integer adDisabled;

        @Nullable
        @SerializedName("REMOTE_CONFIG_FEED_AD_START_INDEX") private Integer feedAdStartPosition;

        @Nullable
        @SerializedName("REMOTE_CONFIG_FEED_AD_INTERVAL") private Integer feedAdFrequency;

        @Nullable
        @SerializedName("REMOTE_CONFIG_POSTLIST_AD_START_INDEX") private Integer threadsAdStartPosition;

        @Nullable
        @SerializedName("REMOTE_CONFIG_POSTLIST_AD_INTERVAL") private Integer threadsAdFrequency;

        @Nullable
        @SerializedName("REMOTE_CONFIG_IMAGE_UPLOAD_ENABLED") private Integer imageUploadEnabled;

        public boolean isAdEnabled() {
            // Ads are enabled when the flag is absent or exactly 0. Any other value, such as 1 or
            // 2, disables them.
            return adDisabled == null || adDisabled == 0;
        }

        /**
         * The start positions and intervals are returned raw, possibly null, so callers must
         * supply their own defaults.
         */
        @Nullable
        public Integer getThreadsAdStartPosition() {
            return threadsAdStartPosition;
        }

        @Nullable
        public Integer getThreadsAdFrequency() {
            return threadsAdFrequency;
        }

        @Nullable
        public Integer getFeedAdStartPosition() {
            return feedAdStartPosition;
        }

        @Nullable
        public Integer getFeedAdFrequency() {
            return feedAdFrequency;
        }

        public boolean isImageUploadEnabled() {
            // Upload is enabled only for exactly 1. Null, 0 and 2 all give false.
            return imageUploadEnabled != null && imageUploadEnabled == 1;
        }
    }
}
