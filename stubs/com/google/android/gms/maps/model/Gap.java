// Stand-in for the Maps SDK's com.google.android.gms.maps.model.Gap (the SDK needs Google Play
// services, which no machine here has): a gap of a stroke pattern, its length in pixels.
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {
    public final float length;

    public Gap(float length) {
        super(2, Math.max(length, 0.0F));
        this.length = Math.max(length, 0.0F);
    }

    @Override
    public String toString() {
        return "[Gap: length=" + length + "]";
    }
}
