/*
 * Runs one export or import, chosen by kind, on the thread that calls run, then posts a result
 * task to the activity's UI thread. Most kinds report a boolean through QueryDoneTask with a code
 * distinct to each kind. Kinds 0 and 6 catch exceptions and report them through ErrorTask. Kind 5
 * posts GpsImportResultTask whether or not the layer loaded.
 */
package unnamed;

import android.net.Uri;

import com.google.maps.android.data.kml.KmlLayer;

import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.R;

import java.io.InputStream;

/**
 * The exports and imports of MapsGpsActivity, run on its executor; the result is told on its UI
 * thread (QueryDoneTask, MapBackgroundTask kind 0, GpsImportResultTask, ErrorTask). kind: 0 shapefile zip,
 * 1 DXF of everything, 2 text file of the points, 3 and 9 DXF of what lies inside or outside a polygon,
 * 4 DXF of one line or polygon, 5 a KML file as a layer, 6 GPX import, 7 text file import, 8 DXF of
 * the points, 10 DXF of one route, other GeoJSON of the points.
 */
public final class MapsGpsTask implements Runnable {

    /**
     * Provides the context, the settings and the layer target. Its fields, such as crsMode,
     * exportFilePath, actOnInside and exportRouteId, are read when run executes, so they must
     * already hold the intended values.
     */
    public final MapsGpsActivity activity;
    public final Uri uri;
    public final byte kind;

    public MapsGpsTask(MapsGpsActivity activity, Uri uri, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void run() {
        MapsGpsActivity act = this.activity;
        Uri uri2 = this.uri;
        switch (this.kind) {
            case 0:
                try {
                    String path = new ExportTask(null, act.getApplicationContext(), uri2, (byte) 0, act.crsMode, act.defaultCrsCode, null).write();
                    // A null path from write() is reported as the generic finish string; otherwise
                    // the returned path is shown.
                    act.runOnUiThread(new MapBackgroundTask(act, path == null ? act.getString(R.string.finish) : path, (byte) 0));
                    return;
                } catch (Exception e) {
                    act.runOnUiThread(new ErrorTask(act, e, (byte) 0));
                    return;
                }
            case 1: {
                boolean isSuccess = CoordinateExporter.exportToUri(uri2, act.getApplicationContext(), 2);
                act.runOnUiThread(new QueryDoneTask(act, isSuccess, (byte) 1));
                break;
            }
            case 2: {
                boolean isSuccess = GeoUtils.exportPointsToFile(act.getApplicationContext(), uri2, act.coordFormatName());
                act.runOnUiThread(new QueryDoneTask(act, isSuccess, (byte) 5));
                break;
            }
            case 3: {
                // Kinds 3 and 9 pass the same arguments and differ only in the exporter called and
                // the result code, 8 against 11.
                boolean isSuccess = CoordinateExporter.exportFilteredLayer(uri2, act.getApplicationContext(), 2, act.exportFilePath, act.actOnInside);
                act.runOnUiThread(new QueryDoneTask(act, isSuccess, (byte) 8));
                break;
            }
            case 4: {
                boolean isSuccess = CoordinateExporter.exportFeatureDxf(2, act.getApplicationContext(), uri2, act.currentFileName);
                act.runOnUiThread(new QueryDoneTask(act, isSuccess, (byte) 6));
                break;
            }
            case 5:
                try {
                    // ContentResolver.openInputStream may return null; then no layer is built and
                    // kmlDocument keeps its earlier value.
                    InputStream is = act.getContentResolver().openInputStream(uri2);
                    if (is != null) {
                        act.kmlDocument = new KmlLayer(act.googleMap, is, act, act.markerManager, act.polygonManager, act.polylineManager, act.groundOverlayManager, null);

                        act.kmlDocument.setOnFeatureClickListener(new MapsGpsClickHandler(act, (byte) 6));

                        is.close();
                    }
                } catch (Exception e) {
                    // Any failure leaves kmlDocument null before the result task is posted.
                    act.kmlDocument = null;
                }
                // Posted on both the success and the failure path.
                act.runOnUiThread(new GpsImportResultTask(act, (byte) 3));
                break;
            case 6:
                try {
                    // Import errors go to ErrorTask with code 3 instead of the result task.
                    AppUtils.importGpxFile(act.getApplicationContext(), uri2);
                    act.runOnUiThread(new GpsImportResultTask(act, (byte) 4));
                } catch (Exception e) {
                    act.runOnUiThread(new ErrorTask(act, e, (byte) 3));
                }
                break;
            case 7: {
                boolean isSuccess = GeoUtils.importPointsFromFile(act.getApplicationContext(), uri2, act.coordFormatName());
                act.runOnUiThread(new QueryDoneTask(act, isSuccess, (byte) 10));
                break;
            }
            case 8: {
                // this.uri is the same value as uri2, and gridSize is narrowed to float for the
                // exporter.
                boolean isSuccess = CoordinateExporter.exportPointsDxf(this.uri, act.getApplicationContext(), act.fileMode, act.autoCenter, (float) act.gridSize);
                act.runOnUiThread(new QueryDoneTask(act, isSuccess, (byte) 9));
                break;
            }
            case 9: {
                boolean isSuccess = CoordinateExporter.exportShapes(uri2, act.getApplicationContext(), 2, act.exportFilePath, act.actOnInside);
                act.runOnUiThread(new QueryDoneTask(act, isSuccess, (byte) 11));
                break;
            }
            case 10: {
                boolean isSuccess = CoordinateExporter.writeColoredPathsToUri(2, act.getApplicationContext(), uri2, act.exportRouteId);
                act.runOnUiThread(new QueryDoneTask(act, isSuccess, (byte) 7));
                break;
            }
            default: {
                // This exporter receives the activity itself rather than its application context.
                boolean isSuccess = GeoJsonExporter.exportPointsGeoJson(act, uri2);
                act.runOnUiThread(new QueryDoneTask(act, isSuccess, (byte) 2));
                break;
            }
        }
    }
}
