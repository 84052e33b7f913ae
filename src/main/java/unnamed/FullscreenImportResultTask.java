package unnamed;

import android.widget.Toast;

import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.R;

/**
 * Ends, on the UI thread, an import of the fullscreen map that ActivityBackgroundTask read in the
 * background: kind 1 puts the KML file it read (kmlLayer) on the map as a layer, or tells that it
 * could not be read; kind 3 draws the points and lines a GPX file added.
 */
public final class FullscreenImportResultTask implements Runnable {
    public final MapFullscreenActivity activity;
    public final byte kind;

    public FullscreenImportResultTask(MapFullscreenActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.dismissDynamicModeDialog();
        switch (kind) {
            case 1:
                if (activity.kmlLayer == null) {
                    activity.showMessageDialog(activity.getString(R.string.error_or_unsupported_kml_type));
                } else {
                    activity.kmlLayer.addLayerToMap();
                }
                return;
            default:
                activity.resetMapData();
                Toast.makeText(activity, activity.getString(R.string.finish), Toast.LENGTH_SHORT).show();
        }
    }
}
