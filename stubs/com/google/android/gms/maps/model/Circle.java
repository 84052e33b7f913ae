// Stand-in for the Maps SDK's com.google.android.gms.maps.model.Circle (the SDK needs Google Play
// services, which no machine here has): a circle on the map, which remove() takes off the map it
// belongs to.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
    private final List<Circle> mapCircles;
    private boolean visible;

    /** Made by GoogleMap.addCircle: mapCircles is the map's list of circles, which remove() leaves. */
    public Circle(CircleOptions options, List<Circle> mapCircles) {
        this.mapCircles = mapCircles;
        visible = options.visible;
        mapCircles.add(this);
    }

    public void remove() {
        mapCircles.remove(this);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
