// Stand-in for the Maps SDK's com.google.android.gms.maps.model.Marker (the SDK needs Google Play
// services, which no machine here has): a marker on the map. It keeps everything it was given, so the
// app (and a test) can read it back; remove() takes it off the map it belongs to.
package com.google.android.gms.maps.model;

import java.util.List;

public class Marker {
    private final String id;
    private final List<Marker> mapMarkers;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private float rotation;
    private float alpha;
    private float zIndex;
    private boolean draggable;
    private boolean flat;
    private boolean visible;
    private boolean infoWindowShown;
    private Object tag;

    /**
     * Made by GoogleMap.addMarker: mapMarkers is the map's list of markers, which this marker joins
     * and which remove() takes it out of.
     */
    public Marker(MarkerOptions options, String id, List<Marker> mapMarkers) {
        this.id = id;
        this.mapMarkers = mapMarkers;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        rotation = options.rotation;
        alpha = options.alpha;
        zIndex = options.zIndex;
        draggable = options.draggable;
        flat = options.flat;
        visible = options.visible;
        mapMarkers.add(this);
    }

    public String getId() {
        return id;
    }

    public void remove() {
        infoWindowShown = false;
        mapMarkers.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latlng) {
        if (latlng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        position = latlng;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    /** Not in the SDK: the icon last set, so it can be read back. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor iconDescriptor) {
        icon = iconDescriptor;
    }

    public float getRotation() {
        return rotation;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public boolean isFlat() {
        return flat;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            infoWindowShown = false;
        }
    }

    /** As on the map, only one info window is open at a time, and only for a marker with a title. */
    public void showInfoWindow() {
        if (!visible || title == null || !mapMarkers.contains(this)) {
            return;
        }
        for (Marker other : mapMarkers) {
            other.infoWindowShown = false;
        }
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
