/*
 * Runs one deferred job for the app's map screens, chosen by the kind byte and fed by three
 * untyped payload fields that each branch casts to its own types. Seven kinds finish an address
 * search. They close the screen's wait dialog, then either use the found latitude and longitude,
 * or, when both values are -9999.0, start a further background geocoding task if
 * AppSettings3.geocodingPurchased is set and otherwise show a short failure toast. Kinds 19, 21
 * and 23 import a list of single files and a map of grouped files through DrawingImporter, posting
 * each result or error to the UI thread as its own task. Kind 7 builds terrain buffers for the 3D
 * view and posts them to that view's handler.
 */
package unnamed;

import android.net.Uri;
import android.widget.Toast;

import info.evdeza.utmgeomap.DTM3DViewActivity;
import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.GpsActivity;
import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DispatchTask2 implements Runnable {
    /**
     * Selects the branch of run. A value with no matching case makes run return without doing
     * anything.
     */
    public final byte kind;
    /**
     * The screen the branch works on. A value whose class does not match the branch's cast fails
     * with ClassCastException in run.
     */
    public final Object primary;
    /**
     * The branch input: the geocoder's two-element coordinate array, a list of single-file URIs,
     * or, for kind 7, the survey database.
     */
    public final Object secondary;
    /**
     * The search text, the map of grouped URI arrays, or, for kind 7, the point list.
     */
    public final Object extra;

    /**
     * Kind 28, the TIN screen's address search. The two-element array holds the latitude and longitude
     * that the device's geocoder found, or the -9999 pair when it found nothing.
     */
    private final void resolveLocation() {
        TINActivity activity = (TINActivity) this.primary;
        double[] loc = (double[]) this.secondary;
        String query = (String) this.extra;
        // The wait dialog is closed before either outcome is handled, so it is gone whether the
        // camera moves, a new search dialog opens or the toast appears.
        activity.dismissLoadingDialog();
        // -9999 on both axes: the geocoding service is asked, behind its purchase.
        if (loc[0] == -9999.0 && loc[1] == -9999.0) {
            // Without the purchase flag the search ends here with the failure toast. With it, a
            // fresh dialog opens and a TinGeocodeTask retries the same query in the background.
            if (AppSettings3.geocodingPurchased) {
                try {
                    activity.showLoadingDialog(activity.getString(R.string.searching_location));
                    activity.backgroundExecutor.execute(new TinGeocodeTask(activity, query, (byte) 2));
                    return;
                } catch (Exception ex) {
                    activity.showMessage("Error: " + ex);
                    return;
                }
            }
            ToastUtils.showToast(activity, R.string.address_failed, activity, Toast.LENGTH_SHORT);
            return;
        }
        // Only the exact pair counts as not found. A result of {45.1, -9999.0} passes the check
        // above and moves the camera to those values.
        activity.moveCameraTo(loc[0], loc[1]);
    }

    @Override
    public final void run() {
        // Each case casts the payload fields to its own types and ends with return, so no case
        // falls through into the next.
        switch (this.kind) {
            case (byte) 7:
                DTM3DViewActivity dtmActivity = (DTM3DViewActivity) this.primary;
                SurveyDatabaseHelper database = (SurveyDatabaseHelper) this.secondary;
                ArrayList points = (ArrayList) this.extra;
                TerrainBuffers buffers;
                try {
                    // fromDatabase reads the database before build combines its result with the
                    // points. Both steps run on the thread that runs this task.
                    buffers = TerrainBuffers.build(points, TerrainBuffers.fromDatabase(database));
                } catch (OutOfMemoryError | RuntimeException e) {
                    buffers = new TerrainBuffers();
                }
                // The buffers reach the activity through its main handler, so the 3D view receives
                // a result on the main thread whether the build worked or fell back.
                dtmActivity.mainHandler.post(new TaskRunnable(dtmActivity, buffers, (byte) 24));
                return;
            case (byte) 15:
                GpsActivity gpsActivity = (GpsActivity) this.primary;
                double[] gpsFound = (double[]) this.secondary;
                String gpsQuery = (String) this.extra;
                // Same search flow as kind 28, using this screen's progress dialog.
                gpsActivity.dismissProgressDialog();
                if (gpsFound[0] == -9999.0 && gpsFound[1] == -9999.0) {
                    if (AppSettings3.geocodingPurchased) {
                        try {
                            gpsActivity.showProgressDialog(gpsActivity.getString(R.string.searching_location));
                            // This branch makes its own single-thread executor. Calling shutdown
                            // right after execute still lets the queued lookup run to the end, and
                            // then the thread ends.
                            ExecutorService lookupExecutor = Executors.newSingleThreadExecutor();
                            lookupExecutor.execute(new GpsLookupTask(gpsActivity, gpsQuery, (byte) 0));
                            lookupExecutor.shutdown();
                            return;
                        } catch (Exception ex) {
                            gpsActivity.showMessage("Error: " + ex);
                            return;
                        }
                    }
                    StringFormatter.showToast(gpsActivity, R.string.address_failed, gpsActivity, Toast.LENGTH_SHORT);
                    return;
                }
                // A found place does not move a camera here. It is stored in the three target
                // fields instead, with the name copied from lastSavedName.
                gpsActivity.targetName = gpsActivity.lastSavedName;
                gpsActivity.targetLatitude = gpsFound[0];
                gpsActivity.targetLongitude = gpsFound[1];
                return;
            case (byte) 20:
                MapFullscreenActivity mapActivity = (MapFullscreenActivity) this.primary;
                double[] mapFound = (double[]) this.secondary;
                String mapQuery = (String) this.extra;
                // Same search flow for the fullscreen map, whose wait dialog is closed by
                // dismissDynamicModeDialog.
                mapActivity.dismissDynamicModeDialog();
                if (mapFound[0] == -9999.0 && mapFound[1] == -9999.0) {
                    if (AppSettings3.geocodingPurchased) {
                        try {
                            mapActivity.showSearchProgress(mapActivity.getString(R.string.searching_location));
                            mapActivity.backgroundExecutor.execute(new MapTaskRunnable(mapActivity, mapQuery, (byte) 6));
                            return;
                        } catch (Exception ex) {
                            mapActivity.showMessageDialog("Error: " + ex);
                            return;
                        }
                    }
                    // The toast helper gets the application context rather than the activity, as
                    // in kind 22.
                    DialogUtils.showToast(mapActivity, R.string.address_failed, mapActivity.getApplicationContext(), Toast.LENGTH_SHORT);
                    return;
                }
                mapActivity.moveCameraTo(mapFound[0], mapFound[1]);
                return;
            case (byte) 6:
                ContourActivity contourActivity = (ContourActivity) this.primary;
                double[] contourFound = (double[]) this.secondary;
                String contourQuery = (String) this.extra;
                // Same search flow for the contour screen, retried through ContourGeocodeTask on
                // its backgroundExecutor.
                contourActivity.dismissLoading();
                if (contourFound[0] == -9999.0 && contourFound[1] == -9999.0) {
                    if (AppSettings3.geocodingPurchased) {
                        try {
                            contourActivity.showProgress(contourActivity.getString(R.string.searching_location));
                            contourActivity.backgroundExecutor.execute(new ContourGeocodeTask(contourActivity, contourQuery, (byte) 3));
                            return;
                        } catch (Exception ex) {
                            contourActivity.showMessage("Error: " + ex);
                            return;
                        }
                    }
                    Lists.showToast(contourActivity, R.string.address_failed, contourActivity, Toast.LENGTH_SHORT);
                    return;
                }
                contourActivity.moveCameraTo(contourFound[0], contourFound[1]);
                return;
            case (byte) 21:
                MapsGpsActivity mapsGpsActivity = (MapsGpsActivity) this.primary;
                ArrayList mapsGpsUris = (ArrayList) this.secondary;
                LinkedHashMap mapsGpsUriGroups = (LinkedHashMap) this.extra;
                // Loose files are imported one at a time, with null for the second and third URI
                // arguments. Each result or exception is posted separately, so one bad file does
                // not stop the rest.
                Iterator it4 = mapsGpsUris.iterator();
                while (it4.hasNext()) {
                    Uri uri = (Uri) it4.next();
                    try {
                        // The import itself runs on the current thread, and only its outcome is
                        // handed to the UI thread. The activity's utmMode is narrowed to a byte
                        // for the call.
                        mapsGpsActivity.runOnUiThread(new QueryDoneTask(mapsGpsActivity, DrawingImporter.importDocument(mapsGpsActivity.getApplicationContext(), uri, null, null, (byte) mapsGpsActivity.utmMode, mapsGpsActivity.lastUtmZone, mapsGpsActivity.isNorthernHemisphere, mapsGpsActivity.crsCode), (byte) 3));
                    } catch (Exception ex) {
                        mapsGpsActivity.runOnUiThread(new ErrorTask(mapsGpsActivity, ex, (byte) 1));
                    }
                }
                // LinkedHashMap iterates in insertion order, so groups are imported in the order
                // they were put into the map, after all loose files.
                Iterator it5 = mapsGpsUriGroups.entrySet().iterator();
                while (it5.hasNext()) {
                    Map.Entry entry = (Map.Entry) it5.next();
                    Uri[] uris = (Uri[]) entry.getValue();
                    // A group with no first URI is not imported. The whole map entry goes to
                    // LookupResultTask instead. Each group array needs at least one element for
                    // this test.
                    if (uris[0] == null) {
                        mapsGpsActivity.runOnUiThread(new LookupResultTask(mapsGpsActivity, entry, (byte) 27));
                    } else {
                        try {
                            // Reading the fourth slot makes any array shorter than four throw
                            // ArrayIndexOutOfBoundsException inside the try, so such a group is
                            // reported through ErrorTask like a failed import.
                            Uri fourthUri = uris[3];
                            // The first three URIs of the group become the importer's three URI
                            // arguments. The other arguments are the same as for loose files.
                            mapsGpsActivity.runOnUiThread(new QueryDoneTask(mapsGpsActivity, DrawingImporter.importDocument(mapsGpsActivity.getApplicationContext(), uris[0], uris[1], uris[2], (byte) mapsGpsActivity.utmMode, mapsGpsActivity.lastUtmZone, mapsGpsActivity.isNorthernHemisphere, mapsGpsActivity.crsCode), (byte) 4));
                        } catch (Exception ex) {
                            mapsGpsActivity.runOnUiThread(new ErrorTask(mapsGpsActivity, ex, (byte) 2));
                        }
                    }
                }
                return;
            case (byte) 13:
                ElevationProfileActivity profileActivity = (ElevationProfileActivity) this.primary;
                double[] profileFound = (double[]) this.secondary;
                String profileQuery = (String) this.extra;
                // Same search flow for the elevation profile screen, retried through
                // ElevationGeocodeTask on its executor.
                profileActivity.dismissAlertDialog();
                if (profileFound[0] == -9999.0 && profileFound[1] == -9999.0) {
                    if (AppSettings3.geocodingPurchased) {
                        try {
                            profileActivity.showProgressDialog(profileActivity.getString(R.string.searching_location));
                            profileActivity.executor.execute(new ElevationGeocodeTask(profileActivity, profileQuery, (byte) 1));
                            return;
                        } catch (Exception ex) {
                            profileActivity.showMessage("Error: " + ex);
                            return;
                        }
                    }
                    StringFormatter.showToast(profileActivity, R.string.address_failed, profileActivity, Toast.LENGTH_SHORT);
                    return;
                }
                // This screen's camera method is moveCamera. Otherwise the outcome matches the
                // other search kinds.
                profileActivity.moveCamera(profileFound[0], profileFound[1]);
                return;
            case (byte) 28:
                // Kind 28 is handled in a separate method rather than inline, with the same steps
                // as the other search kinds.
                resolveLocation();
                return;
            case (byte) 22:
                MapsGpsActivity mapsGps = (MapsGpsActivity) this.primary;
                double[] found = (double[]) this.secondary;
                String query = (String) this.extra;
                // Same search flow for MapsGpsActivity, whose import job is kind 21.
                mapsGps.dismissAlert();
                if (found[0] == -9999.0 && found[1] == -9999.0) {
                    if (AppSettings3.geocodingPurchased) {
                        try {
                            mapsGps.showProgress(mapsGps.getString(R.string.searching_location));
                            mapsGps.executor.execute(new MapBackgroundTask(mapsGps, query, (byte) 5));
                            return;
                        } catch (Exception ex) {
                            mapsGps.showMessageDialog("Error: " + ex);
                            return;
                        }
                    }
                    // As in kind 20, the toast gets the application context.
                    DialogUtils.showToast(mapsGps, R.string.address_failed, mapsGps.getApplicationContext(), Toast.LENGTH_SHORT);
                    return;
                }
                mapsGps.moveCameraTo(found[0], found[1]);
                return;
            case (byte) 19:
                MapFullscreenActivity fullscreenMap = (MapFullscreenActivity) this.primary;
                ArrayList<Uri> fullscreenMapUris = (ArrayList) this.secondary;
                LinkedHashMap fullscreenMapUriGroups = (LinkedHashMap) this.extra;
                Iterator it3 = fullscreenMapUris.iterator();
                while (it3.hasNext()) {
                    Uri uri = (Uri) it3.next();
                    try {
                        // Same import pattern as kind 21. Here the last four importer arguments
                        // come from this screen's line fields: lineSymbolType narrowed to a byte,
                        // lineWidth, lineVisible and lineCrs.
                        fullscreenMap.runOnUiThread(new ShowBooleanRunnable(fullscreenMap, DrawingImporter.importDocument(fullscreenMap.getApplicationContext(), uri, null, null, (byte) fullscreenMap.lineSymbolType, fullscreenMap.lineWidth, fullscreenMap.lineVisible, fullscreenMap.lineCrs), (byte) 9));
                    } catch (Exception ex) {
                        fullscreenMap.runOnUiThread(new ShowErrorRunnable(fullscreenMap, ex, (byte) 5));
                    }
                }
                Iterator it32 = fullscreenMapUriGroups.entrySet().iterator();
                while (it32.hasNext()) {
                    Map.Entry entry = (Map.Entry) it32.next();
                    Uri[] uris = (Uri[]) entry.getValue();
                    // A group with no first URI goes to the same LookupResultTask type used by
                    // kind 21, with this screen and its own tag.
                    if (uris[0] == null) {
                        fullscreenMap.runOnUiThread(new LookupResultTask(fullscreenMap, entry, (byte) 24));
                    } else {
                        try {
                            Uri fourthUri = uris[3];
                            // The fourth slot is read just before this call, so arrays shorter
                            // than four end in ShowErrorRunnable, as in kind 21.
                            fullscreenMap.runOnUiThread(new ShowBooleanRunnable(fullscreenMap, DrawingImporter.importDocument(fullscreenMap.getApplicationContext(), uris[0], uris[1], uris[2], (byte) fullscreenMap.lineSymbolType, fullscreenMap.lineWidth, fullscreenMap.lineVisible, fullscreenMap.lineCrs), (byte) 10));
                        } catch (Exception ex) {
                            fullscreenMap.runOnUiThread(new ShowErrorRunnable(fullscreenMap, ex, (byte) 6));
                        }
                    }
                }
                return;
            case (byte) 23:
                OverlayActivity overlayActivity = (OverlayActivity) this.primary;
                ArrayList overlayUris = (ArrayList) this.secondary;
                LinkedHashMap overlayUriGroups = (LinkedHashMap) this.extra;
                Iterator it6 = overlayUris.iterator();
                while (it6.hasNext()) {
                    Uri uri = (Uri) it6.next();
                    try {
                        // The import of the other map screens, using this activity's line settings
                        // and target CRS. Each failure is reported per item.
                        overlayActivity.runOnUiThread(new ImportResultTask(overlayActivity, DrawingImporter.importDocument(overlayActivity.getApplicationContext(), uri, null, null, overlayActivity.lineMode, overlayActivity.lineOpacity, overlayActivity.lineVisible, overlayActivity.targetCrs), (byte) 3));
                    } catch (Exception ex) {
                        // Failures go to ErrorToastTask. Loose files and groups use different tags
                        // here, as in the other import kinds.
                        overlayActivity.runOnUiThread(new ErrorToastTask(overlayActivity, ex, (byte) 0));
                    }
                }
                Iterator it7 = overlayUriGroups.entrySet().iterator();
                while (it7.hasNext()) {
                    Map.Entry entry = (Map.Entry) it7.next();
                    Uri[] uris = (Uri[]) entry.getValue();
                    if (uris[0] == null) {
                        // This screen hands groups with no first URI to ScreenResultTask rather
                        // than LookupResultTask.
                        overlayActivity.runOnUiThread(new ScreenResultTask(overlayActivity, entry, (byte) 6));
                    } else {
                        try {
                            Uri fourthUri = uris[3];
                            // Groups are imported with the same line settings and target CRS as
                            // the loose files above.
                            overlayActivity.runOnUiThread(new ImportResultTask(overlayActivity, DrawingImporter.importDocument(overlayActivity.getApplicationContext(), uris[0], uris[1], uris[2], overlayActivity.lineMode, overlayActivity.lineOpacity, overlayActivity.lineVisible, overlayActivity.targetCrs), (byte) 4));
                        } catch (Exception ex) {
                            overlayActivity.runOnUiThread(new ErrorToastTask(overlayActivity, ex, (byte) 1));
                        }
                    }
                }
                return;
            case (byte) 24:
                OverlayActivity overlay = (OverlayActivity) this.primary;
                double[] overlayFound = (double[]) this.secondary;
                String overlayQuery = (String) this.extra;
                // Same search flow for the overlay screen, with a custom progress dialog and an
                // error dialog.
                overlay.dismissCustomProgressDialog();
                if (overlayFound[0] == -9999.0 && overlayFound[1] == -9999.0) {
                    if (AppSettings3.geocodingPurchased) {
                        try {
                            overlay.showCustomProgressDialog(overlay.getString(R.string.searching_location));
                            overlay.backgroundExecutor.execute(new OverlayTask2(overlay, overlayQuery, (byte) 2));
                            return;
                        } catch (Exception ex) {
                            overlay.showErrorDialog("Error: " + ex);
                            return;
                        }
                    }
                    // Unlike the other search kinds, the failure toast is built directly with
                    // Toast.makeText on the application context, with no helper.
                    Toast.makeText(overlay.getApplicationContext(), overlay.getString(R.string.address_failed), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The move uses moveToLocation, this screen's camera method.
                overlay.moveToLocation(overlayFound[0], overlayFound[1]);
                return;
        }
    }

    /**
     * General form: the caller must pass objects whose types match the branch selected by kind.
     */
    public DispatchTask2(Object primary, Object secondary, Object extra, byte kind) {
        // The fields are final and set only here, so one task instance always runs the same branch
        // with the same payload each time run is called.
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.extra = extra;
    }
}
