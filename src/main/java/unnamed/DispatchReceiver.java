/*
 * Routes a broadcast to a screen and updates that screen. Each instance pairs one target object
 * with a kind code, and onReceive switches on that code. Location kinds read a Location extra
 * under "com.example.utmgeomap.location" and do nothing when it is absent. Otherwise they cast the
 * target, copy the fix into the target's fields and call its refresh method. Kind 6 reads the
 * AppSettings3 ad flags instead, and either loads the banner or releases the banner and native ad.
 * Several branches also read global display settings from AppSettings3, so the same fix can render
 * differently depending on those settings.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.media.AudioDeviceInfo;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolylineManager;

import info.evdeza.utmgeomap.CameraActivity;
import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.GeoFence;
import info.evdeza.utmgeomap.GpsActivity;
import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.NivoActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TargetCompass;
import info.evdeza.utmgeomap.TargetCompassMap;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

import org.cts.CRSFactory;
import org.cts.crs.CoordinateReferenceSystem;
import org.cts.crs.GeodeticCRS;
import org.cts.op.CoordinateOperation;
import org.cts.op.CoordinateOperationFactory;

/**
 * One receiver that routes every broadcast by kind. The target's runtime type must match the
 * kind's branch, or the cast in onReceive throws ClassCastException. Kinds 2 to 11 hand a fix
 * from LocationUpdatesService to a screen; kind 6 is MainActivity's premium broadcast.
 */
public final class DispatchReceiver extends BroadcastReceiver {

    /**
     * Selects the branch in onReceive. A value with no case, such as 0, 1 or 12, makes onReceive
     * fall through the switch and return without touching the target.
     */
    public final byte kind;
    /**
     * Held as a plain strong reference for as long as this receiver exists. Each branch casts it
     * to one concrete screen type.
     */
    public final Object target;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Every case ends in return, so case order does not matter and no branch falls into the
        // next.
        switch (this.kind) {
            // A missing extra or one of another type yields null here, and the branch skips all
            // updates.
            case 3:     Location currentlocation = (Location) intent.getParcelableExtra("com.example.utmgeomap.location");
                if (currentlocation != null) {
                    CompassMap compassMap = (CompassMap) target;
                    double latitude = currentlocation.getLatitude();
                    double longitude = currentlocation.getLongitude();
                    float speed = currentlocation.getSpeed();
                    double altitude = currentlocation.getAltitude();
                    double accuracy = currentlocation.getAccuracy();
                    // While isRecording is false, incoming fixes are read but discarded, so no
                    // CompassMap field changes.
                    if (compassMap.isRecording) {
                        // speed unit: 0 m/sec, 1 km/h, 2 mi/h, otherwise knots
                        int speedUnit = compassMap.speedUnit;
                        // Location speed arrives in metres per second. speedValue is stored in the
                        // chosen unit before it is shown, so other readers of speedValue see the
                        // converted number.
                        if (speedUnit == 0) {
                            compassMap.speedValue = speed;
                            ViewTextHelper.appendAndShow(compassMap.speedValue, new StringBuilder("Speed: "), " m/sec", compassMap.speedText);
                        } else if (speedUnit == 1) {
                            compassMap.speedValue = SpeedConverter.toKmPerHour(speed);
                            ViewTextHelper.appendAndShow(compassMap.speedValue, new StringBuilder("Speed: "), " km/h", compassMap.speedText);
                        } else if (speedUnit == 2) {
                            compassMap.speedValue = SpeedConverter.toMilesPerHour(speed);
                            ViewTextHelper.appendAndShow(compassMap.speedValue, new StringBuilder("Speed: "), " mi/h", compassMap.speedText);
                        } else {
                            // The knot branch converts through km/h and scales by 0.539957 knots
                            // per km/h. For example, 36 km/h gives about 19.44 kn.
                            compassMap.speedValue = SpeedConverter.toKmPerHour(speed) * 0.539957;
                            ViewTextHelper.appendAndShow(compassMap.speedValue, new StringBuilder("Speed: "), " kn", compassMap.speedText);
                        }
                        // Chooses the altitude text suffix. The metric branch formats the raw
                        // altitude with " m"; the other branch passes it through appendScaled with
                        // the 0.3048 factor and appends " ft".
                        if (AppSettings3.elevationMetric) {
                            compassMap.altitudeText = NumberTextFormatter.formatWithSuffix(altitude, " m", new StringBuilder());
                        } else {
                            StringBuilder builder = new StringBuilder();
                            NumberTextFormatter.appendScaled(altitude, 0.30480000376701355, builder);
                            compassMap.altitudeText = builder.append(" ft").toString();
                        }
                        // An IOException is swallowed, so elevationText shows whatever
                        // altitudeInfo already held.
                        try {
                            // Receives the fix position and ellipsoidal altitude; it runs after
                            // altitudeText has been set for this fix.
                            compassMap.updateElevation(latitude, longitude, altitude);
                        } catch (IOException e) {}
                        compassMap.elevationText.setText("Elevation: " + compassMap.altitudeInfo);
                        // Accuracy is a float widened to double before String.valueOf. A value
                        // such as 3.7f therefore prints as 3.700000047683716, not 3.7.
                        compassMap.accuracyValue = String.valueOf(accuracy);
                        // Called last, after speed, altitude, elevation and accuracy fields hold
                        // this fix's values.
                        compassMap.updatePosition(latitude, longitude);
                    }
                }
                return;
            case 8:     Location lokasi = (Location) intent.getParcelableExtra("com.example.utmgeomap.location");
                // Arguments are passed in the order latitude, longitude, accuracy, altitude;
                // changing that order silently swaps the displayed values.
                if (lokasi != null) ((MapsGpsActivity) target).updateGpsInfo(lokasi.getLatitude(), lokasi.getLongitude(), lokasi.getAccuracy(), lokasi.getAltitude());
                return;
            case 2:
                // The cast happens before the extra is read, so a mismatched target throws even
                // when the intent carries no location.
                CameraActivity cameraActivity = (CameraActivity) target;
                Location currentlocation2 = (Location) intent.getParcelableExtra("com.example.utmgeomap.location");
                if (currentlocation2 != null) {
                    cameraActivity.lastLocation = currentlocation2;
                    cameraActivity.lastLatitude = cameraActivity.lastLocation.getLatitude();
                    cameraActivity.lastLongitude = cameraActivity.lastLocation.getLongitude();
                    cameraActivity.lastAltitude = cameraActivity.lastLocation.getAccuracy();
                    // The first non-null fix flips isRecording on and shows the GPS-ready text.
                    // Later fixes repeat the same writes.
                    cameraActivity.isRecording = true;
                    cameraActivity.gpsCoordinatesText.setText(cameraActivity.getString(R.string.gps_is_ready));
                    cameraActivity.gpsAccuracyText.setVisibility(View.VISIBLE);
                    // Shows the lastAltitude field after the localized accuracy label with an "m"
                    // suffix.
                    ViewTextHelper.appendAndShow(cameraActivity.lastAltitude, new StringBuilder().append(cameraActivity.getString(R.string.gps_accuracy_)), "m", cameraActivity.gpsAccuracyText);
                }
                return;
            case 4:
                Location location = (Location) intent.getParcelableExtra("com.example.utmgeomap.location");
                // Only a non-null fix reaches GeoFence. Its fields are all written before
                // updateLocationInfo, which therefore sees one consistent fix.
                if (location != null) {
                    ((GeoFence) target).latitude = location.getLatitude();
                    ((GeoFence) target).longitude = location.getLongitude();
                    location.getAltitude();
                    ((GeoFence) target).accuracy = location.getAccuracy();
                    ((GeoFence) target).speed = location.getSpeed();
                    ((GeoFence) target).bearing = location.getBearing();
                    ((GeoFence) target).updateLocationInfo();
                }
                return;
            case 5:
                Location lokasinya = (Location) intent.getParcelableExtra("com.example.utmgeomap.location");
                // Every GpsActivity field is assigned from the same fix before updateDisplay runs.
                if (lokasinya != null) {
                    ((GpsActivity) target).currentLatitude = lokasinya.getLatitude();
                    ((GpsActivity) target).currentLongitude = lokasinya.getLongitude();
                    ((GpsActivity) target).ellipsoidalAltitude = lokasinya.getAltitude();
                    ((GpsActivity) target).accuracy = lokasinya.getAccuracy();
                    ((GpsActivity) target).bearing = lokasinya.getBearing();
                    ((GpsActivity) target).rawSpeed = lokasinya.getSpeed();
                    ((GpsActivity) target).updateDisplay();
                }
                return;
            case 6:
                // A lifetime removal short-circuits everything, so neither ad loading nor ad
                // teardown happens.
                if (!AppSettings3.lifetimeAdsRemoved) {
                    if (!AppSettings3.removeAdsPurchased) {
                        // Loading waits for the splash. Before it finishes, only isPremiumChecked
                        // is set, leaving the banner load to whatever later reads that flag.
                        if (((MainActivity) target).isSplashDone) ((MainActivity) target).loadBannerAd(); else ((MainActivity) target).isPremiumChecked = true;
                    } else {
                        // A purchased removal tears down the banner only if it exists; the view is
                        // destroyed and hidden but the reference is kept.
                        if (((MainActivity) target).bannerAdView != null) {
                            ((MainActivity) target).bannerAdView.destroy();
                            ((MainActivity) target).bannerAdView.setVisibility(View.GONE);
                        }
                        // nativeAd is nulled after destroy, so a repeated broadcast skips this
                        // block instead of destroying it twice.
                        if (((MainActivity) target).nativeAd != null) {
                            ((MainActivity) target).nativeAd.destroy();
                            ((MainActivity) target).nativeAd = null;
                        }
                    }
                }
                return;
            case 9:
                Location locationnya = (Location) intent.getParcelableExtra("com.example.utmgeomap.location");
                // The cached position, altitude and accuracy are stored first, because every text
                // field below is derived from them.
                if (locationnya != null) {
                    ((NivoActivity) target).cachedLatitude = locationnya.getLatitude();
                    ((NivoActivity) target).cachedLongitude = locationnya.getLongitude();
                    ((NivoActivity) target).altitude = locationnya.getAltitude();
                    ((NivoActivity) target).accuracy = locationnya.getAccuracy();
                    ((NivoActivity) target).adRequested = true;
                    ((NivoActivity) target).latLongText = ((NivoActivity) target).cachedLatitude+","+((NivoActivity) target).cachedLongitude;
                    ((NivoActivity) target).dmsText = CoordinateFormatter.toDms(((NivoActivity) target).cachedLatitude, ((NivoActivity) target).cachedLongitude);
                    // AppSettings3.utmLetter picks the UTM text variant; the MGRS text is built
                    // the same way regardless.
                    if (AppSettings3.utmLetter) {
                        ((NivoActivity) target).utmText = CoordinateFormatter.toUtmWithLetter(((NivoActivity) target).cachedLatitude,((NivoActivity) target).cachedLongitude);
                    } else ((NivoActivity) target).utmText = CoordinateFormatter.toUtm(((NivoActivity) target).cachedLatitude, ((NivoActivity) target).cachedLongitude);
                    ((NivoActivity) target).mgrsText = CoordinateFormatter.toMgrs(((NivoActivity) target).cachedLatitude, ((NivoActivity) target).cachedLongitude);
                    // An IOException from updateAltitude is ignored, and the coordinate conversion
                    // below still runs.
                    try {
                        ((NivoActivity) target).updateAltitude(((NivoActivity) target).cachedLatitude, ((NivoActivity) target).cachedLongitude, ((NivoActivity) target).altitude);
                    } catch (IOException e) {}
                    // The source point is ordered longitude then latitude, the x, y order given to
                    // transform.
                    double[] srcCoord = new double[]{((NivoActivity) target).cachedLongitude,((NivoActivity) target).cachedLatitude};
                    ((NivoActivity) target).crsText = "NaN NaN";
                    // Any exception in this block leaves crsText at the "NaN NaN" placeholder set
                    // just above.
                    try {
                        // The source system is always WGS 84 geographic coordinates (EPSG:4326),
                        // matching the Location values.
                        CoordinateReferenceSystem crs1 = ((NivoActivity) target).crsFactory.getCRS("EPSG:4326");
                        CoordinateReferenceSystem crs2;
                        // With useCustomPrj the target system is parsed from the stored PRJ text;
                        // otherwise it is looked up by the active code.
                        if (AppSettings3.useCustomPrj) {
                            crs2 = ((NivoActivity) target).crsFactory.createFromPrj(AppSettings3.customPrjText);
                        } else crs2 = ((NivoActivity) target).crsFactory.getCRS(AppSettings3.activeCrsCode);
                        // Both systems are cast to GeodeticCRS. A target that is not geodetic
                        // throws here, is caught below and leaves "NaN NaN".
                        Set<CoordinateOperation> operations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) crs1, (GeodeticCRS) crs2);
                        // An empty operation set also leaves crsText as "NaN NaN".
                        if (operations.size() != 0) {
                            Iterator result = operations.iterator();
                            // Only the first operation the set's iterator yields is used; any
                            // others are ignored.
                            if (result.hasNext()) {
                                double transformed[] = ((CoordinateOperation) result.next()).transform(srcCoord);
                                // Each pass writes the same text from the first two components. A
                                // result shorter than two elements throws on index 1 and falls to
                                // the catch.
                                for (int j = 0; j < transformed.length; j++) {
                                    if (!AppSettings3.useCustomPrj) {
                                        // Only when the active code is EPSG:4326 is the output
                                        // shown as decimal degrees. Projected targets and custom
                                        // PRJ output are rounded with roundValue.
                                        if (AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                            ((NivoActivity) target).crsText = CoordinateFormatter.formatDecimalDegrees(transformed[0])+" "+CoordinateFormatter.formatDecimalDegrees(transformed[1]);
                                        } else ((NivoActivity) target).crsText = CoordinateFormatter.roundValue(transformed[0])+" "+CoordinateFormatter.roundValue(transformed[1]);
                                    } else ((NivoActivity) target).crsText = CoordinateFormatter.roundValue(transformed[0])+" "+CoordinateFormatter.roundValue(transformed[1]);
                                }
                            }
                        }
                    } catch (Exception e) {}
                    ((NivoActivity) target).accuracyText = String.valueOf(((NivoActivity) target).accuracy);
                    ((NivoActivity) target).northingText = String.valueOf(((NivoActivity) target).altitude);
                }
                return;
            case 7:
                Location lokasi7 = (Location) intent.getParcelableExtra("com.example.utmgeomap.location");
                // Forwards latitude, longitude, accuracy and altitude in that order.
                if (lokasi7 != null) ((MapFullscreenActivity) target).onLocationUpdate(lokasi7.getLatitude(), lokasi7.getLongitude(), lokasi7.getAccuracy(), lokasi7.getAltitude());
                return;
            case 10:
                Location lonasinya = (Location) intent.getParcelableExtra("com.example.utmgeomap.location");
                // hasLocationFix is set before updateDisplay, so the first fix is already treated
                // as valid when the display refreshes.
                if (lonasinya != null) {
                    ((TargetCompass) target).currentLatitude = lonasinya.getLatitude();
                    ((TargetCompass) target).currentLongitude = lonasinya.getLongitude();
                    lonasinya.getAltitude();
                    ((TargetCompass) target).gpsAccuracy = lonasinya.getAccuracy();
                    ((TargetCompass) target).speed = lonasinya.getSpeed();
                    ((TargetCompass) target).hasLocationFix = true;
                    ((TargetCompass) target).updateDisplay();
                }
                return;
            case 11:
                Location locationka = (Location) intent.getParcelableExtra("com.example.utmgeomap.location");
                if (locationka != null) {
                    TargetCompassMap targetCompassMap = (TargetCompassMap) target;
                    // Position and lastHeading are stored on every fix, even when no target is
                    // set.
                    targetCompassMap.currentLatitude = locationka.getLatitude();
                    targetCompassMap.currentLongitude = locationka.getLongitude();
                    locationka.getAltitude();
                    locationka.getAccuracy();
                    locationka.getSpeed();
                    targetCompassMap.lastHeading = locationka.getBearing();
                    Location targetLocation = targetCompassMap.targetLocation;
                    Location currentLocation = targetCompassMap.currentLocation;
                    NumberFormat numberFormat = targetCompassMap.numberFormat;
                    // Without a target, nothing is drawn and no text changes.
                    if (targetCompassMap.targetSet) {
                        // currentLocation is a reused object mutated in place, so bearingTo and
                        // distanceTo below measure from this fix.
                        currentLocation.setLatitude(targetCompassMap.currentLatitude);
                        currentLocation.setLongitude(targetCompassMap.currentLongitude);
                        targetCompassMap.positionMarker.clear();
                        targetCompassMap.positionMarker.showAll();
                        // bearingTo returns degrees in the range -180 to 180. Adding 360 and
                        // taking the remainder maps it to 0 to 360; for example, -90 becomes 270.
                        targetCompassMap.bearing = (currentLocation.bearingTo(targetLocation) + 360.0F) % 360.0F;
                        targetCompassMap.headingMarker.clear();
                        targetCompassMap.headingMarker.showAll();
                        MarkerManager.Collection headingMarkers = targetCompassMap.headingMarker;
                        MarkerOptions markerSpec = new MarkerOptions();
                        markerSpec.position(new LatLng(targetCompassMap.currentLatitude, targetCompassMap.currentLongitude));
                        markerSpec.title("sBearing");
                        markerSpec.zIndex(2.0F);
                        // The heading arrow is rotated by the fix's own bearing, not the bearing
                        // to the target. With a centre anchor it turns in place, and zIndex 2
                        // draws it above lower-z overlays.
                        markerSpec.rotation(targetCompassMap.lastHeading);
                        markerSpec.anchor(0.5F, 0.5F);
                        markerSpec.icon(BitmapDescriptorFactory.fromResource(2131230913));
                        headingMarkers.addMarker(markerSpec);
                        // The bearing line is cleared and redrawn on every fix. It is a red,
                        // 7-pixel segment from the current position to the target, geodesic when
                        // AppSettings3.geodesicLines is set.
                        targetCompassMap.bearingLine.clear();
                        targetCompassMap.bearingLine.showAll();
                        PolylineManager.Collection bearingLine = targetCompassMap.bearingLine;
                        PolylineOptions lineSpec = new PolylineOptions();
                        lineSpec.clickable(true);
                        lineSpec.width(7.0F);
                        lineSpec.color(Color.RED);
                        lineSpec.geodesic(AppSettings3.geodesicLines);
                        lineSpec.add(new LatLng(targetCompassMap.currentLatitude, targetCompassMap.currentLongitude), new LatLng(targetCompassMap.targetLatitude, targetCompassMap.targetLongitude));
                        bearingLine.addPolyline(lineSpec);
                        targetCompassMap.bearing = (currentLocation.bearingTo(targetLocation) + 360.0F) % 360.0F;
                        // Format 0 shows decimal degrees, 1 shows degrees-minutes-seconds and 2
                        // shows mils, each followed by a cardinal direction. Any other value
                        // leaves bearingText from the previous fix.
                        int bearingFormat = AppSettings3.bearingFormat;
                        if (bearingFormat == 0) {
                            targetCompassMap.bearingText = targetCompassMap.getString(R.string.target_bearing) + CoordinateFormatter.formatNumber(targetCompassMap.bearing) + "\u00b0 " + CoordinateFormatter.cardinalDirection(targetCompassMap.bearing);
                        } else if (bearingFormat == 1) {
                            targetCompassMap.bearingText = targetCompassMap.getString(R.string.target_bearing) + CoordinateFormatter.formatAngleDms(targetCompassMap.bearing) + " " + CoordinateFormatter.cardinalDirection(targetCompassMap.bearing);
                        } else if (bearingFormat == 2) {
                            targetCompassMap.bearingText = targetCompassMap.getString(R.string.target_bearing) + CoordinateFormatter.formatMils(targetCompassMap.bearing) + " " + CoordinateFormatter.cardinalDirection(targetCompassMap.bearing);
                        }
                        // distanceTo returns metres. Each unit scales that value; for example,
                        // 1500 m becomes 1.5 km, about 0.932 mi, about 0.81 NM, about 1640 yd or
                        // about 4921 ft.
                        double distance = currentLocation.distanceTo(targetLocation);
                        // A unit code outside 0 to 5 leaves distanceText unchanged from the
                        // previous fix.
                        int distanceUnit = AppSettings3.distanceUnits;
                        if (distanceUnit == 0) {
                            targetCompassMap.distanceText = targetCompassMap.getString(R.string.target_distance) + numberFormat.format(CoordinateFormatter.roundValue(distance)) + " m";
                        } else if (distanceUnit == 1) {
                            StringBuilder builder = new StringBuilder().append(targetCompassMap.getString(R.string.target_distance));
                            targetCompassMap.distanceText = TextConcat.appendAll(builder, NumberTextFormatter.formatScaled(distance, 0.001, numberFormat), " km");
                        } else if (distanceUnit == 2) {
                            StringBuilder builder = new StringBuilder().append(targetCompassMap.getString(R.string.target_distance));
                            targetCompassMap.distanceText = TextConcat.appendAll(builder, NumberTextFormatter.formatScaled(distance, 0.000621371192, numberFormat), " mi");
                        } else if (distanceUnit == 3) {
                            StringBuilder builder = new StringBuilder().append(targetCompassMap.getString(R.string.target_distance));
                            targetCompassMap.distanceText = TextConcat.appendAll(builder, NumberTextFormatter.formatScaled(distance, 0.000539956803, numberFormat), " NM");
                        } else if (distanceUnit == 4) {
                            StringBuilder builder = new StringBuilder().append(targetCompassMap.getString(R.string.target_distance));
                            targetCompassMap.distanceText = TextConcat.appendAll(builder, NumberTextFormatter.formatScaled(distance, 1.0936133, numberFormat), " yd");
                        } else if (distanceUnit == 5) {
                            StringBuilder builder = new StringBuilder().append(targetCompassMap.getString(R.string.target_distance));
                            targetCompassMap.distanceText = TextConcat.appendAll(builder, NumberTextFormatter.formatScaled(distance, 3.280839895, numberFormat), " ft");
                        }
                        // Bearing and distance share one view on two lines. It refreshes only
                        // inside the target-set branch.
                        targetCompassMap.valueText.setText(targetCompassMap.bearingText + "\n" + targetCompassMap.distanceText);
                    }
                }
                return;
        }
    }

    /**
     * The kind passed here must match the runtime type of target, or onReceive fails on its cast.
     */
    public DispatchReceiver(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }
}
