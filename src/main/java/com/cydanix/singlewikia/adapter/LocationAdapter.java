/*
 * Drop-down adapter for city suggestions that adds a "powered by Google" attribution row after the
 * results. LocationFilter fills it through replace. getCount, getItemViewType and getItem all
 * treat the last position as the attribution row whenever there is at least one location, and show
 * nothing at all when the list is empty. Two view types make list recycling hand each row a view
 * of its own layout, each tagged with a ViewHolder.
 */
package com.cydanix.singlewikia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.cydanix.singlewikia.R;

import java.util.ArrayList;
import java.util.List;

public class LocationAdapter extends BaseAdapter implements Filterable {
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_GOOGLE = 1;

    private final LayoutInflater layoutInflater;
    private final Context context;
    private final GoogleApiClient googleApiClient;

    /**
     * Changed in place by replace; getItems returns a copy, so callers cannot alter it.
     */
    private List<String> locations = new ArrayList<>();

    public LocationAdapter(final Context context, final GoogleApiClient googleApiClient) {
        this.context = context;
        this.googleApiClient = googleApiClient;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public Filter getFilter() {
        // Each call creates a new filter bound to this adapter and the shared API client.
        return new LocationFilter(this, googleApiClient);
    }

    public ArrayList<String> getItems() {
        return new ArrayList<>(locations);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View view;

        if (getItemViewType(position) == VIEW_TYPE_GOOGLE) {
            view = getGoogleView(convertView, parent);
        } else {
            view = getLocationView(convertView, parent);
        }

        // Both layouts must contain a TextView with id android.R.id.text1; the holder set at
        // inflation caches it.
        final ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.textView.setText(getItem(position));
        return view;
    }

    private View getLocationView(final View convertView, final ViewGroup parent) {
        // Because getViewTypeCount reports two types, a recycled view arrives only for the same
        // type, so it can be reused without checking its layout.
        if (convertView == null) {
            final View itemView = layoutInflater.inflate(R.layout.item_location, parent, false);
            itemView.setTag(new ViewHolder(itemView));
            return itemView;
        }

        return convertView;
    }

    private View getGoogleView(final View convertView, final ViewGroup parent) {
        if (convertView == null) {
            final View itemView = layoutInflater.inflate(R.layout.item_google, parent, false);
            itemView.setTag(new ViewHolder(itemView));
            return itemView;
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // One extra row holds the attribution: three locations give a count of four, and none
        // gives zero, which hides the attribution too.
        return locations.isEmpty() ? 0 : locations.size() + 1;
    }

    @Override
    public String getItem(final int position) {
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            // Positions before the last map straight onto the list; with three locations,
            // positions 0 to 2 are places and 3 is the attribution text.
            return locations.get(position);
        } else {
            return context.getString(R.string.powered_by_google);
        }
    }

    public void replace(final List<String> locations) {
        this.locations.clear();
        this.locations.addAll(locations);
        // Tells the list to redraw with the new count and rows.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public boolean isEnabled(final int position) {
        // The attribution row cannot be selected.
        return getItemViewType(position) == VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemViewType(final int position) {
        // With three locations the count is 4, so only position 3 gets the Google type; the
        // emptiness test keeps the Google type out when there are no rows.
        if (position + 1 == getCount() && !locations.isEmpty()) {
            return VIEW_TYPE_GOOGLE;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    private static class ViewHolder {

        TextView textView;

        public ViewHolder(final View view) {
            textView = (TextView) view.findViewById(android.R.id.text1);
        }
    }
}
