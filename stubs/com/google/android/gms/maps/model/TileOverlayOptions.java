// Stand-in for the Maps SDK's com.google.android.gms.maps.model.TileOverlayOptions (the SDK needs
// Google Play services, which no machine here has): a layer of tiles from a TileProvider, before it
// is added to the map. Defaults are the SDK's.
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {
    TileProvider tileProvider;
    float transparency;
    float zIndex;
    boolean visible = true;
    boolean fadeIn = true;

    public TileOverlayOptions() {
    }

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }

    public TileOverlayOptions transparency(float transparency) {
        if (transparency < 0.0F || transparency > 1.0F) {
            throw new IllegalArgumentException("Transparency must be in the range [0..1]");
        }
        this.transparency = transparency;
        return this;
    }

    public TileOverlayOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public TileOverlayOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }
}
