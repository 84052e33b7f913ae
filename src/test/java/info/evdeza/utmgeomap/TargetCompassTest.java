package info.evdeza.utmgeomap;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppSettings3;

/** Find point shows the bearing and distance from the fed position to the target. */
@RunWith(RobolectricTestRunner.class)
public class TargetCompassTest {

    @Test
    public void showsDistanceAndBearingToTheTarget() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppSettings3.distanceUnits = 0;
        AppSettings3.bearingFormat = 0;
        // As a converter's Compass button opens it: featureCode "2" with "lat,lng" as the id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TargetCompass.class);
        intent.putExtra("id", "-6.0,106.0");
        intent.putExtra("featureCode", "2");
        // Robolectric hands a null binder unless one is registered for the service the screen binds.
        LocationUpdatesService service = Robolectric.setupService(LocationUpdatesService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), LocationUpdatesService.class),
                service.onBind(new Intent(RuntimeEnvironment.getApplication(), LocationUpdatesService.class)));
        TargetCompass activity = Robolectric.buildActivity(TargetCompass.class, intent).setup().get();

        // 0.1 degree due south of the target: bearing north (0), about 11 km.
        Location location = new Location("gps");
        location.setLatitude(-6.1);
        location.setLongitude(106.0);
        Intent fix = new Intent("info.evdeza.utmgeomap.broadcast");
        fix.putExtra("com.example.utmgeomap.location", location);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(fix);
        ShadowLooper.idleMainLooper();

        String bearing = activity.bearingView.getText().toString();
        assertTrue(bearing, bearing.contains("0") && bearing.contains("N"));
        String distance = activity.distanceView.getText().toString().replace(",", "");
        assertTrue(distance, distance.contains("11") && distance.contains("m"));
    }
}
