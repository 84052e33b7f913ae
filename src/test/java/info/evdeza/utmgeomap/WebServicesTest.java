/*
 * Robolectric tests of the screens that call web services: contours, the elevation under the map
 * centre, the elevation profile, a failed request, and a driving route. Before each test, a
 * WebServiceStandIn server starts from stubs/standin, the connectivity shadow reports an
 * internet-capable network, and web_service_base is pointed at the server; after each test, the
 * server stops. Requests finish off the main thread, so waitFor idles the main looper until a
 * visible result appears. Results are compared with the server's own height function or with the
 * rows saved by SurveyDatabaseHelper.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Tile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import standin.WebServiceStandIn;
import unnamed.AppSettings3;
import unnamed.CheckItemAdapter;
import unnamed.WmsCapabilities;
import unnamed.GetLayersClickListener;
import unnamed.LayerItemClickListener;
import unnamed.MapSetupTask;
import unnamed.SurveyDatabaseHelper;
import unnamed.WmsDialogShowListener;

/** The free runs that call web services reach the stand-in server through the web_service_base setting. */
@RunWith(RobolectricTestRunner.class)
public class WebServicesTest {
    /**
     * A new server is created for each test, so one test's stop() does not affect the next.
     */
    private WebServiceStandIn server;

    @Before
    public void startServer() throws Exception {
        server = WebServiceStandIn.start(new File("stubs/standin"));
        // A connected network with internet, as the screens check before they call a service.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the internet capability on the active network, the screens' connectivity check
        // would fail before any request.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        // commit() stores the base URL synchronously, so it is in place before any screen is built
        // and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit()
                .putString("web_service_base", server.baseUrl()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the web requests run on the screens' executors). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 400 rounds of 50 ms (20 s) and returns even if the condition never holds,
        // leaving the caller's assertions to fail.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle after the condition holds runs work posted together with the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of this type under root. */
    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first search that checks the root itself before its children; returns null when no
        // view of the type exists.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void freeContourRunDrawsContoursFromTheServedHeights() throws Exception {
        ContourActivity activity = Robolectric.buildActivity(ContourActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContourActivity.class)).setup().get();
        // Lets the map set up after the activity's setup before the bounds are written.
        shadowOf(Looper.getMainLooper()).idle();
        // The contour area inside the stand-in's height grid (about 91 m to 150 m).
        activity.minLat = -0.04;
        activity.maxLat = 0.04;
        activity.minLng = -0.04;
        activity.maxLng = 0.04;
        activity.showGenerateDialog();
        AlertDialog levels = (AlertDialog) ShadowDialog.getLatestDialog();
        // The level dialog: the free run keeps the first mode, a number of contours (the elevation and
        // interval modes ask for the purchase).
        assertEquals(0, find(levels.getWindow().getDecorView(), Spinner.class).getSelectedItemPosition());
        // The first EditText in the dialog takes the contour count; 5 asks for five levels.
        find(levels.getWindow().getDecorView(), EditText.class).setText("5");
        levels.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The run is done once the first contour polyline is on the map.
        waitFor(() -> !activity.googleMap.getPolylines().isEmpty());

        // The heights are the served ones (about 91 m to 150 m).
        assertTrue(activity.minElevation > 85 && activity.maxElevation < 155);
        // Every saved contour row must carry a level within the range of heights the server sent.
        try (Cursor temps = new SurveyDatabaseHelper(activity, (byte) 0).queryContourTemps()) {
            assertTrue(temps.getCount() >= 3);
            while (temps.moveToNext()) {
                // Column 3 holds the level followed by a space and its unit, so the first token is
                // the number.
                double level = Double.parseDouble(temps.getString(3).split(" ")[0]);
                assertTrue(level + " outside the grid's heights", level >= activity.minElevation && level < activity.maxElevation);
            }
        }
        // The "done" key records that the free run has been used.
        assertTrue(activity.demoPrefs.contains("done"));
    }

    @Test
    public void contourCameraMoveShowsTheServedElevationAtTheMapCentre() throws Exception {
        // Metric units make the shown text end in " m", as asserted below.
        AppSettings3.elevationMetric = true;
        ContourActivity activity = Robolectric.buildActivity(ContourActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContourActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.minLat = -0.04;
        activity.maxLat = 0.04;
        activity.minLng = -0.04;
        activity.maxLng = 0.04;
        activity.showGenerateDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !activity.googleMap.getPolylines().isEmpty());

        // The map centre on a node of the grid: the elevation shown is the served one there.
        double lat = -0.04 + 9 * 0.08 / 19;
        double lng = -0.04 + 12 * 0.08 / 19;
        // The camera move is what updates cursorDialogText; idling runs that update.
        activity.googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
        shadowOf(Looper.getMainLooper()).idle();
        String text = activity.cursorDialogText.getText().toString();
        assertEquals(View.VISIBLE, activity.cursorDialogText.getVisibility());
        assertTrue(text, text.startsWith("Elevation: ") && text.endsWith(" m"));
        // The regex keeps only digits and dots, which drops any minus sign; this holds here
        // because the grid's heights are all positive.
        assertEquals(server.elevation(lat, lng), Double.parseDouble(text.replaceAll("[^0-9.]", "")), 0.01);
    }

    @Test
    public void freeElevationProfileShowsTheServedHeightsAlongThePath() throws Exception {
        ElevationProfileActivity activity = Robolectric.buildActivity(ElevationProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ElevationProfileActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // West to east along the equator, over the hill of the stand-in's grid.
        activity.map.performMapClick(new LatLng(0.0, -0.04));
        activity.map.performMapClick(new LatLng(0.0, 0.04));
        activity.findViewById(R.id.elevation_profile_show).performClick();
        waitFor(() -> activity.profileReady);

        // The hill peaks at the grid's centre, so the profile's maximum matches the height at (0,
        // 0) to within 0.5 m.
        assertEquals(server.elevation(0.0, 0.0), activity.elevationView.profile.maxElevation, 0.5);
        assertEquals(server.elevation(0.0, -0.04), activity.elevationView.profile.minElevation, 0.5);
        String summary = ((TextView) activity.findViewById(R.id.elevation_profile_summary)).getText().toString();
        assertTrue(summary, summary.contains("Max:"));
    }

    @Test
    public void serverDownShowsTheAppsMessage() throws Exception {
        // The server is stopped before the screen exists, so the profile request has nothing to
        // reach.
        server.stop();
        ElevationProfileActivity activity = Robolectric.buildActivity(ElevationProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ElevationProfileActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.map.performMapClick(new LatLng(0.0, -0.04));
        activity.map.performMapClick(new LatLng(0.0, 0.04));
        activity.findViewById(R.id.elevation_profile_show).performClick();
        String failed = activity.getString(R.string.elevation_failed);
        // Waits only for the failure toast; profileReady must stay false.
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.profileReady);
    }

    @Test
    public void freeDirectionDrawsTheServedRoute() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The screen binds LocationUpdatesService; registering its binder gives the screen a live
        // service.
        LocationUpdatesService service = Robolectric.setupService(LocationUpdatesService.class);
        shadowOf((android.app.Application) app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LocationUpdatesService.class), service.onBind(new Intent(app, LocationUpdatesService.class)));
        // As TargetCompass.openMapActivity starts it.
        Intent intent = new Intent(app, TargetCompassMap.class);
        intent.putExtra("targetLatitude", 0.03);
        intent.putExtra("targetLongitude", 0.02);
        intent.putExtra("targetName", "Well 3");
        TargetCompassMap activity = Robolectric.buildActivity(TargetCompassMap.class, intent).setup().get();
        Location fix = new Location("gps");
        fix.setLatitude(-0.01);
        fix.setLongitude(-0.02);
        // Sends the position in the same broadcast form the location service uses, so the screen
        // takes it as its current fix.
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("info.evdeza.utmgeomap.broadcast").putExtra("com.example.utmgeomap.location", fix));
        shadowOf(Looper.getMainLooper()).idle();

        // The route request runs from the broadcast fix at (-0.01, -0.02) to the target at (0.03,
        // 0.02).
        activity.directionButton.performClick();
        waitFor(() -> !activity.directionPolylines.getPolylines().isEmpty());

        // The stand-in's route runs from the position to the target; it is saved and drawn.
        List<LatLng> route = activity.directionPolylines.getPolylines().iterator().next().getPoints();
        // The route's first and last points must match the fix and the target, to within 1e-5
        // degree.
        assertEquals(-0.01, route.get(0).latitude, 1e-5);
        assertEquals(-0.02, route.get(0).longitude, 1e-5);
        assertEquals(0.03, route.get(route.size() - 1).latitude, 1e-5);
        assertEquals(0.02, route.get(route.size() - 1).longitude, 1e-5);
        // The drawn route is also saved, as one row.
        try (Cursor routes = new SurveyDatabaseHelper(activity, (byte) 0).queryRoutes()) {
            assertEquals(1, routes.getCount());
        }
        // The "done" key marks the free route as used.
        assertTrue(activity.versionPrefs.contains("done"));

        // The free route is spent: a second press asks for no route.
        activity.directionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.directionPolylines.getPolylines().size());
    }
}
