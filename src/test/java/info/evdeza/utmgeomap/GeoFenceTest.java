package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppSettings3;
import unnamed.SurveyDatabaseHelper;

/** A polygon saved in the database is the geofence; fixes are reported inside or outside. */
@RunWith(RobolectricTestRunner.class)
public class GeoFenceTest {

    private static void sendFix(double lat, double lng) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lng);
        Intent intent = new Intent("info.evdeza.utmgeomap.broadcast");
        intent.putExtra("com.example.utmgeomap.location", location);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void fixesInsideAndOutsideTheSavedPolygon() {
        GeoFence activity = start();
        TextView name = activity.findViewById(R.id.text_GeoFence_PolygonName);
        assertEquals("Field A", name.getText().toString());

        sendFix(-6.05, 106.05);
        TextView position = activity.findViewById(R.id.text_GeoFence_Position);
        assertEquals(activity.getString(R.string.inside_polygon_boundary), position.getText().toString());

        sendFix(-6.2, 106.05);
        assertEquals(activity.getString(R.string.outside_polygon_boundary), position.getText().toString());
    }

    @Test
    public void zoomMenuViewsTheSavedGeofence() {
        GeoFence activity = start();
        // A later record far away: "view the latest record" would go there, "all features" to both.
        new SurveyDatabaseHelper(activity, (byte) 0).insertRoute3dFeature("POLYGON", "POLYGON ((10 20, 10 20.1, 10.1 20.1, 10 20))",
                "", "", "128,255,0,0", null, "Field B", "4", "1", "128,255,0,0", null, null, AppSettings3.activeProject);
        shadowOf(activity).clickMenuItem(R.id.action_zoom_geofence);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(-6.05, activity.map.getCameraPosition().target.latitude, 1e-3);
        assertEquals(106.05, activity.map.getCameraPosition().target.longitude, 1e-3);
    }

    /** The saved geofence is outlined on the map (17 px, black) once the map is ready. */
    @Test
    public void savedGeofenceIsOutlined() {
        GeoFence activity = start();
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.map.getPolygons().stream()
                .filter(p -> p.getStrokeWidth() == 17f && p.getStrokeColor() == android.graphics.Color.BLACK).count());
    }

    private static GeoFence start() {
        SurveyDatabaseHelper db = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        // WKT x is latitude, y is longitude, as the map screens store them.
        db.insertRoute3dFeature("POLYGON", "POLYGON ((-6.0 106.0, -6.0 106.1, -6.1 106.1, -6.1 106.0, -6.0 106.0))",
                "", "", "128,255,0,0", null, "Field A", "4", "1", "128,255,0,0", null, null, AppSettings3.activeProject);

        // As MapMenuClickListener starts it from a feature's menu.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeoFence.class);
        intent.putExtra("id", "1");
        intent.putExtra("featureCode", "1");
        // Robolectric hands a null binder unless one is registered for the service the screen binds.
        LocationUpdatesService service = Robolectric.setupService(LocationUpdatesService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), LocationUpdatesService.class),
                service.onBind(new Intent(RuntimeEnvironment.getApplication(), LocationUpdatesService.class)));
        return Robolectric.buildActivity(GeoFence.class, intent).setup().get();
    }
}
