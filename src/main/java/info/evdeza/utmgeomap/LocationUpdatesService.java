package info.evdeza.utmgeomap;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The bound service the live screens share. Once a screen binds and calls requestLocationUpdates,
 * every GPS fix from the LocationManager is kept in lastLocation and sent as the local broadcast
 * ACTION_BROADCAST with the fix under EXTRA_LOCATION, which DispatchReceiver hands to the screen.
 */
public class LocationUpdatesService extends Service implements LocationListener {

    public static final String ACTION_BROADCAST = "info.evdeza.utmgeomap.broadcast";
    public static final String EXTRA_LOCATION = "com.example.utmgeomap.location";
    /** Fixes are asked for every second, whatever the distance moved. */
    public static final long UPDATE_INTERVAL = 1000L;

    public final IBinder binder = new LocalBinder();
    public LocationManager locationManager;
    public Location lastLocation;
    public boolean requestingUpdates = false;

    /** The binder a bound screen casts to reach the service. */
    public class LocalBinder extends Binder {
        public LocationUpdatesService getService() {
            return LocationUpdatesService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // When the last screen leaves, the updates stop with it.
        removeLocationUpdates();
        return false;
    }

    @Override
    public void onDestroy() {
        removeLocationUpdates();
        super.onDestroy();
    }

    /**
     * Starts GPS updates. The last known fix, if any, is sent at once so the screen is not empty
     * until the first new fix arrives.
     */
    public void requestLocationUpdates() {
        if (requestingUpdates || locationManager == null) return;
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_INTERVAL, 0.0F, this, Looper.getMainLooper());
            requestingUpdates = true;
            Location known = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (known != null) onLocationChanged(known);
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e("LocationUpdatesService", "Lost location permission. Could not request updates. " + e);
        }
    }

    /** Stops GPS updates; a later requestLocationUpdates starts them again. */
    public void removeLocationUpdates() {
        if (!requestingUpdates) return;
        locationManager.removeUpdates(this);
        requestingUpdates = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        Intent intent = new Intent(ACTION_BROADCAST);
        intent.putExtra(EXTRA_LOCATION, location);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
