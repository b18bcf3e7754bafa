package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for Google Places: autocomplete answers from a small list of cities held here, those
 * whose name or one of its words starts with the query (ignoring case) and that lie inside the
 * bounds. Only cities are held, so a filter asking for another kind of place gets nothing.
 */
public final class Places {

    public static final Api<Void> GEO_DATA_API = new Api<>("Places.GEO_DATA_API");

    private static final City[] CITIES = {
            new City("Amsterdam", 52.37, 4.90),
            new City("Athens", 37.98, 23.73),
            new City("Auckland", -36.85, 174.76),
            new City("Bangkok", 13.76, 100.50),
            new City("Barcelona", 41.39, 2.17),
            new City("Berlin", 52.52, 13.40),
            new City("Buenos Aires", -34.60, -58.38),
            new City("Cairo", 30.04, 31.24),
            new City("Cape Town", -33.92, 18.42),
            new City("Chicago", 41.88, -87.63),
            new City("Dublin", 53.35, -6.26),
            new City("Helsinki", 60.17, 24.94),
            new City("Istanbul", 41.01, 28.98),
            new City("Lagos", 6.52, 3.38),
            new City("Lima", -12.05, -77.04),
            new City("Lisbon", 38.72, -9.14),
            new City("London", 51.51, -0.13),
            new City("Los Angeles", 34.05, -118.24),
            new City("Madrid", 40.42, -3.70),
            new City("Melbourne", -37.81, 144.96),
            new City("Mexico City", 19.43, -99.13),
            new City("Montreal", 45.50, -73.57),
            new City("Moscow", 55.76, 37.62),
            new City("Mumbai", 19.08, 72.88),
            new City("Nairobi", -1.29, 36.82),
            new City("New York", 40.71, -74.01),
            new City("Oslo", 59.91, 10.75),
            new City("Paris", 48.86, 2.35),
            new City("Poznan", 52.41, 16.93),
            new City("Prague", 50.08, 14.44),
            new City("Rio de Janeiro", -22.91, -43.17),
            new City("Rome", 41.90, 12.50),
            new City("San Francisco", 37.77, -122.42),
            new City("Santiago", -33.45, -70.67),
            new City("Sao Paulo", -23.55, -46.63),
            new City("Seoul", 37.57, 126.98),
            new City("Singapore", 1.35, 103.82),
            new City("Stockholm", 59.33, 18.07),
            new City("Sydney", -33.87, 151.21),
            new City("Tokyo", 35.68, 139.69),
            new City("Toronto", 43.65, -79.38),
            new City("Vancouver", 49.28, -123.12),
            new City("Vienna", 48.21, 16.37),
            new City("Warsaw", 52.23, 21.01),
    };

    public static final GeoDataApi GeoDataApi = new GeoDataApi() {
        @Override
        public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client,
                                                                                      String query,
                                                                                      LatLngBounds bounds,
                                                                                      AutocompleteFilter filter) {
            if (!client.isConnected()) {
                return new PendingResult<>(new AutocompletePredictionBuffer(Status.RESULT_INTERNAL_ERROR,
                        new ArrayList<AutocompletePrediction>()));
            }

            final List<AutocompletePrediction> predictions = new ArrayList<>();
            final boolean citiesWanted = filter == null
                    || filter.getTypeFilter() == AutocompleteFilter.TYPE_FILTER_NONE
                    || filter.getTypeFilter() == AutocompleteFilter.TYPE_FILTER_CITIES;
            if (citiesWanted && query != null) {
                final String prefix = query.trim().toLowerCase(Locale.ROOT);
                // Suggestions come in the list's alphabetical order, not ranked by relevance as
                // Google Places ranks them.
                for (City city : CITIES) {
                    // Cities outside the bounds are dropped, whereas Google Places uses the bounds
                    // only to bias results, so places outside them can still be suggested.
                    if (city.matches(prefix) && (bounds == null || bounds.contains(city.location))) {
                        predictions.add(new AutocompletePrediction(city.name));
                    }
                }
            }
            return new PendingResult<>(new AutocompletePredictionBuffer(Status.RESULT_SUCCESS, predictions));
        }
    };

    private Places() {
    }

    private static final class City {

        final String name;
        final LatLng location;

        City(String name, double latitude, double longitude) {
            this.name = name;
            this.location = new LatLng(latitude, longitude);
        }

        boolean matches(String prefix) {
            if (prefix.isEmpty()) {
                return false;
            }
            final String lowerName = name.toLowerCase(Locale.ROOT);
            if (lowerName.startsWith(prefix)) {
                return true;
            }
            for (String word : lowerName.split(" ")) {
                if (word.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }
    }
}
