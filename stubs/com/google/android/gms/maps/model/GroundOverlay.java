// Stand-in for the Maps SDK's com.google.android.gms.maps.model.GroundOverlay (the SDK needs Google
// Play services, which no machine here has): an image on the ground that keeps its bounds and style,
// and that remove() takes off the map it belongs to.
package com.google.android.gms.maps.model;

import java.util.List;

public final class GroundOverlay {
    private final String id;
    private final List<GroundOverlay> mapOverlays;
    private BitmapDescriptor image;
    private LatLngBounds bounds;
    private float bearing;
    private float zIndex;
    private boolean visible;
    private float transparency;
    private Object tag;

    /** Made by GoogleMap.addGroundOverlay: mapOverlays is the map's list of them, which remove() leaves. */
    public GroundOverlay(GroundOverlayOptions options, String id, List<GroundOverlay> mapOverlays) {
        if (options.image == null) {
            throw new IllegalArgumentException("Options doesn't have an image set.");
        }
        if (options.bounds == null) {
            throw new IllegalArgumentException("Options doesn't specify a position");
        }
        this.id = id;
        this.mapOverlays = mapOverlays;
        image = options.image;
        bounds = options.bounds;
        bearing = options.bearing;
        zIndex = options.zIndex;
        visible = options.visible;
        transparency = options.transparency;
        mapOverlays.add(this);
    }

    public String getId() {
        return id;
    }

    public void remove() {
        mapOverlays.remove(this);
    }

    /** Not in the SDK: the image last set, so it can be read back. */
    public BitmapDescriptor getImage() {
        return image;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public float getBearing() {
        return bearing;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
