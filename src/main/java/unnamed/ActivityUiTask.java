package unnamed;

import com.google.maps.android.data.geojson.GeoJsonLayer;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

/**
 * The end of a file operation of the measure screen (MeasureActivityTask), on its UI thread.
 * Kind 1: the GeoJSON file read as loadedGeoJsonLayer becomes the layer over the map (geoJsonLayer), in the
 * colour and width of the settings' lines; kind 2: the export was written.
 */
public final class ActivityUiTask implements Runnable {
    public final measureActivity activity;
    public final byte kind;

    public ActivityUiTask(measureActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.dismissProgressDialog();
        switch (kind) {
            case 1:
                if (!(activity.loadedGeoJsonLayer instanceof GeoJsonLayer)) {
                    activity.showErrorDialog(activity.getString(R.string.failed));
                    return;
                }
                if (activity.geoJsonLayer != null) {
                    activity.geoJsonLayer.removeLayerFromMap();
                }
                activity.geoJsonLayer = (GeoJsonLayer) activity.loadedGeoJsonLayer;
                activity.geoJsonLayer.getDefaultLineStringStyle().setColor(activity.loadColor);
                activity.geoJsonLayer.getDefaultLineStringStyle().setWidth(activity.loadWidth);
                activity.geoJsonLayer.getDefaultPolygonStyle().setStrokeColor(activity.loadColor);
                activity.geoJsonLayer.getDefaultPolygonStyle().setStrokeWidth(activity.loadWidth);
                activity.geoJsonLayer.addLayerToMap();
                return;
            default:
                activity.showExportDialog();
        }
    }
}
