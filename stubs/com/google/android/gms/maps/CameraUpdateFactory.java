// Stand-in for the Maps SDK's com.google.android.gms.maps.CameraUpdateFactory (the SDK needs Google
// Play services, which no machine here has): makes CameraUpdates that move the camera for real,
// fitting bounds with Web Mercator as the map does (tilt is not modelled).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        if (cameraPosition == null) {
            throw new NullPointerException("cameraPosition must not be null");
        }
        return new CameraUpdate(map -> cameraPosition);
    }

    /** Centres on latLng; zoom, tilt and bearing stay. */
    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(map -> {
            CameraPosition current = map.getCameraPosition();
            return new CameraPosition(latLng, current.zoom, current.tilt, current.bearing);
        });
    }

    /**
     * Fits bounds in the map view, padding pixels in from every edge. As in the SDK, the map view
     * must have been laid out; otherwise use the overload that is given the size.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(map -> {
            int width = map.viewWidth();
            int height = map.viewHeight();
            if (width == 0 || height == 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0."
                        + " Most likely, layout has not yet occured for the map view. Either wait until layout has"
                        + " occurred or use newLatLngBounds(LatLngBounds, int, int, int) which allows you to specify"
                        + " the map's dimensions.");
            }
            return fit(map, bounds, width, height, padding);
        });
    }

    /** Fits bounds in a width by height pixel box, padding pixels in from every edge. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(map -> fit(map, bounds, width, height, padding));
    }

    /**
     * The camera with bearing and tilt 0 whose view of the box holds the bounds: the target is the
     * bounds' centre in Mercator space and the zoom is the largest at which both spans fit.
     */
    private static CameraPosition fit(GoogleMap map, LatLngBounds bounds, int width, int height, int padding) {
        double west = bounds.southwest.longitude;
        double east = bounds.northeast.longitude;
        double lngSpan = east - west;
        if (lngSpan < 0.0) {
            lngSpan += 360.0;
        }
        double southY = Projection.mercatorY(bounds.southwest.latitude);
        double northY = Projection.mercatorY(bounds.northeast.latitude);
        double centerLng = west + lngSpan / 2.0;
        double centerLat = Projection.latitudeOf((southY + northY) / 2.0);

        double boxWidth = Math.max(1, width - 2 * padding);
        double boxHeight = Math.max(1, height - 2 * padding);
        double tile = 256.0 * map.density();
        // Fractions of the whole world the bounds span, across and down.
        double fractionX = lngSpan / 360.0;
        double fractionY = (southY - northY);
        double zoom = GoogleMap.MAX_ZOOM;
        if (fractionX > 0.0) {
            zoom = Math.min(zoom, Math.log(boxWidth / (tile * fractionX)) / Math.log(2.0));
        }
        if (fractionY > 0.0) {
            zoom = Math.min(zoom, Math.log(boxHeight / (tile * fractionY)) / Math.log(2.0));
        }
        return new CameraPosition(new LatLng(centerLat, centerLng), (float) zoom, 0.0F, 0.0F);
    }
}
