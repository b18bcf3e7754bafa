/*
 * Base for configuration modules: it holds the module type, supported languages, icon URL and
 * icon-mask flag shared by all of them. A module with no languages listed applies to every
 * language; otherwise the requested code must match one entry, ignoring case. Equality and hash
 * code cover the type, icon URL, mask flag and language list, and the hash code also serves as the
 * adapter id.
 */
package com.cydanix.singlewikia.module;

import com.google.common.base.Strings;
import com.cydanix.api.adapter.AdapterItem;
import com.cydanix.api.model.config.WikiConfigurationResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ConfigModule extends ApplicationModule implements AdapterItem {

    /**
     * An empty list means the module supports every language.
     */
    private List<String> languages = new ArrayList<>();
    private final String type;
    private String iconUrl;
    private boolean hasIconMask;

    protected ConfigModule() {
        // getType is called from the base constructor before subclass fields are set, so
        // implementations must return a value that needs no instance state, as CommunityModule's
        // constant does.
        this.type = getType().toString();
    }

    public abstract ModuleType getType();

    public void addSupportedLanguage(String lang) {
        if (!languages.contains(lang)) {
            // Stored lower-cased to match the lower-cased lookup in isLanguageSupported.
            languages.add(lang.toLowerCase());
        }
    }

    public boolean isLanguageSupported(String languageCode) {
        // For example, with languages ["en"], "EN" gives true and "de" false; with an empty list,
        // any code gives true.
        return languages.isEmpty() || languages.contains(languageCode.toLowerCase());
    }

    public List<String> getSupportedLanguages() {
        return Collections.unmodifiableList(languages);
    }

    public void setSupportedLanguages(List<String> languages) {
        this.languages.clear();
        // Replaces the contents with the given entries as they are, keeping the same list object.
        this.languages.addAll(languages);
    }

    @Override
    public boolean hasUrlIcon() {
        return !Strings.isNullOrEmpty(iconUrl);
    }

    @Override
    public String getUrlIcon() {
        return iconUrl;
    }

    @Override
    public boolean hasUrlIconMask() {
        return hasIconMask;
    }

    public void setPayload(WikiConfigurationResponse.Payload payload) {
        // Both values are overwritten from the payload, so a payload without an icon URL clears
        // hasUrlIcon.
        iconUrl = payload.getIconUrl();
        hasIconMask = payload.hasIconMask();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConfigModule)) return false;

        ConfigModule that = (ConfigModule) o;

        if (hasIconMask != that.hasIconMask) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (iconUrl != null ? !iconUrl.equals(that.iconUrl) : that.iconUrl != null) return false;
        return !(languages != null ? !languages.equals(that.languages) : that.languages != null);
    }

    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (iconUrl != null ? iconUrl.hashCode() : 0);
        result = 31 * result + (hasIconMask ? 1 : 0);
        result = 31 * result + (languages != null ? languages.hashCode() : 0);
        return result;
    }

    @Override
    public int getAdapterId() {
        // Equal modules share an adapter id, since the id is the value-based hash code.
        return hashCode();
    }
}
