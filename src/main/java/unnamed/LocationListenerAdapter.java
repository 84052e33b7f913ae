/*
 * A single LocationListener reused by several screens, with the mode byte choosing how target is
 * cast and updated. Mode 0 is a GpsInfoFragment, 1 a GpsActivity, 2 a MapFullscreenActivity, and
 * any other value a MapsGpsActivity. Every branch ignores null locations. Mode 0 formats speed in
 * the unit set in AppSettings3.speedUnits and writes fragment fields and text views directly. Mode
 * 1 stores raw values and asks the activity to redraw. The remaining modes hand coordinates to an
 * activity method. Provider and status callbacks take no action.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import info.evdeza.utmgeomap.GpsActivity;
import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.R;

public final class LocationListenerAdapter implements LocationListener {
    public final byte mode;
    /**
     * Typed as Object because its class depends on mode. If mode and target disagree, a
     * ClassCastException is thrown when a fix arrives.
     */
    public final Object target;

    public LocationListenerAdapter(Object obj, byte b) {
        this.mode = b;
        this.target = obj;
    }

    private final void ignoreStatusJ(String str, int i, Bundle bundle) {
    }

    private final void ignoreStatusK(String str, int i, Bundle bundle) {
    }

    private final void ignoreStatusL(String str, int i, Bundle bundle) {
    }

    private final void ignoreStatusM(String str, int i, Bundle bundle) {
    }

    private final void ignoreStringB(String str) {
    }

    private final void ignoreStringC(String str) {
    }

    private final void ignoreStringD(String str) {
    }

    private final void ignoreStringE(String str) {
    }

    private final void ignoreStringF(String str) {
    }

    private final void ignoreStringG(String str) {
    }

    private final void ignoreStringH(String str) {
    }

    private final void ignoreStringI(String str) {
    }

    @Override
    public final void onLocationChanged(Location location) {
        byte b = this.mode;
        Object obj = this.target;
        // The switch is on a byte, so any value other than 0, 1 or 2, including negatives, goes to
        // the default branch.
        switch (b) {
            case 0:
                GpsInfoFragment gpsInfoFragment = (GpsInfoFragment) obj;
                // A null location leaves every view unchanged, including the loading bar.
                if (location != null) {
                    float speed = location.getSpeed();
                    int unit = AppSettings3.speedUnits;
                    // Unit 0 shows the raw Location speed, which is in metres per second. Units 1
                    // and 2 convert through UnitConverter, and any other value shows knots.
                    if (unit == 0) {
                        TextView textView = gpsInfoFragment.speedView;
                        StringBuilder sb = new StringBuilder();
                        sb.append(speed);
                        sb.append(" m/sec");
                        textView.setText(sb.toString());
                    } else if (unit == 1) {
                        double kmPerHour = UnitConverter.toKilometersPerHour(speed);
                        TextView textView2 = gpsInfoFragment.speedView;
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(kmPerHour);
                        sb2.append(" km/h");
                        textView2.setText(sb2.toString());
                    } else if (unit == 2) {
                        double miPerHour = UnitConverter.toMilesPerHour(speed);
                        TextView textView3 = gpsInfoFragment.speedView;
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(miPerHour);
                        sb3.append(" mi/h");
                        textView3.setText(sb3.toString());
                    } else {
                        // Knots are derived from km/h because one knot is 1.852 km/h. If the
                        // converter returns 18.52, the view shows 10.0 kn.
                        double knots = UnitConverter.toKilometersPerHour(speed) / 1.852;
                        TextView textView4 = gpsInfoFragment.speedView;
                        StringBuilder sb4 = new StringBuilder();
                        sb4.append(knots);
                        sb4.append(" kn");
                        textView4.setText(sb4.toString());
                    }
                    // The fix is stored on the fragment first. The text below is then built from
                    // those stored fields, not from the Location.
                    gpsInfoFragment.lastLatitude = location.getLatitude();
                    gpsInfoFragment.lastLongitude = location.getLongitude();
                    gpsInfoFragment.lastAltitude = location.getAltitude();
                    gpsInfoFragment.lastAccuracy = location.getAccuracy();
                    // Latitude and longitude are joined by a bare comma with no space, for example
                    // 40.4,-3.7.
                    gpsInfoFragment.latLongView.setText(gpsInfoFragment.lastLatitude + "," + gpsInfoFragment.lastLongitude);
                    gpsInfoFragment.altitudeView.setText(gpsInfoFragment.lastAltitude + " m");
                    gpsInfoFragment.horizontalAccuracyView.setText(gpsInfoFragment.lastAccuracy + " m");
                    // Vertical accuracy is read straight from the Location and is not kept on the
                    // fragment.
                    gpsInfoFragment.verticalAccuracyView.setText(location.getVerticalAccuracyMeters() + " m");
                    // After the first fix is shown, the save button becomes visible and the
                    // loading bar is removed.
                    gpsInfoFragment.saveButton.setVisibility(View.VISIBLE);
                    gpsInfoFragment.loadingBar.setVisibility(View.GONE);
                    return;
                }
                return;
            case 1:
                GpsActivity gpsActivity = (GpsActivity) obj;
                if (location != null) {
                    // All six fields are assigned before updateDisplay is called, so the call sees
                    // only values from this fix.
                    gpsActivity.currentLatitude = location.getLatitude();
                    gpsActivity.currentLongitude = location.getLongitude();
                    gpsActivity.ellipsoidalAltitude = location.getAltitude();
                    gpsActivity.accuracy = location.getAccuracy();
                    gpsActivity.bearing = location.getBearing();
                    gpsActivity.rawSpeed = location.getSpeed();
                    gpsActivity.updateDisplay();
                    // The loading panel hides once a non-null fix has been displayed.
                    gpsActivity.findViewById(R.id.loadingPanel_offline_gps).setVisibility(View.GONE);
                    return;
                }
                return;
            case 2:
                if (location != null) {
                    // The cast sits inside the null check, so a wrong target type fails only once
                    // a real fix arrives.
                    MapFullscreenActivity mapFullscreenActivity = (MapFullscreenActivity) obj;
                    // Only latitude, longitude, accuracy and altitude are passed on. Speed and
                    // bearing are not used in this mode.
                    mapFullscreenActivity.onLocationUpdate(location.getLatitude(), location.getLongitude(), location.getAccuracy(), location.getAltitude());
                    return;
                }
                return;
            default:
                if (location != null) {
                    MapsGpsActivity mapsGpsActivity = (MapsGpsActivity) obj;
                    mapsGpsActivity.updateGpsInfo(location.getLatitude(), location.getLongitude(), location.getAccuracy(), location.getAltitude());
                    return;
                }
                return;
        }
    }

    @Override
    public final void onProviderDisabled(String str) {
        int i = this.mode;
    }

    @Override
    public final void onProviderEnabled(String str) {
        int i = this.mode;
    }

    @Override
    public final void onStatusChanged(String str, int i, Bundle bundle) {
        int i2 = this.mode;
    }
}
