// Stand-in for the Maps SDK's com.google.android.gms.maps.model.BitmapDescriptorFactory (the SDK
// needs Google Play services, which no machine here has): makes BitmapDescriptors that keep what
// they were made from.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0F;

    private BitmapDescriptorFactory() {
    }

    /** The bitmap is copied, as the SDK does, so later drawing on it does not change the icon. */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) {
            throw new NullPointerException("image must not be null");
        }
        Bitmap.Config config = image.getConfig() != null ? image.getConfig() : Bitmap.Config.ARGB_8888;
        return new BitmapDescriptor(BitmapDescriptor.KIND_BITMAP, image.copy(config, false), 0, 0.0F);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(BitmapDescriptor.KIND_RESOURCE, null, resourceId, 0.0F);
    }

    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(BitmapDescriptor.KIND_DEFAULT_MARKER, null, 0, HUE_RED);
    }

    /** Hue in degrees, 0 to under 360, as the SDK requires. */
    public static BitmapDescriptor defaultMarker(float hue) {
        if (hue < 0.0F || hue >= 360.0F) {
            throw new IllegalArgumentException("Hue must be in [0, 360): " + hue);
        }
        return new BitmapDescriptor(BitmapDescriptor.KIND_DEFAULT_MARKER, null, 0, hue);
    }
}
