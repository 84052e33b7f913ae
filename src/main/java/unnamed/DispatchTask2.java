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

/**
 * One Runnable that multiplexes many unrelated jobs: kind picks the branch in run(), and primary,
 * secondary and extra mean different things per kind. The casts in run() must match what the
 * creator passed for that kind, or the task fails with ClassCastException when it runs.
 */
public final class DispatchTask2 implements Runnable {
    public final byte kind;
    public final Object primary;
    public final Object secondary;
    public final Object extra;

    /**
     * Kind 28, the TIN screen's address search. The two-element array holds the latitude and longitude
     * that the device's geocoder found, or the -9999 pair when it found nothing.
     */
    private final void resolveLocation() {
        TINActivity activity = (TINActivity) this.primary;
        double[] loc = (double[]) this.secondary;
        String query = (String) this.extra;
        activity.dismissLoadingDialog();
        // -9999 on both axes: the geocoding service is asked, behind its purchase.
        if (loc[0] == -9999.0 && loc[1] == -9999.0) {
            if (AppSettings3.geocodingPurchased) {
                try {
                    activity.showLoadingDialog(activity.getString(R.string.searching_location));
                    // The geocode lookup runs on the activity's executor and reports back itself.
                    // The loading dialog shown just before is left for that task to close.
                    activity.backgroundExecutor.execute(new TinGeocodeTask(activity, query, (byte) 2));
                    return;
                } catch (Exception ex) {
                    activity.showMessage("Error: " + ex);
                    return;
                }
            }
            // Reached when geocoding is switched off: the user only gets a short "address failed"
            // toast.
            ToastUtils.showToast(activity, R.string.address_failed, activity, 0);
            return;
        }
        activity.moveCameraTo(loc[0], loc[1]);
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case (byte) 7:
                DTM3DViewActivity descriptors = (DTM3DViewActivity) this.primary;
                SurveyDatabaseHelper containerIndexOrNull = (SurveyDatabaseHelper) this.secondary;
                ArrayList textGroupList = (ArrayList) this.extra;
                ArrayList indexOrNull2 = DTM3DViewActivity.pendingPoints;
                TerrainBuffers buffers;
                try {
                    buffers = TerrainBuffers.build(textGroupList, TerrainBuffers.fromDatabase(containerIndexOrNull));
                } catch (OutOfMemoryError | RuntimeException containerIndexOrNull2) {
                    buffers = new TerrainBuffers();
                }
                descriptors.mainHandler.post(new TaskRunnable(descriptors, buffers, (byte) 24));
                return;
            case (byte) 15:
                GpsActivity flowLayout = (GpsActivity) this.primary;
                double[] sortOrder = (double[]) this.secondary;
                String spinnerSelections = (String) this.extra;
                int afterText = GpsActivity.lastGridIndex;
                flowLayout.dismissProgressDialog();
                if (sortOrder[0] == -9999.0 && sortOrder[1] == -9999.0) {
                    if (AppSettings3.geocodingPurchased) {
                        try {
                            flowLayout.showProgressDialog(flowLayout.getString(R.string.searching_location));
                            // This screen starts a new single-thread executor for each lookup
                            // instead of using a shared one.
                            ExecutorService lookupExecutor = Executors.newSingleThreadExecutor();
                            lookupExecutor.execute(new GpsLookupTask(flowLayout, spinnerSelections, (byte) 0));
                            lookupExecutor.shutdown();
                            return;
                        } catch (Exception ex) {
                            flowLayout.showMessage("Error: " + ex);
                            return;
                        }
                    }
                    StringFormatter.showToast(flowLayout, R.string.address_failed, flowLayout, 0);
                    return;
                }
                // GPS screen: a found point only becomes the stored target, named after the last
                // saved name. The camera is not moved.
                flowLayout.targetName = flowLayout.lastSavedName;
                flowLayout.targetLatitude = sortOrder[0];
                flowLayout.targetLongitude = sortOrder[1];
                return;
            case (byte) 20:
                MapFullscreenActivity layerName2 = (MapFullscreenActivity) this.primary;
                double[] valuesOrNull = (double[]) this.secondary;
                String postId2 = (String) this.extra;
                layerName2.dismissDynamicModeDialog();
                if (valuesOrNull[0] == -9999.0 && valuesOrNull[1] == -9999.0) {
                    if (AppSettings3.geocodingPurchased) {
                        try {
                            layerName2.showSearchProgress(layerName2.getString(R.string.searching_location));
                            layerName2.backgroundExecutor.execute(new MapTaskRunnable(layerName2, postId2, (byte) 6));
                            return;
                        } catch (Exception ex) {
                            layerName2.showMessageDialog("Error: " + ex);
                            return;
                        }
                    }
                    DialogUtils.showToast(layerName2, R.string.address_failed, layerName2.getApplicationContext(), 0);
                    return;
                }
                layerName2.moveCameraTo(valuesOrNull[0], valuesOrNull[1]);
                return;
            case (byte) 6:
                ContourActivity dashboardBottomNavigation = (ContourActivity) this.primary;
                double[] key = (double[]) this.secondary;
                String errorMessage = (String) this.extra;
                dashboardBottomNavigation.dismissLoading();
                // Same -9999 convention: geocode by text when enabled, otherwise show a toast.
                if (key[0] == -9999.0 && key[1] == -9999.0) {
                    if (AppSettings3.geocodingPurchased) {
                        try {
                            dashboardBottomNavigation.showProgress(dashboardBottomNavigation.getString(R.string.searching_location));
                            dashboardBottomNavigation.backgroundExecutor.execute(new ContourGeocodeTask(dashboardBottomNavigation, errorMessage, (byte) 3));
                            return;
                        } catch (Exception ex) {
                            dashboardBottomNavigation.showMessage("Error: " + ex);
                            return;
                        }
                    }
                    Lists.showToast(dashboardBottomNavigation, R.string.address_failed, dashboardBottomNavigation, 0);
                    return;
                }
                dashboardBottomNavigation.moveCameraTo(key[0], key[1]);
                return;
            case (byte) 21:
                MapsGpsActivity cardArray = (MapsGpsActivity) this.primary;
                ArrayList lasStUri2List = (ArrayList) this.secondary;
                LinkedHashMap lasStUri3Map = (LinkedHashMap) this.extra;
                Iterator it4 = lasStUri2List.iterator();
                while (it4.hasNext()) {
                    Uri cap2 = (Uri) it4.next();
                    try {
                        // Same import flow as kind 19, using this activity's UTM and CRS settings.
                        // Per-URI errors do not stop the loop.
                        cardArray.runOnUiThread(new QueryDoneTask(cardArray, DescriptorKind.importDocument(cardArray.getApplicationContext(), cap2, null, null, (byte) cardArray.utmMode, cardArray.lastUtmZone, cardArray.isNorthernHemisphere, cardArray.crsCode), (byte) 3));
                    } catch (Exception ex) {
                        cardArray.runOnUiThread(new ErrorTask(cardArray, ex, (byte) 1));
                    }
                }
                Iterator it5 = lasStUri3Map.entrySet().iterator();
                while (it5.hasNext()) {
                    Map.Entry entry = (Map.Entry) it5.next();
                    Uri[] uris = (Uri[]) entry.getValue();
                    // A group without a main URI is passed to the UI as a whole entry rather than
                    // imported.
                    if (uris[0] == null) {
                        cardArray.runOnUiThread(new ElevationListTask(cardArray, entry, (byte) 27));
                    } else {
                        try {
                            Uri fourthUri = uris[3];
                            cardArray.runOnUiThread(new QueryDoneTask(cardArray, DescriptorKind.importDocument(cardArray.getApplicationContext(), uris[0], uris[1], uris[2], (byte) cardArray.utmMode, cardArray.lastUtmZone, cardArray.isNorthernHemisphere, cardArray.crsCode), (byte) 4));
                        } catch (Exception ex) {
                            cardArray.runOnUiThread(new ErrorTask(cardArray, ex, (byte) 2));
                        }
                    }
                }
                return;
            case (byte) 13:
                ElevationProfileActivity layerState = (ElevationProfileActivity) this.primary;
                double[] endpoints = (double[]) this.secondary;
                String postId = (String) this.extra;
                layerState.dismissAlertDialog();
                if (endpoints[0] == -9999.0 && endpoints[1] == -9999.0) {
                    if (AppSettings3.geocodingPurchased) {
                        try {
                            layerState.showProgressDialog(layerState.getString(R.string.searching_location));
                            layerState.executor.execute(new ElevationGeocodeTask(layerState, postId, (byte) 1));
                            return;
                        } catch (Exception ex) {
                            layerState.showMessage("Error: " + ex);
                            return;
                        }
                    }
                    StringFormatter.showToast(layerState, R.string.address_failed, layerState, 0);
                    return;
                }
                layerState.moveCamera(endpoints[0], endpoints[1]);
                return;
            case (byte) 28:
                resolveLocation();
                return;
            case (byte) 22:
                MapsGpsActivity mapsGps = (MapsGpsActivity) this.primary;
                double[] found = (double[]) this.secondary;
                String query = (String) this.extra;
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
                    DialogUtils.showToast(mapsGps, R.string.address_failed, mapsGps.getApplicationContext(), 0);
                    return;
                }
                mapsGps.moveCameraTo(found[0], found[1]);
                return;
            case (byte) 19:
                MapFullscreenActivity mapStyleManager = (MapFullscreenActivity) this.primary;
                ArrayList<Uri> mapStyleManagerOrNull = (ArrayList) this.secondary;
                LinkedHashMap linkedHashMapOrNull = (LinkedHashMap) this.extra;
                com.google.android.gms.maps.model.BitmapDescriptor afterRecent = MapFullscreenActivity.markerIcon;
                // Plain URIs are imported one by one without companion files. A failure is
                // reported for that URI only, and the loop moves on to the rest.
                Iterator it3 = mapStyleManagerOrNull.iterator();
                while (it3.hasNext()) {
                    Uri cap = (Uri) it3.next();
                    try {
                        mapStyleManager.runOnUiThread(new ShowBooleanRunnable(mapStyleManager, DescriptorKind.importDocument(mapStyleManager.getApplicationContext(), cap, null, null, (byte) mapStyleManager.lineSymbolType, mapStyleManager.lineWidth, mapStyleManager.lineVisible, mapStyleManager.lineCrs), (byte) 9));
                    } catch (Exception ex) {
                        mapStyleManager.runOnUiThread(new ShowErrorRunnable(mapStyleManager, ex, (byte) 5));
                    }
                }
                Iterator it32 = linkedHashMapOrNull.entrySet().iterator();
                while (it32.hasNext()) {
                    Map.Entry entry = (Map.Entry) it32.next();
                    Uri[] lasStPair = (Uri[]) entry.getValue();
                    // Each map value is an array of related URIs. A null first entry is handed to
                    // the UI as an incomplete group instead of being imported.
                    if (lasStPair[0] == null) {
                        mapStyleManager.runOnUiThread(new ElevationListTask(mapStyleManager, entry, (byte) 24));
                    } else {
                        try {
                            Uri fourthUri = lasStPair[3];
                            // The first three URIs go to the importer together. Each group's
                            // success or failure is posted to the UI thread separately.
                            mapStyleManager.runOnUiThread(new ShowBooleanRunnable(mapStyleManager, DescriptorKind.importDocument(mapStyleManager.getApplicationContext(), lasStPair[0], lasStPair[1], lasStPair[2], (byte) mapStyleManager.lineSymbolType, mapStyleManager.lineWidth, mapStyleManager.lineVisible, mapStyleManager.lineCrs), (byte) 10));
                        } catch (Exception ex) {
                            mapStyleManager.runOnUiThread(new ShowErrorRunnable(mapStyleManager, ex, (byte) 6));
                        }
                    }
                }
                return;
            case (byte) 23:
                OverlayActivity mapData = (OverlayActivity) this.primary;
                ArrayList lasStUri2List2 = (ArrayList) this.secondary;
                LinkedHashMap lasStUri3Map2 = (LinkedHashMap) this.extra;
                Iterator it6 = lasStUri2List2.iterator();
                while (it6.hasNext()) {
                    Uri uri14 = (Uri) it6.next();
                    try {
                        // The import of the other map screens, using this activity's line settings
                        // and target CRS. Each failure is reported per item.
                        mapData.runOnUiThread(new ImportResultTask(mapData, DescriptorKind.importDocument(mapData.getApplicationContext(), uri14, null, null, mapData.lineMode, mapData.lineOpacity, mapData.lineVisible, mapData.targetCrs), (byte) 3));
                    } catch (Exception ex) {
                        mapData.runOnUiThread(new ErrorToastTask(mapData, ex, (byte) 0));
                    }
                }
                Iterator it7 = lasStUri3Map2.entrySet().iterator();
                while (it7.hasNext()) {
                    Map.Entry entry = (Map.Entry) it7.next();
                    Uri[] uris2 = (Uri[]) entry.getValue();
                    // A group without a main URI is passed to the UI instead of being imported.
                    if (uris2[0] == null) {
                        mapData.runOnUiThread(new GeocodeDoneTask(mapData, entry, (byte) 6));
                    } else {
                        try {
                            Uri fourthUri = uris2[3];
                            mapData.runOnUiThread(new ImportResultTask(mapData, DescriptorKind.importDocument(mapData.getApplicationContext(), uris2[0], uris2[1], uris2[2], mapData.lineMode, mapData.lineOpacity, mapData.lineVisible, mapData.targetCrs), (byte) 4));
                        } catch (Exception ex) {
                            mapData.runOnUiThread(new ErrorToastTask(mapData, ex, (byte) 1));
                        }
                    }
                }
                return;
            case (byte) 24:
                OverlayActivity exceptionOrNull = (OverlayActivity) this.primary;
                double[] valueNameOrNull = (double[]) this.secondary;
                String nameOrNull = (String) this.extra;
                exceptionOrNull.dismissCustomProgressDialog();
                if (valueNameOrNull[0] == -9999.0 && valueNameOrNull[1] == -9999.0) {
                    if (AppSettings3.geocodingPurchased) {
                        try {
                            exceptionOrNull.showCustomProgressDialog(exceptionOrNull.getString(R.string.searching_location));
                            exceptionOrNull.backgroundExecutor.execute(new OverlayTask2(exceptionOrNull, nameOrNull, (byte) 2));
                            return;
                        } catch (Exception ex) {
                            exceptionOrNull.showErrorDialog("Error: " + ex);
                            return;
                        }
                    }
                    Toast.makeText(exceptionOrNull.getApplicationContext(), exceptionOrNull.getString(R.string.address_failed), 0).show();
                    return;
                }
                exceptionOrNull.moveToLocation(valueNameOrNull[0], valueNameOrNull[1]);
                return;
        }
    }

    /**
     * General form: the caller must pass objects whose types match the branch selected by b.
     */
    public DispatchTask2(Object obj, Object obj2, Object obj3, byte b) {
        this.kind = b;
        this.primary = obj;
        this.secondary = obj2;
        this.extra = obj3;
    }
}
