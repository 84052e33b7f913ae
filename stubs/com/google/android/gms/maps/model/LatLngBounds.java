// Stand-in for the Maps SDK's com.google.android.gms.maps.model.LatLngBounds: the south-west and
// north-east corners of a box, with a builder that grows it around the points it is given.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * The SDK's constructor rejects null corners and a south-west latitude above the north-east
     * one; this stub keeps whatever it is given, so contains() on such a box is false for every
     * point.
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean contains(LatLng point) {
        return point.latitude >= southwest.latitude && point.latitude <= northeast.latitude
                && containsLongitude(point.longitude);
    }

    private boolean containsLongitude(double lng) {
        if (southwest.longitude <= northeast.longitude) {
            return lng >= southwest.longitude && lng <= northeast.longitude;
        }
        return lng >= southwest.longitude || lng <= northeast.longitude;
    }

    public LatLngBounds including(LatLng point) {
        return new Builder().include(southwest).include(northeast).include(point).build();
    }

    public LatLng getCenter() {
        double lat = (southwest.latitude + northeast.latitude) / 2.0;
        double west = southwest.longitude;
        double east = northeast.longitude;
        if (west > east) {
            east += 360.0;
        }
        return new LatLng(lat, (west + east) / 2.0);
    }

    /**
     * Unlike the SDK's LatLngBounds, this class does not override equals or hashCode, so two
     * bounds with equal corners are unequal unless they are the same object.
     */
    @Override
    public String toString() {
        return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
    }

    public static final class Builder {
        private double south = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double west = Double.NaN;
        private double east = Double.NaN;

        public Builder include(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            double lng = point.longitude;
            if (Double.isNaN(west)) {
                west = lng;
                east = lng;
            } else if (!inside(lng)) {
                // Grow towards the side that adds the smaller span.
                if (((west - lng) + 360.0) % 360.0 < ((lng - east) + 360.0) % 360.0) {
                    west = lng;
                } else {
                    east = lng;
                }
            }
            return this;
        }

        private boolean inside(double lng) {
            return west <= east ? lng >= west && lng <= east : lng >= west || lng <= east;
        }

        public LatLngBounds build() {
            if (Double.isNaN(west)) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
