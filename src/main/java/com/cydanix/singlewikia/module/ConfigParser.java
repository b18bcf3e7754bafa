/*
 * Turns the configuration's module and language lists into ConfigModule and WikiData objects.
 * Parsing is static and keeps no state, and both lists come out in the configuration's order.
 */
package com.cydanix.singlewikia.module;

import com.cydanix.api.model.config.LanguageConfig;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.commons.model.WikiData;
import com.cydanix.singlewikia.util.Splitter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Turns the configuration's module and language entries into the app's modules and wikis.
 */
final class ConfigParser {

    /**
     * Static helpers only, so it can't be instantiated.
     */
    private ConfigParser() {
    }

    /**
     * Modules of a type the app doesn't know are left out; the others keep the configuration's
     * order.
     */
    static List<ConfigModule> parseModules(List<WikiConfigurationResponse.ModuleConfiguration> configurations) {
        // A null list throws in the for-each, so callers must pass a list, even if empty; an empty
        // one gives an empty result.
        List<ConfigModule> modules = new ArrayList<>();
        for (WikiConfigurationResponse.ModuleConfiguration configuration : configurations) {
            // For example, types "home", "chat", "wiki" give a HomeModule and a WikiModule:
            // fromString returns null for "chat", so createModule does too.
            ConfigModule module = createModule(ModuleType.fromString(configuration.getType()));
            if (module == null) {
                continue;
            }
            // Without a payload the module keeps its defaults; DiscussionsModule and HomeModule
            // then have empty lists.
            if (configuration.getPayload() != null) {
                module.setPayload(configuration.getPayload());
            }
            // A null language list adds no supported languages.
            if (configuration.getLanguages() != null) {
                for (String language : configuration.getLanguages()) {
                    module.addSupportedLanguage(language);
                }
            }
            modules.add(module);
        }
        return modules;
    }

    /**
     * One wiki per configured language.
     */
    static List<WikiData> parseLanguages(List<LanguageConfig> languages) {
        List<WikiData> wikiData = new ArrayList<>();
        for (LanguageConfig language : languages) {
            // Fields are passed straight through; only the two namespace strings are split into
            // integer sets.
            wikiData.add(new WikiData(language.getId(),
                    language.getDomain(),
                    language.getMainPageTitle(),
                    language.getLangCode(),
                    language.getDbName(),
                    Splitter.splitStringToIntSet(language.getArticleNamespaces()),
                    Splitter.splitStringToIntSet(language.getCategoryNamespaces())));
        }
        return wikiData;
    }

    @Nullable
    private static ConfigModule createModule(@Nullable ModuleType type) {
        // An unknown type string reaches here as null from ModuleType.fromString.
        if (type == null) {
            return null;
        }
        // Each known type maps to a fresh module, so the modules from two parses never share
        // state.
        switch (type) {
            case HOME:
                return new HomeModule();
            case WIKI:
                return new WikiModule();
            case DISCUSSIONS:
                return new DiscussionsModule();
            case VIDEO:
                return new VideoModule();
            case URL:
                return new UrlModule();
            case COMMUNITY:
                return new CommunityModule();
            case PROFILE:
                return new ProfileModule();
            default:
                return null;
        }
    }
}
