package unnamed;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;

import info.evdeza.utmgeomap.MapFullscreenActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

/**
 * Posted by MapDataLoader2 once the coordinate system of a WMS layer is resolved: on the UI thread
 * it adds the layer to the fullscreen map as a tile overlay with the chosen opacity. Each map tile
 * is then fetched with one GetMap request whose BBOX is the tile's area in that coordinate system.
 */
public final class ResultRunnable implements Runnable, TileProvider {
    public final MapFullscreenActivity activity;
    public final WmsRequest request;
    public final CrsResolver resolver;
    public final float opacity;

    public ResultRunnable(MapFullscreenActivity activity, WmsRequest request, CrsResolver resolver, float opacity) {
        this.activity = activity;
        this.request = request;
        this.resolver = resolver;
        this.opacity = opacity;
    }

    @Override
    public final void run() {
        if (activity.googleMap == null) {
            return;
        }
        // Opacity 0.75 is drawn with transparency 0.25.
        activity.googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(this).transparency(1.0f - opacity));
    }

    /** The GetMap image of one tile; NO_TILE outside the layer's zoom range or bounds, null when the request fails. */
    @Override
    public final Tile getTile(int x, int y, int zoom) {
        if (zoom < request.minZoom || zoom > request.maxZoom) {
            return NO_TILE;
        }
        double tiles = Math.pow(2.0, zoom);
        double west = x / tiles * 360.0 - 180.0;
        double east = (x + 1) / tiles * 360.0 - 180.0;
        double north = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * y / tiles))));
        double south = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * (y + 1) / tiles))));
        // A NaN bound means no bound on that side.
        if ((!Double.isNaN(request.boundWest) && east < request.boundWest) || (!Double.isNaN(request.boundSouth) && north < request.boundSouth)
                || (!Double.isNaN(request.boundEast) && west > request.boundEast) || (!Double.isNaN(request.boundNorth) && south > request.boundNorth)) {
            return NO_TILE;
        }
        // The four corners in the layer's coordinate system; the BBOX holds them all.
        double[] lons = {west, east, east, west};
        double[] lats = {south, south, north, north};
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        double[] out = new double[2];
        for (int i = 0; i < 4; i++) {
            if (!resolver.project(lons[i], lats[i], out)) {
                return NO_TILE;
            }
            minX = Math.min(minX, out[0]);
            maxX = Math.max(maxX, out[0]);
            minY = Math.min(minY, out[1]);
            maxY = Math.max(maxY, out[1]);
        }
        String version = request.version != null ? request.version : "1.3.0";
        boolean wms13 = version.startsWith("1.3");
        // WMS 1.3.0 gives geographic systems such as EPSG:4326 in latitude, longitude order.
        String bbox = wms13 && resolver.geographic
                ? String.format(Locale.US, "%f,%f,%f,%f", minY, minX, maxY, maxX)
                : String.format(Locale.US, "%f,%f,%f,%f", minX, minY, maxX, maxY);
        StringBuilder query = new StringBuilder(request.getMapUrl);
        query.append(request.getMapUrl.contains("?") ? (request.getMapUrl.endsWith("?") || request.getMapUrl.endsWith("&") ? "" : "&") : "?");
        query.append("SERVICE=WMS&REQUEST=GetMap&VERSION=").append(version);
        query.append("&LAYERS=").append(request.layers);
        query.append("&STYLES=").append(request.styles != null ? request.styles : "");
        query.append("&FORMAT=").append(request.format != null ? request.format : "image/png");
        query.append("&TRANSPARENT=").append(request.transparent ? "TRUE" : "FALSE");
        query.append(wms13 ? "&CRS=" : "&SRS=").append(resolver.code);
        query.append("&BBOX=").append(bbox).append("&WIDTH=256&HEIGHT=256");
        if (request.tiled) {
            query.append("&TILED=TRUE");
        }
        try (InputStream input = new URL(query.toString()).openConnection().getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            while ((read = input.read(chunk)) != -1) {
                bytes.write(chunk, 0, read);
            }
            return new Tile(256, 256, bytes.toByteArray());
        } catch (IOException e) {
            return null;
        }
    }
}
