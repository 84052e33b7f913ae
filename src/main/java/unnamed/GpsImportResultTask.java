package unnamed;

import android.widget.Toast;

import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.R;

/**
 * Ends an import of MapsGpsTask on the UI thread of MapsGpsActivity. Kind 3: the KML file read as a
 * layer goes on the map, or the failure is told. Kind 4: the GPX file was imported; the data is
 * drawn again and shown.
 */
public final class GpsImportResultTask implements Runnable {
    public final MapsGpsActivity activity;
    public final byte kind;

    public GpsImportResultTask(MapsGpsActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MapsGpsActivity activity = this.activity;
        activity.dismissAlert();
        if (kind == 4) {
            activity.reloadMap();
            activity.zoomToAllData();
            Toast.makeText(activity, activity.getString(R.string.finish), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            activity.kmlDocument.addLayerToMap();
            activity.importInProgress = true;
        } catch (Exception e) {
            activity.kmlDocument = null;
            activity.showMessageDialog(activity.getString(R.string.error_or_unsupported_kml_type));
        }
    }
}
