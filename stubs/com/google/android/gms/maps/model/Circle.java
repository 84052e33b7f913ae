// Stand-in for the Maps SDK's com.google.android.gms.maps.model.Circle (the SDK needs Google Play
// services, which no machine here has): a circle on the map that keeps its centre, radius and style,
// and that remove() takes off the map it belongs to.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
    private final String id;
    private final List<Circle> mapCircles;
    private LatLng center;
    private double radius;
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;
    private float zIndex;
    private boolean visible;
    private boolean clickable;
    private Object tag;

    /** Made by GoogleMap.addCircle: mapCircles is the map's list of circles, which remove() leaves. */
    public Circle(CircleOptions options, String id, List<Circle> mapCircles) {
        this.id = id;
        this.mapCircles = mapCircles;
        center = options.center;
        radius = options.radius;
        strokeWidth = options.strokeWidth;
        strokeColor = options.strokeColor;
        fillColor = options.fillColor;
        zIndex = options.zIndex;
        visible = options.visible;
        clickable = options.clickable;
        mapCircles.add(this);
    }

    public String getId() {
        return id;
    }

    public void remove() {
        mapCircles.remove(this);
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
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

    public boolean isClickable() {
        return clickable;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
