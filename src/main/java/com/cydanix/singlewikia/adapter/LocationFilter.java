/*
 * Supplies city names from the Google Places autocomplete API to LocationAdapter. The Filter
 * framework runs performFiltering on a worker thread, where the request blocks for up to three
 * seconds. It then passes the result to publishResults on the UI thread, which replaces the
 * adapter's contents. No request is made, and the list comes back empty, when the client is not
 * connected or the text is shorter than three characters.
 */
package com.cydanix.singlewikia.adapter;

import android.text.TextUtils;
import android.widget.Filter;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LocationFilter extends Filter {
    /**
     * Seconds to wait for the autocomplete result.
     */
    private static final int REQUEST_TIME_OUT = 3;
    private static final int MIN_QUERY_LENGTH = 3;

    private GoogleApiClient googleApiClient;
    private LocationAdapter adapter;
    private LatLngBounds bounds;
    private AutocompleteFilter filter;

    public LocationFilter(final LocationAdapter adapter, final GoogleApiClient googleApiClient) {
        this.adapter = adapter;
        this.googleApiClient = googleApiClient;
        // Limits predictions to cities.
        this.filter = new AutocompleteFilter.Builder().setTypeFilter(AutocompleteFilter.TYPE_FILTER_CITIES).build();
        // These bounds span all latitudes and longitudes, so the whole globe is covered.
        this.bounds = new LatLngBounds.Builder()
                .include(new LatLng(-90, -180))
                .include(new LatLng(90, 180))
                .build();
    }

    @Override
    protected FilterResults performFiltering(final CharSequence constraint) {
        // A null constraint is treated as empty text, which produces an empty list.
        final List<String> locations = getLocations(constraint == null? "" : constraint.toString());
        final FilterResults filterResults = new FilterResults();
        filterResults.values = locations;
        filterResults.count = locations.size();

        return filterResults;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(final CharSequence constraint, final FilterResults results) {
        // values is always the List<String> built in performFiltering, hence the unchecked cast.
        final List<String> locations = (List<String>) results.values;
        adapter.replace(locations);
    }

    private List<String> getLocations(String query) {
        return getLocationsFromApi(query);
    }

    private List<String> getDebugLocations() {
        final List<String> locations = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            locations.add("Tokyo");
        }

        return locations;
    }

    private List<String> getLocationsFromApi(String query) {
        final List<String> suggestions = new ArrayList<>();
        // The client must be connected; for example "to" sends no request while "tok" does.
        if (googleApiClient.isConnected() && !TextUtils.isEmpty(query) && query.length() >= MIN_QUERY_LENGTH) {
            final PendingResult<AutocompletePredictionBuffer> resultPendingResult =
                    Places.GeoDataApi.getAutocompletePredictions(googleApiClient,
                            query, bounds, this.filter);

            // await blocks the calling thread, which works here because performFiltering runs on a
            // worker thread.
            final AutocompletePredictionBuffer autocompletePredictions = resultPendingResult.await(REQUEST_TIME_OUT, TimeUnit.SECONDS);

            // A result that is not a success, such as one that did not arrive in time, leaves the
            // list empty.
            if (autocompletePredictions.getStatus().isSuccess()) {
                for (final AutocompletePrediction prediction : autocompletePredictions) {
                    // getPrimaryText(null) returns the main text without style spans, which for a
                    // city is its name.
                    suggestions.add(prediction.getPrimaryText(null).toString());
                }
            }

            // The buffer is released on success and on failure, after its text has been copied
            // into plain strings.
            autocompletePredictions.release();
        }

        return suggestions;
    }
}
