package unnamed;

import com.google.android.gms.ads.MobileAds;

import info.evdeza.utmgeomap.GpsActivity;
import info.evdeza.utmgeomap.NivoActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TargetCompass;
import info.evdeza.utmgeomap.TargetCompassMap;
import info.evdeza.utmgeomap.measureActivity;

import android.net.Uri;
import android.widget.Toast;

import org.locationtech.jts.geom.Coordinate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Background work for the map activities.
 * kind 0: the driving route between two "lat,lng" points for TargetCompassMap, 3: starts the
 * ads SDK on a worker thread and posts kind 4, which loads the banner of NivoActivity,
 * GpsActivity or TargetCompass on the main thread. Kind 1 imports the files picked together on
 * measureActivity (argument the single files, secondArgument the shapefiles by name as
 * {shp, dbf, prj, shx}) in the coordinate type of its SHP import dialog (shpCoordinateType, UTM zone
 * shpUtmZone, north shpNorth, CRS crsCode). Kind 2 (the default) is the outcome of measureActivity's
 * address search by the Android geocoder (argument the text, secondArgument [lat, lng]).
 */
@SuppressWarnings("unchecked")
public final class BackgroundTask implements Runnable {
    public final byte kind;
    public final BaseActivity target;
    public final Serializable argument;
    public final Serializable secondArgument;

    public BackgroundTask(BaseActivity target, Serializable argument, Serializable secondArgument, byte kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.secondArgument = secondArgument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> {
                TargetCompassMap activity = (TargetCompassMap) target;
                String origin = (String) argument;
                String destination = (String) secondArgument;

                // Both outcomes reach the activity only through runOnUiThread: ScreenResultTask
                // mode 24 carries a result and mode 25 an exception.
                try {
                    // The Routes client takes the whole path; origin and destination are its ends.
                    Stack<Coordinate> path = new Stack<>();
                    path.push(toCoordinate(origin));
                    path.push(toCoordinate(destination));
                    String result = GeoUtils.fetchRoutePolyline(activity.getApplicationContext(), origin, destination, path);
                    activity.runOnUiThread(new ScreenResultTask(activity, result, (byte) 24));
                } catch (Exception e) {
                    activity.runOnUiThread(new ScreenResultTask(activity, e, (byte) 25));
                }
            }
            case 1 -> {
                measureActivity activity = (measureActivity) target;
                ArrayList<Uri> fileUriList = (ArrayList<Uri>) argument;
                LinkedHashMap<String, Uri[]> shapeMap = (LinkedHashMap<String, Uri[]>) secondArgument;
                // Each file is imported on its own. A failure is reported for that file and the
                // loop moves on.
                for (Uri uri : fileUriList) {
                    try {
                        boolean geometry_added;
                        geometry_added = DrawingImporter.importDocument(activity.getApplicationContext(), uri, null, null, activity.shpCoordinateType, activity.shpUtmZone, activity.shpNorth, activity.crsCode);
                        activity.runOnUiThread(new ImportExportResultRunnable(activity, geometry_added, (byte) 9));
                    } catch (Exception e) {
                        activity.runOnUiThread(new ErrorReportTask(activity, e, (byte) 4));
                    }
                }

                // LinkedHashMap keeps insertion order, so shape sets import in the order they were
                // added. An entry whose first Uri is null is reported through ImportTask2 and
                // skipped.
                for (Map.Entry<String, Uri[]> entry : shapeMap.entrySet()) {
                    Uri[] shpUriList = entry.getValue();
                    if (shpUriList[0] == null) {
                        activity.runOnUiThread(new ImportTask2(activity, entry, (byte) 2));
                        continue;
                    }
                    // Each array needs at least four slots. A shorter one throws inside this try
                    // and is reported through ErrorReportTask.
                    try {
                        // the fourth entry is read but not passed to the importer
                        Uri fourthUri = shpUriList[3];
                        boolean geometry_added = DrawingImporter.importDocument(activity.getApplicationContext(), shpUriList[0], shpUriList[1], shpUriList[2], activity.shpCoordinateType, activity.shpUtmZone, activity.shpNorth, activity.crsCode);
                        activity.runOnUiThread(new ImportExportResultRunnable(activity, geometry_added, (byte) 10));
                    } catch (Exception e) {
                        activity.runOnUiThread(new ErrorReportTask(activity, e, (byte) 5));
                    }
                }
            }
            case 3 -> {
                MobileAds.initialize(target);
                target.runOnUiThread(new BackgroundTask(target, null, null, (byte) 4));
            }
            case 4 -> {
                if (target instanceof NivoActivity nivo) {
                    nivo.loadAds();
                } else if (target instanceof GpsActivity gps) {
                    gps.setupBannerAd();
                } else if (target instanceof TargetCompass compass) {
                    compass.loadAds();
                }
            }
            default -> {
                measureActivity activity = (measureActivity) target;
                double[] latlng = (double[]) secondArgument;
                String address = (String) argument;
                // This branch touches views directly, so it has to run on the UI thread.
                activity.dismissProgressDialog();

                // -9999 in both slots marks coordinates that were not found. Any other pair, even
                // one with a single slot at -9999, moves the camera.
                if (latlng[0] != -9999 || latlng[1] != -9999) {
                    activity.moveCameraTo(latlng[0], latlng[1]);
                } else {
                    if (AppSettings3.geocodingPurchased) {
                        try {
                            activity.showProgressDialog(activity.getString(R.string.searching_location));
                            // The progress dialog is reopened before StringResultTask mode 5 is
                            // queued on backgroundExecutor.
                            activity.backgroundExecutor.execute(new StringResultTask(activity, address, (byte) 5));
                        } catch (Exception e) {
                            activity.showErrorDialog("Error: " + e);
                        }
                    } else {
                        ToastUtils.showToast(activity, R.string.address_failed, activity.getApplicationContext(), Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    }

    /** "lat,lng" as a Coordinate with the latitude in x, as the map screens store points. */
    private static Coordinate toCoordinate(String latLng) {
        String[] parts = latLng.split(",");
        return new Coordinate(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
    }
}
