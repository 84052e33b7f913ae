/*
 * Runs one file import or export for the fullscreen map activity off the UI thread, with the mode
 * byte choosing which. When it finishes it posts a result runnable back to the UI thread with
 * runOnUiThread. The helpers read their options from the activity's public fields at the moment
 * run executes, so those fields must be set before the task starts. Modes 0, 3 and 4 and the
 * default branch catch their exceptions and turn them into an error, a false result or a null
 * layer. The other modes let an exception escape the thread.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import com.google.maps.android.data.kml.KmlLayer;

import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.R;

import java.io.InputStream;

public final class ActivityBackgroundTask implements Runnable {
    /**
     * Picks the branch in run: 0 to 10 each call one helper, and any other value falls to the GPX
     * import in the default branch.
     */
    public final byte mode;
    public final MapFullscreenActivity activity;
    public final Uri uri;

    public ActivityBackgroundTask(final MapFullscreenActivity activity, final Uri uri, final byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void run() {
        final Uri uri = this.uri;
        final MapFullscreenActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                try {
                    Context applicationContext = activity.getApplicationContext();
                    String result = new ExportTask(null, applicationContext, uri, (byte) 0, activity.polygonSymbolType, activity.polygonCrs, null).write();
                    // A null return from write means success, so the generic success string is
                    // shown. Any other return is shown as the message.
                    activity.runOnUiThread(new MapTaskRunnable(activity, result == null ? activity.getString(R.string.file_successfully_created) : result, (byte) 3));
                } catch (Exception e) {
                    activity.runOnUiThread(new ShowErrorRunnable(activity, e, (byte) 3));
                }
                return;
            }
            case 1: {
                boolean success = GeoUtils.exportPointsToFile(activity.getApplicationContext(), uri, activity.coordinateFormat);
                activity.runOnUiThread(new ShowBooleanRunnable(activity, success, (byte) 14));
                return;
            }
            case 2: {
                boolean success = GeoUtils.importPointsFromFile(activity.getApplicationContext(), uri, activity.coordinateFormat);
                activity.runOnUiThread(new ShowBooleanRunnable(activity, success, (byte) 12));
                return;
            }
            case 3: {
                Context applicationContext = activity.getApplicationContext();
                boolean success;
                try {
                    // The coordinate type is narrowed to a byte. Any exception is reported as a
                    // failure, the same as a false return.
                    success = DrawingImporter.importDocument(applicationContext, uri, null, null, (byte) activity.importCoordinateType, activity.importUtmZone, activity.importNorth, activity.importCrsCode);
                } catch (Exception e) {
                    success = false;
                }
                activity.runOnUiThread(new ShowBooleanRunnable(activity, success, (byte) 13));
                return;
            }
            case 4: {
                try {
                    // openInputStream may return null. In that case no layer is built and kmlLayer
                    // keeps whatever it held before the result task is posted.
                    InputStream stream = activity.getContentResolver().openInputStream(uri);
                    if (stream != null) {
                        activity.kmlLayer = new KmlLayer(activity.googleMap, stream, activity, activity.markerManager, activity.polygonManager, activity.polylineManager, activity.groundOverlayManager, null);
                        activity.kmlLayer.setOnFeatureClickListener(new MapFullscreenCallbacks(activity, (byte) 9));
                        stream.close();
                    }
                } catch (Exception e) {
                    // Clearing here leaves kmlLayer null after any failure, whether the
                    // constructor threw or the listener setup did.
                    activity.kmlLayer = null;
                }
                activity.runOnUiThread(new FullscreenImportResultTask(activity, (byte) 1));
                return;
            }
            case 5: {
                // Modes 5 to 10 pass the constant 2 to their helper and report only a boolean,
                // each with its own code byte for ShowBooleanRunnable.
                boolean success = CoordinateExporter.exportFeatureDxf(2, activity.getApplicationContext(), uri, activity.exportTargetName);
                activity.runOnUiThread(new ShowBooleanRunnable(activity, success, (byte) 5));
                return;
            }
            case 6: {
                boolean success = CoordinateExporter.exportFilteredLayer(uri, activity.getApplicationContext(), 2, activity.exportFilePath, activity.actOnInside);
                activity.runOnUiThread(new ShowBooleanRunnable(activity, success, (byte) 8));
                return;
            }
            case 7: {
                boolean success = CoordinateExporter.exportShapes(uri, activity.getApplicationContext(), 2, activity.exportFilePath, activity.actOnInside);
                activity.runOnUiThread(new ShowBooleanRunnable(activity, success, (byte) 4));
                return;
            }
            case 8: {
                boolean success = CoordinateExporter.writeColoredPathsToUri(2, activity.getApplicationContext(), uri, activity.exportRouteId);
                activity.runOnUiThread(new ShowBooleanRunnable(activity, success, (byte) 3));
                return;
            }
            case 9: {
                boolean success = RouteFileExporter.exportRoutes(activity.getApplicationContext(), uri);
                activity.runOnUiThread(new ShowBooleanRunnable(activity, success, (byte) 6));
                return;
            }
            case 10: {
                boolean success = CoordinateExporter.exportToUri(uri, activity.getApplicationContext(), 2);
                activity.runOnUiThread(new ShowBooleanRunnable(activity, success, (byte) 7));
                return;
            }
            // Reached for any mode outside 0 to 10. Success posts FullscreenImportResultTask with
            // code 3, and failure passes the exception to ShowErrorRunnable with code 4.
            default: {
                try {
                    AppUtils.importGpxFile(activity.getApplicationContext(), uri);
                    activity.runOnUiThread(new FullscreenImportResultTask(activity, (byte) 3));
                } catch (Exception e) {
                    activity.runOnUiThread(new ShowErrorRunnable(activity, e, (byte) 4));
                }
                return;
            }
        }
    }
}
