// Stand-in for the Maps SDK's com.google.android.gms.maps.model.TileOverlay (the SDK needs Google
// Play services, which no machine here has): a layer of tiles on the map. Nothing is drawn here, so
// tiles are fetched from the provider only when asked for with getTile (not in the SDK) and kept
// until clearTileCache, as the map's tile cache would keep them.
package com.google.android.gms.maps.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TileOverlay {
    private final String id;
    private final List<TileOverlay> mapOverlays;
    private final TileProvider tileProvider;
    private final Map<String, Tile> cache = new HashMap<>();
    private float transparency;
    private float zIndex;
    private boolean visible;

    /** Made by GoogleMap.addTileOverlay: mapOverlays is the map's list of them, which remove() leaves. */
    public TileOverlay(TileOverlayOptions options, String id, List<TileOverlay> mapOverlays) {
        if (options.tileProvider == null) {
            throw new IllegalArgumentException("Options doesn't have a tile provider set.");
        }
        this.id = id;
        this.mapOverlays = mapOverlays;
        tileProvider = options.tileProvider;
        transparency = options.transparency;
        zIndex = options.zIndex;
        visible = options.visible;
        mapOverlays.add(this);
    }

    public String getId() {
        return id;
    }

    public void remove() {
        cache.clear();
        mapOverlays.remove(this);
    }

    /** Drops the fetched tiles, so they are asked for again. */
    public void clearTileCache() {
        cache.clear();
    }

    /** Not in the SDK: the tile the map would draw at x, y and zoom, from the cache or the provider. */
    public Tile getTile(int x, int y, int zoom) {
        String key = zoom + "/" + x + "/" + y;
        Tile tile = cache.get(key);
        if (tile == null) {
            tile = tileProvider.getTile(x, y, zoom);
            if (tile != null) {
                cache.put(key, tile);
            }
        }
        return tile;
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
}
