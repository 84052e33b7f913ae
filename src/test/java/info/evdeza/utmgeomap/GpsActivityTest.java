/*
 * Checks that the offline GPS screen shows what reaches it: a GNSS status and NMEA sentences
 * pushed through the shadow location manager, and a location fix broadcast locally with the action
 * and extra key its receiver reads. openScreen must run first in each test, because the static
 * settings, the permission and the bound service have to be in place before the activity goes
 * through setup. Each simulated event is followed by an idle of the main looper so the queued
 * callbacks update the views before the asserts read them.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppSettings3;

/** The offline GPS screen shows the fix the location service sends. */
@RunWith(RobolectricTestRunner.class)
public class GpsActivityTest {

    /** The screen as the "Offline GPS" card opens it, on the default path (the location service bound). */
    private static GpsActivity openScreen() {
        // Granted before the activity is built, so any permission check the screen makes during
        // setup already passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // These are static fields shared by every test in the JVM, so they are set here rather
        // than trusted from a previous test.
        AppSettings3.defaultGpsReading = true;
        AppSettings3.latLongFormat = 0;
        // As CardClickListener opens the "Offline GPS" card: a plain intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GpsActivity.class);
        // Robolectric hands a null binder unless one is registered for the service the screen binds.
        LocationUpdatesService service = Robolectric.setupService(LocationUpdatesService.class);
        // Must be registered before buildActivity, since the screen binds during setup and would
        // otherwise get a null binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), LocationUpdatesService.class),
                service.onBind(new Intent(RuntimeEnvironment.getApplication(), LocationUpdatesService.class)));
        return Robolectric.buildActivity(GpsActivity.class, intent).setup().get();
    }

    @Test
    public void satellitesAndDopFromGnssStatusAndNmea() {
        GpsActivity activity = openScreen();
        // The shadow of the screen's own LocationManager is what delivers GNSS and NMEA callbacks
        // to its listeners.
        ShadowLocationManager gps = shadowOf(activity.getSystemService(LocationManager.class));
        // Two satellites in view; the usedInFix flag (the third boolean) is true only for the GPS
        // one, which is why the list must start "1 / 2", used over total.
        gps.simulateGnssStatus(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 5, 41f, 60f, 120f, true, true, true, false, 0f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_GALILEO, 11, 30f, 20f, 200f, true, true, false, false, 0f, false, 0f)
                .build());
        gps.simulateNmeaMessage("$GPGSV,1,1,01,05,60,120,41*4B\r\n", 0L);
        // The last three numeric fields of the GSA sentence, 2.1, 1.2 and 1.7, are the PDOP, HDOP
        // and VDOP the DOP line must show in that order.
        gps.simulateNmeaMessage("$GNGSA,A,3,05,,,,,,,,,,,,2.1,1.2,1.7*3A\r\n", 0L);
        ShadowLooper.idleMainLooper();

        String satellites = activity.satelliteListText.getText().toString();
        // Only the used GPS satellite's line is checked field by field, ending in *; the Galileo
        // one is checked by name only.
        assertTrue(satellites, satellites.startsWith("1 / 2") && satellites.contains("GPS 5  El 60\u00b0  Az 120\u00b0  41 dB-Hz  *")
                && satellites.contains("Galileo 11"));
        assertEquals(View.VISIBLE, activity.dopText.getVisibility());
        assertEquals("PDOP 2.1  HDOP 1.2  VDOP 1.7", activity.dopText.getText().toString());
    }

    @Test
    public void fixIsShownInItsFormats() {
        GpsActivity activity = openScreen();

        Location location = new Location("gps");
        location.setLatitude(-6.2);
        location.setLongitude(106.8);
        location.setAltitude(30.0);
        location.setAccuracy(5f);
        Intent fix = new Intent("info.evdeza.utmgeomap.broadcast");
        fix.putExtra("com.example.utmgeomap.location", location);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(fix);
        ShadowLooper.idleMainLooper();

        String latLong = ((TextView) activity.findViewById(R.id.textView_latLong_offline_gps)).getText().toString();
        assertTrue(latLong, latLong.contains("-6.2") && latLong.contains("106.8"));
        String utm = ((TextView) activity.findViewById(R.id.textView_utm_offline_gps)).getText().toString();
        // Jakarta lies in UTM zone 48, south of the equator.
        assertTrue(utm, utm.contains("48"));
        // 30 m above the ellipsoid less the EGM96 geoid there (17.99 m): 12.01 m above sea level.
        String msl = ((TextView) activity.findViewById(R.id.textView_altitudeMsl_offline_gps)).getText().toString();
        assertTrue(msl, msl.contains("12.01") && msl.contains("asl"));
    }
}
