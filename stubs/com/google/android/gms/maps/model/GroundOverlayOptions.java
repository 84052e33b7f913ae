// Stand-in for the Maps SDK's com.google.android.gms.maps.model.GroundOverlayOptions (the SDK needs
// Google Play services, which no machine here has): an image laid on the ground, before it is added.
package com.google.android.gms.maps.model;

public final class GroundOverlayOptions {
    BitmapDescriptor image;
    LatLngBounds bounds;
    float bearing;
    float zIndex;
    boolean visible = true;
    float transparency;

    public GroundOverlayOptions() {
    }

    public GroundOverlayOptions image(BitmapDescriptor imageDescriptor) {
        if (imageDescriptor == null) {
            throw new NullPointerException("imageDescriptor must not be null");
        }
        image = imageDescriptor;
        return this;
    }

    /**
     * The SDK can also place an overlay by a position and width, and then refuses bounds; this
     * stub has only bounds and takes them without that check.
     */
    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    public GroundOverlayOptions bearing(float bearing) {
        this.bearing = ((bearing % 360.0F) + 360.0F) % 360.0F;
        return this;
    }

    public GroundOverlayOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public GroundOverlayOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public GroundOverlayOptions transparency(float transparency) {
        if (transparency < 0.0F || transparency > 1.0F) {
            throw new IllegalArgumentException("Transparency must be in the range [0..1]");
        }
        this.transparency = transparency;
        return this;
    }
}
