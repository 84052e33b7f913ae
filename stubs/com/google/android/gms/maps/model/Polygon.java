// Stand-in for the Maps SDK's com.google.android.gms.maps.model.Polygon (the SDK needs Google Play
// services, which no machine here has): a polygon on the map that keeps its rings and style, and that
// remove() takes off the map it belongs to.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final String id;
    private final List<Polygon> mapPolygons;
    private List<LatLng> points;
    private List<List<LatLng>> holes;
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;
    private float zIndex;
    private boolean visible;
    private boolean geodesic;
    private boolean clickable;
    private List<PatternItem> strokePattern;
    private Object tag;

    /** Made by GoogleMap.addPolygon: mapPolygons is the map's list of polygons, which remove() leaves. */
    public Polygon(PolygonOptions options, String id, List<Polygon> mapPolygons) {
        this.id = id;
        this.mapPolygons = mapPolygons;
        points = new ArrayList<>(options.points);
        holes = new ArrayList<>(options.holes);
        strokeWidth = options.strokeWidth;
        strokeColor = options.strokeColor;
        fillColor = options.fillColor;
        zIndex = options.zIndex;
        visible = options.visible;
        geodesic = options.geodesic;
        clickable = options.clickable;
        strokePattern = options.strokePattern;
        mapPolygons.add(this);
    }

    public String getId() {
        return id;
    }

    public void remove() {
        mapPolygons.remove(this);
    }

    /** A copy, as the SDK returns. */
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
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

    public List<PatternItem> getStrokePattern() {
        return strokePattern;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
