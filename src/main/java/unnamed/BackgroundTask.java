package unnamed;

import com.google.android.gms.ads.MobileAds;

import info.evdeza.utmgeomap.GpsActivity;
import info.evdeza.utmgeomap.NivoActivity;
import info.evdeza.utmgeomap.TargetCompass;
import info.evdeza.utmgeomap.TargetCompassMap;

import org.locationtech.jts.geom.Coordinate;

import java.io.Serializable;
import java.util.Stack;

/**
 * Background work for the map activities.
 * kind 0: the driving route between two "lat,lng" points for TargetCompassMap, 3: starts the
 * ads SDK on a worker thread and posts kind 4, which loads the banner of NivoActivity,
 * GpsActivity or TargetCompass on the main thread. The file import and location search kinds of
 * measureActivity, which nothing constructs, are kept in BackgroundTaskUncalled.
 */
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
                String searchLocationX = (String) argument;
                String lastFileName = (String) secondArgument;

                // Both outcomes reach the activity only through runOnUiThread: GeocodeDoneTask
                // mode 24 carries a result and mode 25 an exception.
                try {
                    // The Routes client takes the whole path; origin and destination are its ends.
                    Stack<Coordinate> path = new Stack<>();
                    path.push(toCoordinate(searchLocationX));
                    path.push(toCoordinate(lastFileName));
                    String result = GeoUtils.fetchRoutePolyline(activity.getApplicationContext(), searchLocationX, lastFileName, path);
                    activity.runOnUiThread(new GeocodeDoneTask(activity, result, (byte) 24));
                } catch (Exception e) {
                    activity.runOnUiThread(new GeocodeDoneTask(activity, e, (byte) 25));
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
        }
    }

    /** "lat,lng" as a Coordinate with the latitude in x, as the map screens store points. */
    private static Coordinate toCoordinate(String latLng) {
        String[] parts = latLng.split(",");
        return new Coordinate(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
    }
}
