package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' LatLngBounds: the rectangle between a south-west and a north-east
 * corner. Built from points, it is the smallest rectangle holding them.
 */
public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public boolean contains(LatLng point) {
        final boolean latitudeInside = southwest.latitude <= point.latitude && point.latitude <= northeast.latitude;
        final boolean longitudeInside;
        if (southwest.longitude <= northeast.longitude) {
            longitudeInside = southwest.longitude <= point.longitude && point.longitude <= northeast.longitude;
        } else {
            // The rectangle crosses the 180th meridian.
            longitudeInside = southwest.longitude <= point.longitude || point.longitude <= northeast.longitude;
        }
        return latitudeInside && longitudeInside;
    }

    public static final class Builder {

        private double south = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double west = Double.POSITIVE_INFINITY;
        private double east = Double.NEGATIVE_INFINITY;

        public Builder include(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            // Longitudes take their plain minimum and maximum, so built bounds never cross the
            // 180th meridian; the Maps builder extends whichever way is shorter and may cross it.
            west = Math.min(west, point.longitude);
            east = Math.max(east, point.longitude);
            return this;
        }

        public LatLngBounds build() {
            if (south > north) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
