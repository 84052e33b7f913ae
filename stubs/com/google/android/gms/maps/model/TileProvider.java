// Stand-in for the Maps SDK's com.google.android.gms.maps.model.TileProvider (the SDK needs Google
// Play services, which no machine here has): gives the tile at x, y and zoom.
package com.google.android.gms.maps.model;

public interface TileProvider {
    /** Returned when there is no tile at a place. */
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
