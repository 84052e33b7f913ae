package unnamed;

import android.net.Uri;

import info.evdeza.utmgeomap.CompassMap;

public final class CompassMapExportTask implements Runnable {
    public final byte action;
    public final CompassMap map;
    public final Uri uri;

    public CompassMapExportTask(CompassMap map, Uri uri, byte id) {
        this.action = id;
        this.map = map;
        this.uri = uri;
    }

    @Override
    public final void run() {
        boolean success;
        // Action 0 writes all layers and reports with refresh code 2. Any other value writes the
        // colored paths for map.exportRouteId and reports with code 1.
        switch (action) {
            case 0:
                success = CoordinateExporter.exportRoutesDxf(uri, map, 2);
                // The result is passed back through runOnUiThread, which the refresh task relies
                // on.
                map.runOnUiThread(new MapRefreshTask(map, success, (byte) 2));
                break;
            default:
                success = CoordinateExporter.writeColoredPathsToUri(2, map.getApplicationContext(), uri, map.exportRouteId);
                map.runOnUiThread(new MapRefreshTask(map, success, (byte) 1));
                break;
        }
    }
}
