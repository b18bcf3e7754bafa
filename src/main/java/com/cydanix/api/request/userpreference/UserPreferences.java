/*
 * Holds the global and local preference lists of one user and derives changed copies from them.
 * withGlobalPreference never changes this object. It builds a new global list and a new
 * UserPreferences, which shares the same local list, so the copy can be sent back whole.
 */
package com.cydanix.api.request.userpreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A user's whole preference set, as the preference service sends it and takes it back in a PUT:
 * global preferences by name, and local ones by name and wiki. A PUT replaces the whole set, so a
 * change starts from the set that was read.
 */
public class UserPreferences {

    private final List<GlobalPreference> globalPreferences;

    private final List<LocalPreference> localPreferences;

    public UserPreferences(List<GlobalPreference> globalPreferences, List<LocalPreference> localPreferences) {
        this.globalPreferences = globalPreferences;
        this.localPreferences = localPreferences;
    }

    @NotNull
    public List<GlobalPreference> getGlobalPreferences() {
        // A null list, e.g. when the field is missing from the reply, reads as an empty immutable
        // list, so this getter never returns null.
        return globalPreferences != null ? globalPreferences : Collections.<GlobalPreference>emptyList();
    }

    /**
     * A copy in which the global preference of this name has this value: replaced in place when it
     * is there, added at the end when not.
     */
    public UserPreferences withGlobalPreference(@NotNull String name, String value) {
        // Sized for one entry more than now, which leaves room for an added preference.
        List<GlobalPreference> preferences = new ArrayList<>(getGlobalPreferences().size() + 1);
        boolean found = false;
        for (GlobalPreference preference : getGlobalPreferences()) {
            // Every entry with a matching name is replaced, so duplicates all get the new value;
            // e.g. [a=1, b=2] with ("a", "3") gives [a=3, b=2], and with ("c", "4") gives [a=1,
            // b=2, c=4].
            if (name.equals(preference.getName())) {
                preferences.add(new GlobalPreference(name, value));
                found = true;
            } else {
                preferences.add(preference);
            }
        }
        if (!found) {
            preferences.add(new GlobalPreference(name, value));
        }
        // The local list is passed on as the same reference, even when it is null.
        return new UserPreferences(preferences, localPreferences);
    }

    public static class GlobalPreference {
        private final String name;
        private final String value;

        public GlobalPreference(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Only carried from the read set to the PUT, so that a change of a global preference keeps
     * them.
     */
    public static class LocalPreference {
        /**
         * Private, with no constructor that sets them and no getters or setters, so they can only
         * be filled and read through reflection.
         */
        private String name;
        private String value;
        private String wikiId;
    }
}
