// Stand-in for the Maps SDK's com.google.android.gms.maps.model.Dot (the SDK needs Google Play
// services, which no machine here has): a dot of a stroke pattern.
package com.google.android.gms.maps.model;

public final class Dot extends PatternItem {
    public Dot() {
        super(1, null);
    }

    @Override
    public String toString() {
        return "[Dot]";
    }
}
