// Stand-in for the Maps SDK's com.google.android.gms.maps.model.Polyline (the SDK needs Google Play
// services, which no machine here has): a line on the map that keeps its points and style, and that
// remove() takes off the map it belongs to.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final String id;
    private final List<Polyline> mapPolylines;
    private List<LatLng> points;
    private float width;
    private int color;
    private float zIndex;
    private boolean visible;
    private boolean geodesic;
    private boolean clickable;
    private List<PatternItem> pattern;
    private Object tag;

    /** Made by GoogleMap.addPolyline: mapPolylines is the map's list of lines, which remove() leaves. */
    public Polyline(PolylineOptions options, String id, List<Polyline> mapPolylines) {
        this.id = id;
        this.mapPolylines = mapPolylines;
        points = new ArrayList<>(options.points);
        width = options.width;
        color = options.color;
        zIndex = options.zIndex;
        visible = options.visible;
        geodesic = options.geodesic;
        clickable = options.clickable;
        pattern = options.pattern;
        mapPolylines.add(this);
    }

    public String getId() {
        return id;
    }

    public void remove() {
        mapPolylines.remove(this);
    }

    /** A copy, as the SDK returns. */
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isGeodesic() {
        return geodesic;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public List<PatternItem> getPattern() {
        return pattern;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
