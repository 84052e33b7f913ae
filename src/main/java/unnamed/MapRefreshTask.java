package unnamed;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.R;
import android.widget.Toast;

/**
 * Runs on the compass map's UI thread when a background file job ends: the loading dialog
 * closes, then kinds 1 and 2 (the DXF exports of CompassMapExportTask) show the file dialog, kind 0 (an
 * import, MapTask) draws the markers again; a failure shows the failed toast.
 */
public final class MapRefreshTask implements Runnable {
    public final CompassMap map;
    public final boolean success;
    public final byte kind;

    public MapRefreshTask(CompassMap map, boolean success, byte kind) {
        this.map = map;
        this.success = success;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (map.isFinishing()) {
            return;
        }
        map.dismissLoadingDialog();
        if (!success) {
            Lists.showToast(map, R.string.failed, map, Toast.LENGTH_SHORT);
            return;
        }
        switch (kind) {
            case 0:
                map.loadMarkers("");
                return;
            default:
                map.showFileDialog();
        }
    }
}
