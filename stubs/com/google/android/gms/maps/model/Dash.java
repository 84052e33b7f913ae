// Stand-in for the Maps SDK's com.google.android.gms.maps.model.Dash (the SDK needs Google Play
// services, which no machine here has): a dash of a stroke pattern, its length in pixels.
package com.google.android.gms.maps.model;

public final class Dash extends PatternItem {
    public final float length;

    public Dash(float length) {
        super(0, Math.max(length, 0.0F));
        this.length = Math.max(length, 0.0F);
    }

    @Override
    public String toString() {
        return "[Dash: length=" + length + "]";
    }
}
