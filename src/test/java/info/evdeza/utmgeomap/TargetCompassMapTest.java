/*
 * Robolectric tests of TargetCompassMap, the map screen opened from the compass. Both tests first
 * register a LocationUpdatesService binder so the screen's bind call gets a live service, then
 * build the activity. One passes target extras and checks the target marker's position; the other
 * saves a route, sets the static reload flag after setup, and checks that a pause and resume
 * leaves one route polyline.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppSettings3;
import unnamed.SurveyDatabaseHelper;

/** The target map opened from the compass shows the target's marker. */
@RunWith(RobolectricTestRunner.class)
public class TargetCompassMapTest {

    @Test
    public void targetFromTheCompassIsMarkedOnTheMap() {
        // The screen binds the location service; Robolectric hands out its binder once registered.
        Application app = RuntimeEnvironment.getApplication();
        // setupService runs the service's creation so the binder from onBind can be registered;
        // bindService for this component then hands that binder to the screen.
        LocationUpdatesService service = Robolectric.setupService(LocationUpdatesService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationUpdatesService.class),
                service.onBind(new Intent(app, LocationUpdatesService.class)));
        // As TargetCompass.openMapActivity starts it.
        Intent intent = new Intent(app, TargetCompassMap.class);
        intent.putExtra("targetLatitude", -6.2);
        intent.putExtra("targetLongitude", 106.8);
        intent.putExtra("targetName", "Well 3");
        TargetCompassMap activity = Robolectric.buildActivity(TargetCompassMap.class, intent).setup().get();

        // Takes the first marker of the target collection; if the screen drew none, next() throws
        // and the test fails here.
        Marker target = activity.targetMarker.getMarkers().iterator().next();
        assertEquals(-6.2, target.getPosition().latitude, 1e-9);
        assertEquals(106.8, target.getPosition().longitude, 1e-9);
    }

    /** Back from a screen that asked for a map reload: each saved route is drawn once. */
    @Test
    public void reloadOnResumeDrawsEachRouteOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // The route is saved before the screen is built, so it is already in the database when the
        // screen first loads.
        new SurveyDatabaseHelper(app, (byte) 0).insertRoute("_p~iF~ps|U_ulLnnqC", "1.2 km");
        LocationUpdatesService service = Robolectric.setupService(LocationUpdatesService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationUpdatesService.class),
                service.onBind(new Intent(app, LocationUpdatesService.class)));
        ActivityController<TargetCompassMap> screen = Robolectric.buildActivity(TargetCompassMap.class,
                new Intent(app, TargetCompassMap.class)).setup();
        // The flag is set only after setup, so only the pause and resume below run with the reload
        // request.
        AppSettings3.reloadMapRequested = true;
        screen.pause().resume();
        // One inserted route must give exactly one polyline; drawing it again without clearing
        // would leave two.
        assertEquals(1, screen.get().directionPolylines.getPolylines().size());
    }
}
