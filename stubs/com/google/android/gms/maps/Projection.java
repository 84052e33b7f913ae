// Stand-in for the Maps SDK's com.google.android.gms.maps.Projection (the SDK needs Google Play
// services, which no machine here has): turns ground positions into pixels of the map view and back,
// with Web Mercator at the camera's zoom and bearing (tilt is not modelled). Like the SDK's, it is
// fixed to the camera it was taken at.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    /** Mercator's latitude limit, where the square world map ends. */
    private static final double MAX_LATITUDE = 85.05112877980659;

    private final CameraPosition camera;
    private final double worldSize;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final double centerX;
    private final double centerY;

    Projection(CameraPosition camera, int width, int height, float density, int[] padding) {
        this.camera = camera;
        worldSize = 256.0 * density * Math.pow(2.0, camera.zoom);
        left = padding[0];
        top = padding[1];
        right = width - padding[2];
        bottom = height - padding[3];
        // The camera target sits at the centre of the view less its padding.
        centerX = (left + right) / 2.0;
        centerY = (top + bottom) / 2.0;
    }

    /** Mercator y of a latitude, as a fraction of the world's height from its north edge. */
    static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return 0.5 - Math.log(Math.tan(Math.PI / 4.0 + lat / 2.0)) / (2.0 * Math.PI);
    }

    /** The latitude at Mercator y (a fraction of the world's height from its north edge). */
    static double latitudeOf(double y) {
        return Math.toDegrees(2.0 * Math.atan(Math.exp((0.5 - y) * 2.0 * Math.PI)) - Math.PI / 2.0);
    }

    public Point toScreenLocation(LatLng location) {
        double dx = (location.longitude - camera.target.longitude) / 360.0;
        // The shorter way round the world.
        dx -= Math.floor(dx + 0.5);
        dx *= worldSize;
        double dy = (mercatorY(location.latitude) - mercatorY(camera.target.latitude)) * worldSize;
        double b = Math.toRadians(camera.bearing);
        double sx = dx * Math.cos(b) + dy * Math.sin(b);
        double sy = -dx * Math.sin(b) + dy * Math.cos(b);
        return new Point((int) Math.round(centerX + sx), (int) Math.round(centerY + sy));
    }

    public LatLng fromScreenLocation(Point point) {
        double sx = point.x - centerX;
        double sy = point.y - centerY;
        double b = Math.toRadians(camera.bearing);
        double dx = sx * Math.cos(b) - sy * Math.sin(b);
        double dy = sx * Math.sin(b) + sy * Math.cos(b);
        double y = mercatorY(camera.target.latitude) + dy / worldSize;
        y = Math.max(0.0, Math.min(1.0, y));
        return new LatLng(latitudeOf(y), camera.target.longitude + dx / worldSize * 360.0);
    }

    /** The corners of the view less its padding, and the bounds that hold them. */
    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(left, bottom));
        LatLng nearRight = fromScreenLocation(new Point(right, bottom));
        LatLng farLeft = fromScreenLocation(new Point(left, top));
        LatLng farRight = fromScreenLocation(new Point(right, top));
        LatLngBounds bounds = LatLngBounds.builder().include(nearLeft).include(nearRight)
                .include(farLeft).include(farRight).build();
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }
}
