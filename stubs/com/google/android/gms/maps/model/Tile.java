// Stand-in for the Maps SDK's com.google.android.gms.maps.model.Tile (the SDK needs Google Play
// services, which no machine here has): one map tile, its size in pixels and its image bytes.
package com.google.android.gms.maps.model;

public final class Tile {
    public final int width;
    public final int height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
