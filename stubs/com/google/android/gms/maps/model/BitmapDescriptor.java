// Stand-in for the Maps SDK's com.google.android.gms.maps.model.BitmapDescriptor (the SDK needs
// Google Play services, which no machine here has). The SDK's descriptor is an opaque handle; this
// one keeps what it was made from (a bitmap, a drawable resource id or a default-marker hue), so what
// the app put on the map can be read back.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    /** Made from a bitmap. */
    public static final int KIND_BITMAP = 0;
    /** Made from a drawable resource id. */
    public static final int KIND_RESOURCE = 1;
    /** The default marker, tinted to a hue. */
    public static final int KIND_DEFAULT_MARKER = 2;

    private final int kind;
    private final Bitmap bitmap;
    private final int resourceId;
    private final float hue;

    BitmapDescriptor(int kind, Bitmap bitmap, int resourceId, float hue) {
        this.kind = kind;
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.hue = hue;
    }

    /** One of KIND_BITMAP, KIND_RESOURCE and KIND_DEFAULT_MARKER. */
    public int getKind() {
        return kind;
    }

    /** The bitmap a KIND_BITMAP descriptor was made from, else null. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The drawable resource id of a KIND_RESOURCE descriptor, else 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** The hue of a KIND_DEFAULT_MARKER descriptor (0 for the plain red marker). */
    public float getHue() {
        return hue;
    }
}
