/*
 * Grants fine location and enables the GPS provider on the shadow LocationManager. It then
 * registers a local receiver for the service's broadcast action, binds the service through its
 * LocalBinder and requests updates. Fixes are delivered through the main looper, so each
 * simulateLocation is followed by idle before the receiver and the service's lastLocation are
 * checked. After removeLocationUpdates, a further fix must not reach the receiver.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bound location service passes a GPS fix on as the local broadcast the live screens receive. */
@RunWith(RobolectricTestRunner.class)
public class LocationUpdatesServiceTest {

    @Test
    public void gpsFixReachesTheScreensAsLocalBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // A one-slot array lets the anonymous receiver hand back the fix, since a local it
        // captures must be effectively final.
        final Location[] received = new Location[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // This extra key and the action in the filter below must match the service's
                // strings exactly, or received[0] stays null.
                received[0] = intent.getParcelableExtra("com.example.utmgeomap.location");
            }
        }, new IntentFilter("info.evdeza.utmgeomap.broadcast"));

        LocationUpdatesService service = Robolectric.buildService(LocationUpdatesService.class).create().get();
        // onBind is called directly, as a bound client would get the binder; getService returns
        // the service instance itself.
        LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) service.onBind(new Intent(app, LocationUpdatesService.class));
        binder.getService().requestLocationUpdates();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-8.65);
        fix.setLongitude(115.2167);
        fix.setAltitude(52.0);
        fix.setAccuracy(4.0F);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(received[0]);
        assertEquals(-8.65, received[0].getLatitude(), 1e-9);
        assertEquals(115.2167, received[0].getLongitude(), 1e-9);
        // The service keeps the latest fix in lastLocation as well as broadcasting it.
        assertEquals(-8.65, service.lastLocation.getLatitude(), 1e-9);

        // Once the screen leaves, no further fix is sent.
        service.removeLocationUpdates();
        // Cleared first, so a null afterwards shows that the second fix, at latitude 1.0, was not
        // broadcast.
        received[0] = null;
        fix.setLatitude(1.0);
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, received[0]);
    }
}
