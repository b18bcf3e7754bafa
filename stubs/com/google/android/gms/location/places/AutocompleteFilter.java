package com.google.android.gms.location.places;

/**
 * Stand-in for Google Places' AutocompleteFilter: the kind of place that suggestions are limited
 * to.
 */
public final class AutocompleteFilter {

    public static final int TYPE_FILTER_NONE = 0;
    public static final int TYPE_FILTER_CITIES = 5;

    private final int typeFilter;

    private AutocompleteFilter(int typeFilter) {
        this.typeFilter = typeFilter;
    }

    /**
     * Package-private in this stub, unlike Google Places, where getTypeFilter is public.
     */
    int getTypeFilter() {
        return typeFilter;
    }

    public static final class Builder {

        private int typeFilter = TYPE_FILTER_NONE;

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(typeFilter);
        }
    }
}
