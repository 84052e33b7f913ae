/*
 * run copies the operation, activity and URI into locals and reads the activity's export and
 * import settings at the moment it executes, so changes to those fields before run starts affect
 * the outcome. It calls the matching helper, then posts a result task through runOnUiThread. Most
 * branches turn a boolean outcome into an ImportExportResultRunnable. The CSV and text exports
 * instead post a success task or an ErrorReportTask carrying the exception, and the GeoJSON branch
 * stores its layer on the activity before posting.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import info.evdeza.utmgeomap.measureActivity;

import java.io.InputStream;

import com.google.maps.android.data.geojson.GeoJsonLayer;

/**
 * Runs one of the measure screen's file operations on the background executor, selected by
 * operation, and reports the result on the UI thread. DXF exports in the coordinates exportCoordinateType
 * holds (0 latitude/longitude, 1 UTM, 2 the active CRS): 0 the saved feature fileId, 1 the features
 * and points inside (selectInside) or outside the polygon selectionPolygonId, 3 all the data, 6 as 1 without the
 * points, 7 the route exportRecordId. Imports: 2 a DXF file (coordinate type dxfCoordinateType, UTM zone
 * dxfUtmZone, north dxfNorth, CRS defaultCrsCode), 4 a GPX file, 8 a text file of points
 * (coordinateFormat); the default reads a GeoJSON file as a layer over the map (loadedGeoJsonLayer). 5 writes
 * the lines and polygons as CSV; 9 writes the text exportSource after the header exportSettings.
 */
public final class MeasureActivityTask implements Runnable {
    public final byte operation;
    public final measureActivity activity;
    public final Uri uri;

    /**
     * Nothing is read from the activity here; its settings are read only when run executes.
     */
    public MeasureActivityTask(measureActivity activity, final Uri uri, final byte operation) {
        this.operation = operation;
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void run() {
        byte operation = this.operation;
        measureActivity activity = this.activity;
        Uri uri = this.uri;
        switch (operation) {
            case 0: {
                boolean success = CoordinateExporter.exportFeatureDxf(activity.exportCoordinateType, activity.getApplicationContext(), uri, activity.fileId);
                // Each ImportExportResultRunnable branch passes a different code (3 here), and
                // that code is what tells the posted task which operation finished.
                activity.runOnUiThread(new ImportExportResultRunnable(activity, success, (byte) 3));
                return;
            }
            case 1: {
                boolean success = CoordinateExporter.exportShapes(uri, activity.getApplicationContext(), activity.exportCoordinateType, activity.selectionPolygonId, activity.selectInside);
                activity.runOnUiThread(new ImportExportResultRunnable(activity, success, (byte) 2));
                return;
            }
            case 2: {
                Context applicationContext = activity.getApplicationContext();
                byte coordinateType = activity.dxfCoordinateType;
                int utmZone = activity.dxfUtmZone;
                boolean north = activity.dxfNorth;
                String crsCode = activity.defaultCrsCode;
                boolean success;
                // Any exception, checked or not, becomes a false result so the UI is still
                // notified.
                try {
                    success = DrawingImporter.importDocument(applicationContext, this.uri, null, null, coordinateType, utmZone, north, crsCode);
                } catch (Exception e) {
                    success = false;
                }
                activity.runOnUiThread(new ImportExportResultRunnable(activity, success, (byte) 7));
                return;
            }
            case 3: {
                boolean success = CoordinateExporter.exportToUri(uri, activity.getApplicationContext(), activity.exportCoordinateType);
                activity.runOnUiThread(new ImportExportResultRunnable(activity, success, (byte) 6));
                return;
            }
            case 4: {
                boolean success = activity.importGpx(uri);
                activity.runOnUiThread(new ImportExportResultRunnable(activity, success, (byte) 8));
                return;
            }
            case 5: {
                try {
                    // The helper returns its failure instead of throwing it; rethrowing sends a
                    // returned failure through the same catch as a thrown one, so both reach
                    // ErrorReportTask with code 3.
                    Exception error = DataRestoreUtil.exportFeaturesCsv(activity.getApplicationContext(), uri);
                    if (error != null) {
                        throw error;
                    }
                    // Reached only when no error came back.
                    activity.runOnUiThread(new ActivityUiTask(activity, (byte) 2));
                } catch (Exception e) {
                    activity.runOnUiThread(new ErrorReportTask(activity, e, (byte) 3));
                }
                return;
            }
            case 6: {
                boolean success = CoordinateExporter.exportGeometries(uri, activity.getApplicationContext(), activity.exportCoordinateType, activity.selectionPolygonId, activity.selectInside);
                activity.runOnUiThread(new ImportExportResultRunnable(activity, success, (byte) 1));
                return;
            }
            case 7: {
                boolean success = CoordinateExporter.writeColoredPathsToUri(activity.exportCoordinateType, activity.getApplicationContext(), uri, activity.exportRecordId);
                activity.runOnUiThread(new ImportExportResultRunnable(activity, success, (byte) 4));
                return;
            }
            case 8: {
                boolean success = GeoUtils.importPointsFromFile(activity.getApplicationContext(), uri, activity.coordinateFormat);
                activity.runOnUiThread(new ImportExportResultRunnable(activity, success, (byte) 5));
                return;
            }
            case 9: {
                try {
                    Context applicationContext = activity.getApplicationContext();
                    // The returned string goes to StringResultTask; any exception goes to
                    // ErrorReportTask with code 2 instead.
                    String result = CommonUtils.exportToUri(activity.exportSource, applicationContext, uri, activity.exportSettings);
                    activity.runOnUiThread(new StringResultTask(activity, result, (byte) 1));
                } catch (Exception e) {
                    activity.runOnUiThread(new ErrorReportTask(activity, e, (byte) 2));
                }
                return;
            }
            default: {
                try {
                    // If the resolver returns null, no layer is built and loadedGeoJsonLayer keeps
                    // its previous value, but ActivityUiTask code 1 is still posted.
                    InputStream stream = activity.getContentResolver().openInputStream(uri);
                    if (stream != null) {
                        // Passes a limit of 64L << 20 = 67,108,864 bytes to readBytesLimited,
                        // decodes the bytes as UTF-8 and parses them as one JSON object; the layer
                        // is built here on the background thread and handed over through the
                        // activity field.
                        activity.loadedGeoJsonLayer = new GeoJsonLayer(activity.loadTarget, new org.json.JSONObject(new String(GeoFileUtils.readBytesLimited(stream, 64L << 20), "UTF-8")),
                                activity.markerManager, activity.polygonManager, activity.polylineManager, activity.groundOverlayManager);
                        stream.close();
                    }
                } catch (Exception e) {
                    // Any failure in reading, decoding, parsing or building clears the field, so
                    // the UI-side task sees null rather than an earlier layer.
                    activity.loadedGeoJsonLayer = null;
                }
                // Posted on success and failure alike.
                activity.runOnUiThread(new ActivityUiTask(activity, (byte) 1));
                return;
            }
        }
    }
}
