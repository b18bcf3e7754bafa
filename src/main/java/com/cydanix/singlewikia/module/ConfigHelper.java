/*
 * Answers which configured modules apply to the current wiki and where they are shown. Every
 * lookup goes through getModules, which filters ConfigHandler's modules by the language of the
 * wiki stored in WikiPreferences. That filter is evaluated on each iteration, so a change of wiki
 * language is seen without rebuilding anything. Bottom-bar URL modules are sorted by position and
 * capped by the free slots. The drawer then shows the remaining drawer modules minus those already
 * placed on the bottom bar.
 */
package com.cydanix.singlewikia.module;

import android.content.Context;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.cydanix.commons.di.qualifier.ForApplication;
import com.cydanix.commons.model.WikiData;
import com.cydanix.singlewikia.config.WikiPreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.Nullable;

@Singleton
public class ConfigHelper {
    /**
     * With 5 items at most and 3 fixed ones, URL modules get 2 slots, or 1 when discussions are
     * enabled.
     */
    private static final int FIXED_BOTTOM_BAR_ITEMS = 3;
    private static final int MAX_BOTTOM_BAR_ITEMS = 5;
    private final WikiPreferences wikiPreferences;
    private final ConfigHandler configHandler;

    @Inject
    public ConfigHelper(@ForApplication Context context) {
        wikiPreferences = new WikiPreferences(context);
        configHandler = ConfigHandler.get(context);
    }

    public WikiData getWikiData() {
        return wikiPreferences.getWikiData();
    }

    /**
     * A module type counts as enabled only if a module of that type supports the current wiki
     * language.
     */
    public boolean isModuleEnabled(ModuleType moduleType) {
        return getModule(moduleType) != null;
    }

    public boolean isDiscussionsModuleEnabled() {
        return isModuleEnabled(ModuleType.DISCUSSIONS);
    }


    @Nullable
    public HomeModule getHomeModule() {
        // The cast relies on the module of type HOME being a HomeModule; the same holds for the
        // two getters below.
        return (HomeModule) getModule(ModuleType.HOME);
    }

    @Nullable
    public DiscussionsModule getDiscussionsModule() {
        return (DiscussionsModule) getModule(ModuleType.DISCUSSIONS);
    }

    @Nullable
    public UrlModule getFirstUrlModule() {
        return (UrlModule) getModule(ModuleType.URL);
    }

    @Nullable
    public ConfigModule getModule(ModuleType toCompare) {
        // Returns the first match in configuration order, so later modules of the same type are
        // ignored here.
        for (ConfigModule module : getModules()) {
            if (module.getType() == toCompare) {
                return module;
            }
        }

        return null;
    }

    public List<ConfigModule> getDrawerModules() {
        ArrayList<ConfigModule> drawerModules = new ArrayList<>();
        List<UrlModule> sortedBottomBarUrlModules = getSortedBottomBarUrlModules();
        for (ConfigModule configModule : getModules()) {
            // URL modules already placed on the bottom bar are left out, so one module is never
            // shown in both places.
            if (configModule.isDrawerModule() && !isBottomBarModule(sortedBottomBarUrlModules, configModule)) {
                drawerModules.add(configModule);
            }
        }
        return drawerModules;
    }

    private boolean isBottomBarModule(List<UrlModule> bottomBarGroup, ConfigModule module) {
        boolean isBottomBarModule = false;
        if (module instanceof UrlModule) {
            UrlModule urlModuleToCompare = (UrlModule) module;
            for (UrlModule urlModule : bottomBarGroup) {
                // Matching is by URL, so a different module object with the same URL also counts
                // as a bottom-bar module.
                if (urlModule.getUrl().equals(urlModuleToCompare.getUrl())) {
                    isBottomBarModule = true;
                    break;
                }
            }
        }
        return isBottomBarModule;
    }

    public List<UrlModule> getSortedBottomBarUrlModules() {
        final List<UrlModule> bottomBarModules = new ArrayList<>();

        for (ConfigModule module : getModules()) {
            if (module.getType().equals(ModuleType.URL)) {
                UrlModule urlModule = (UrlModule) module;
                if (urlModule.isBottomBarModule()) {
                    bottomBarModules.add(urlModule);
                }
            }
        }
        Collections.sort(bottomBarModules, new UrlModuleBottomBarPositionComparator());

        // one slot fewer for url modules when discussions take a bottom bar item
        int maxItems = MAX_BOTTOM_BAR_ITEMS - FIXED_BOTTOM_BAR_ITEMS - (isDiscussionsModuleEnabled() ? 1 : 0);

        if (bottomBarModules.size() <= maxItems) {
            return bottomBarModules;
        } else {
            // subList returns a view backed by the sorted list, not a separate copy.
            return bottomBarModules.subList(0, maxItems);
        }
    }

    private Iterable<ConfigModule> getModules() {
        // Guava's Iterables.filter is lazy, so the predicate runs again on each pass and uses the
        // wiki language stored at that moment.
        return Iterables.filter(configHandler.getModules(),
                new IsLanguageSupported());
    }

    private final class IsLanguageSupported implements Predicate<ConfigModule> {

        @Override
        public boolean apply(ConfigModule input) {
            return input.isLanguageSupported(getWikiData().getLangCode());
        }
    }

    private static final class UrlModuleBottomBarPositionComparator implements Serializable, Comparator<UrlModule> {
        @Override
        public int compare(UrlModule lhs, UrlModule rhs) {
            // Defined positions sort ascending and undefined ones go last, so positions 2,
            // undefined and 0 come out as 0, 2, undefined.
            return lhs.getBottomBarPosition() == UrlModule.POSITION_UNDEFINED
                    ? (rhs.getBottomBarPosition() == UrlModule.POSITION_UNDEFINED ? 0 : 1)
                    : (rhs.getBottomBarPosition() == UrlModule.POSITION_UNDEFINED
                    ? -1
                    : Integer.valueOf(lhs.getBottomBarPosition())
                    .compareTo(rhs.getBottomBarPosition()));
        }
    }
}
