/*
 * A bottom-sheet dialog that shows live GPS readings. onCreateView inflates the layout, caches its
 * text views, progress bar and a hidden save button, and then registers a GNSS status callback, an
 * NMEA listener and a location listener with the system LocationManager. It registers them only
 * when fine-location permission is granted and the GPS provider is enabled. onDestroyView removes
 * the same three listeners, so the two methods bracket the lifetime of the view. The public views
 * and last* fields are left open to the listener objects, each of which receives this fragment
 * when it is constructed.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class GpsInfoFragment extends BottomSheetDialogFragment {
    public TextView speedView;
    public TextView altitudeView;
    public TextView horizontalAccuracyView;
    public TextView verticalAccuracyView;
    public TextView dopView;
    public TextView satellitesView;
    public ProgressBar loadingBar;
    public LocationManager locationManager;
    public TextView latLongView;
    public GnssCallback gnssStatusCallback;
    public NmeaListener nmeaListener;
    public Button saveButton;
    public double lastLatitude;
    public double lastLongitude;
    public double lastAccuracy;
    public double lastAltitude;
    /**
     * Created once and final, so the instance passed to requestLocationUpdates is the same one
     * that removeUpdates later receives.
     */
    public final LocationListenerAdapter locationListener = new LocationListenerAdapter(this, (byte) 0);

    /**
     * All four last-fix values start at 0.0 until something assigns them; 0.0 is also a valid
     * coordinate, so it cannot by itself mean that no fix arrived.
     */
    public GpsInfoFragment() {
        lastLatitude = 0.0D;
        lastLongitude = 0.0D;
        lastAccuracy = 0.0D;
        lastAltitude = 0.0D;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutInflater.inflate(info.evdeza.utmgeomap.R.layout.bottom_sheet_layout, viewgroup, false);
        speedView = (TextView) view.findViewById(info.evdeza.utmgeomap.R.id.text_speed_bottomView);
        latLongView = (TextView) view.findViewById(info.evdeza.utmgeomap.R.id.text_latLong_bottomView);
        altitudeView = (TextView) view.findViewById(info.evdeza.utmgeomap.R.id.text_altitude_bottomView);
        horizontalAccuracyView = (TextView) view.findViewById(info.evdeza.utmgeomap.R.id.text_h_acc_bottomView);
        verticalAccuracyView = (TextView) view.findViewById(info.evdeza.utmgeomap.R.id.text_v_acc_bottomView);
        dopView = (TextView) view.findViewById(info.evdeza.utmgeomap.R.id.text_dop_bottomView);
        satellitesView = (TextView) view.findViewById(info.evdeza.utmgeomap.R.id.text_satellite_bottomView);
        loadingBar = (ProgressBar) view.findViewById(info.evdeza.utmgeomap.R.id.loadingPanel_bottomView);
        saveButton = (Button) view.findViewById(info.evdeza.utmgeomap.R.id.buttonSave_bottomView);
        // The save button starts hidden, and nothing in this class makes it visible again.
        saveButton.setVisibility(View.GONE);
        saveButton.setOnClickListener(new GpsInfoSaveClickListener(this, (byte) 2));

        // Callbacks
        gnssStatusCallback = new GnssCallback(this, (byte) 0);
        nmeaListener = new NmeaListener(this, (byte) 0);

        // Because && short-circuits, locationManager is assigned only when permission is granted;
        // if permission is denied it stays null and no listener is registered.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
                && (locationManager = (LocationManager) requireActivity().getSystemService(Context.LOCATION_SERVICE))
                        .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationManager.registerGnssStatusCallback(gnssStatusCallback);
            locationManager.addNmeaListener(nmeaListener);
            // A 2000 ms minimum interval with a 0 m minimum distance asks for an update about
            // every two seconds, even when the device is not moving.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000L,
                    0.0F, locationListener);
        }

        return view;
    }

    @Override
    public final void onDestroyView() {
        // Permission is checked again here, but locationManager can still be null, for example if
        // permission was granted after the view was created; the resulting exception is swallowed
        // by the catch below.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            try {
                locationManager.removeUpdates(locationListener);
                locationManager.removeNmeaListener(nmeaListener);
                locationManager.unregisterGnssStatusCallback(gnssStatusCallback);
            } catch (Exception e) {
                // listeners may never have been registered
            }
        }

        // The listeners are removed before the superclass tears the view down.
        super.onDestroyView();
    }

}
