package info.evdeza.utmgeomap;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppSettings3;

/** Job 13: the offline GPS screen shows the fix the location service sends. */
@RunWith(RobolectricTestRunner.class)
public class GpsActivityTest {

    @Test
    public void fixIsShownInItsFormats() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppSettings3.defaultGpsReading = true;
        AppSettings3.latLongFormat = 0;
        // As CardClickListener opens the "Offline GPS" card: a plain intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GpsActivity.class);
        // Robolectric hands a null binder unless one is registered for the service the screen binds.
        LocationUpdatesService service = Robolectric.setupService(LocationUpdatesService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), LocationUpdatesService.class),
                service.onBind(new Intent(RuntimeEnvironment.getApplication(), LocationUpdatesService.class)));
        GpsActivity activity = Robolectric.buildActivity(GpsActivity.class, intent).setup().get();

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
