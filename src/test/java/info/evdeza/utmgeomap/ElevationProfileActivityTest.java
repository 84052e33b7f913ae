/*
 * Robolectric tests of ElevationProfileActivity. Each test seeds rows through SurveyDatabaseHelper
 * (byte 0 for lines, contours and routes, byte 1 for points) before it builds the activity, then
 * drives it with map and polyline clicks, menu item ids and the dialogs those open. Results are
 * read from the activity's fields: pointStack, elevationView, summaryText, profileData, the map
 * camera and its databases. Tests that need the web service start WebServiceStandIn from
 * stubs/standin and store its base URL under web_service_base in myPref; a finally block clears
 * the AppSettings3 purchase flag and stops the server. Background work is awaited by polling
 * profileReady or by waiting on empty tasks sent to the activity's executor.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import org.robolectric.shadows.ShadowToast;

import unnamed.AppSettings3;
import unnamed.SurveyDatabaseHelper;

/** The elevation profile of a saved 3D line shows the elevations of its vertices (the free run). */
@RunWith(RobolectricTestRunner.class)
public class ElevationProfileActivityTest {

    @Test
    public void profileOfASaved3DLineShowsItsElevations() {
        SurveyDatabaseHelper measure = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        // The Z line holds three vertices with elevations 100, 120 and 110, so the expected
        // profile has 3 stack entries, a minimum of 100 and a maximum of 120.
        measure.insertRoute3dSimple("LINESTRING", "LINESTRING Z (0 10 100, 0.001 10 120, 0.002 10 110)", "222 m", null,
                "255,0,0,255", null, "Track", "3", "0", null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElevationProfileActivity.class);
        ElevationProfileActivity activity = Robolectric.buildActivity(ElevationProfileActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Polyline line = activity.map.getPolylines().get(0);
        activity.map.performPolylineClick(line);
        // The polyline click raises a confirmation dialog, whose positive button loads the line's
        // vertices as the path; the looper is idled so the profile is drawn before the checks run.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, activity.pointStack.size());
        assertEquals(View.VISIBLE, activity.elevationView.getVisibility());
        assertEquals(100.0, activity.elevationView.profile.minElevation, 1e-6);
        assertEquals(120.0, activity.elevationView.profile.maxElevation, 1e-6);
        String summary = activity.summaryText.getText().toString();
        assertTrue(summary, summary.contains("Min: 100.00 m") && summary.contains("Max: 120.00 m"));
        // the free run is used
        assertEquals("done", activity.getSharedPreferences("myPref", Context.MODE_PRIVATE).getString("elevationDemoValue", ""));
    }

    @Test
    public void cameraMoveShowsTheElevationOfTheSavedContoursAtTheMapCentre() {
        AppSettings3.elevationMetric = true;
        // Two saved contours, 100 m along the equator and 200 m 0.01 degrees north of it.
        SurveyDatabaseHelper measure = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        // Each contour is stored as WKT with its level as text. The camera later moves to latitude
        // 0.005, halfway between the two contours as the comment above places them, so 100 and 200
        // m give the expected 150.00 m.
        measure.insertContour("LINESTRING (0 0, 0 0.02)", "100", null, "255,0,0", "3");
        measure.insertContour("LINESTRING (0.01 0, 0.01 0.02)", "200", null, "255,0,0", "3");
        ElevationProfileActivity activity = Robolectric.buildActivity(ElevationProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ElevationProfileActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // A saved contour's menu, Show or hide contour labels.
        activity.map.performPolylineClick(activity.map.getPolylines().get(0));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The label option is switched on first; moving the camera then produces the elevation
        // readout for the new centre.
        activity.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(0.005, 0.01)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.cursorDialogText.getVisibility());
        assertEquals("Elevation: 150.00 m", activity.cursorDialogText.getText().toString());
    }

    @Test
    public void cameraMoveDrawsTheProfileToTheMapCentreFromTheWebStandIn() throws Exception {
        standin.WebServiceStandIn server = standin.WebServiceStandIn.start(new java.io.File("stubs/standin"));
        AppSettings3.elevationPurchased = true;
        try {
            ContourActivityTest.online();
            RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit()
                    .putString("web_service_base", server.baseUrl()).commit();
            ElevationProfileActivity activity = Robolectric.buildActivity(ElevationProfileActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ElevationProfileActivity.class)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The map click pushes the single vertex at longitude -0.04; menu item 13 then ties
            // the end of the profile to the camera centre, so moving the camera to 0.04 starts a
            // fetch.
            activity.map.performMapClick(new LatLng(0.0, -0.04));
            // Menu, Profile to the map centre; then the map moves.
            shadowOf(activity).clickMenuItem(13);
            activity.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(0.0, 0.04)));
            // Polls up to 400 times at 50 ms each, about 20 s in all, and idles the looper each
            // time so results posted from the background reach the main thread.
            for (int i = 0; i < 400 && !activity.profileReady; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The profile runs from the vertex to the centre, which is not kept as a vertex.
            assertTrue(activity.profileReady);
            assertEquals(1, activity.pointStack.size());
            assertEquals(server.elevation(0.0, -0.04), activity.profileData[0], 0.5);
            assertEquals(server.elevation(0.0, 0.04), activity.profileData[activity.profileData.length - 1], 0.5);
        } finally {
            // The flag is static, so it is reset here to keep later tests from seeing the feature
            // as bought.
            AppSettings3.elevationPurchased = false;
            server.stop();
        }
    }

    @Test
    public void savedRouteMenuDeletesTheRoute() {
        // PolyUtil.encode stores the two-point route as an encoded polyline string together with
        // its length label.
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0).insertRoute(com.google.maps.android.PolyUtil.encode(
                java.util.Arrays.asList(new LatLng(0, 0), new LatLng(0, 0.01))), "1.1 km");
        ElevationProfileActivity activity = Robolectric.buildActivity(ElevationProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ElevationProfileActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The route's menu, Delete, Yes.
        activity.map.performPolylineClick(activity.savedRouteLayer.getPolylines().iterator().next());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both the routes table and the layer must be empty, which shows the delete reached the
        // database as well as the drawn line.
        try (android.database.Cursor routes = activity.mainDatabase.queryRoutes()) {
            assertEquals(0, routes.getCount());
        }
        assertTrue(activity.savedRouteLayer.getPolylines().isEmpty());
    }

    @Test
    public void searchSubmitZoomsToTheSavedPoints() {
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1)
                .insertCoordinateDefault("0.5,0.7", null, null, null, null, null, null, null, "P1", null);
        ElevationProfileActivity activity = Robolectric.buildActivity(ElevationProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ElevationProfileActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen's menu, its search box: P1, submit.
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        ((androidx.appcompat.widget.SearchView) menu.findItem(12).getActionView()).setQuery("P1", true);
        shadowOf(Looper.getMainLooper()).idle();
        // The camera target must equal P1's stored "0.5,0.7", read as latitude then longitude.
        assertEquals(0.5, activity.map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(0.7, activity.map.getCameraPosition().target.longitude, 1e-6);
    }

    @Test
    public void searchOptionsFindThePointByItsNote() {
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        points.insertCoordinateDefault("0.5,0.7", null, null, null, null, null, null, null, "P1", null);
        points.insertCoordinateDefault("1.5,1.7", null, null, null, null, null, null, null, "P2", null);
        // The note is written with direct SQL on coordinate_table, so only P2 carries the word
        // spring.
        points.getWritableDatabase().execSQL("UPDATE coordinate_table SET NOTE = 'spring' WHERE NAME = 'P2'");
        ElevationProfileActivity activity = Robolectric.buildActivity(ElevationProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ElevationProfileActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Menu, Search option: Point, then Search by note; the search box: spring, submit.
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // Menu item 15 opens the search options; index 0 in the first dialog and index 1 in the
        // second select point search by note.
        shadowOf(activity).clickMenuItem(15);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ((androidx.appcompat.widget.SearchView) menu.findItem(12).getActionView()).setQuery("spring", true);
        shadowOf(Looper.getMainLooper()).idle();
        // The camera lands on P2 at 1.5,1.7 and not on P1, which shows the query matched the note
        // rather than a name.
        assertEquals(1.5, activity.map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(1.7, activity.map.getCameraPosition().target.longitude, 1e-6);
    }

    @Test
    public void addressSearchUsesTheGeocodingServiceOnlyWhenPurchased() throws Exception {
        standin.WebServiceStandIn server = standin.WebServiceStandIn.start(new java.io.File("stubs/standin"));
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putString("web_service_base", server.baseUrl()).commit();
            ElevationProfileActivity activity = Robolectric.buildActivity(ElevationProfileActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ElevationProfileActivity.class)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Menu, Search coordinates, Address: the device finds no such place; unpaid, the service is not asked.
            searchAddress(activity, "Denpasar");
            assertEquals(activity.getString(R.string.address_failed), ShadowToast.getTextOfLatestToast());
            AppSettings3.geocodingPurchased = true;
            searchAddress(activity, "Denpasar");
            assertEquals(-8.65, activity.map.getCameraPosition().target.latitude, 1e-4);
            assertEquals(115.2167, activity.map.getCameraPosition().target.longitude, 1e-4);
        } finally {
            AppSettings3.geocodingPurchased = false;
            server.stop();
        }
    }

    /**
     * Menu item 10 opens the search dialog and spinner index 4 chooses address search; the looper
     * is idled so the selection takes effect before the address is typed and the positive button
     * pressed.
     */
    private static void searchAddress(ElevationProfileActivity activity, String address) throws Exception {
        shadowOf(activity).clickMenuItem(10);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.Spinner) dialog.findViewById(R.id.spinner_search_type_custom_dialog)).setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.EditText) dialog.findViewById(R.id.editText_address_custom_dialog)).setText(address);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Each of three rounds waits up to 30 s for an empty task on the activity's executor and
        // then idles the looper, so work that passes between the executor and the main thread can
        // finish.
        for (int i = 0; i < 3; i++) {
            activity.executor.submit(() -> { }).get(30, java.util.concurrent.TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void clusteringDialogSavesTheThreshold() {
        // The static threshold is saved here and restored in finally, so the 120 set in this test
        // does not carry into other tests.
        int threshold = AppSettings3.markerClusterThreshold;
        try {
            ElevationProfileActivity activity = Robolectric.buildActivity(ElevationProfileActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ElevationProfileActivity.class)).setup().get();
            // Menu, Point clustering: 120, OK.
            shadowOf(activity).clickMenuItem(14);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((android.widget.EditText) dialog.findViewById(R.id.editText_cluster_threshold)).setText("120");
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The preference key is read exactly as spelled, markerCLusterThresholdValue;
            // isFinishing shows that OK also closes the activity.
            assertEquals(120, activity.getSharedPreferences("myPref", Context.MODE_PRIVATE).getInt("markerCLusterThresholdValue", 0));
            assertTrue(activity.isFinishing());
        } finally {
            AppSettings3.markerClusterThreshold = threshold;
        }
    }

    /** The screen with the profile of a saved 3D line (100, 120 and 110 m, about 222 m long), as the first test makes it. */
    private static ElevationProfileActivity profileOfASavedLine() {
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0).insertRoute3dSimple("LINESTRING",
                "LINESTRING Z (0 10 100, 0.001 10 120, 0.002 10 110)", "222 m", null, "255,0,0,255", null, "Track", "3", "0", null);
        ElevationProfileActivity activity = Robolectric.buildActivity(ElevationProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ElevationProfileActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.map.performPolylineClick(activity.map.getPolylines().get(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void menuAndButtonsRunIncludingUnits() {
        // Converting metres to feet divides by 0.3048, so the 120 m maximum becomes 393.70 ft in
        // the summary.
        ElevationProfileActivity activity = profileOfASavedLine();
        // Menu, Units, ft: the profile's numbers are in feet.
        shadowOf(activity).clickMenuItem(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.summaryText.getText().toString(), activity.summaryText.getText().toString().contains("Max: 393.70 ft"));
        // Map type button, Satellite.
        activity.findViewById(R.id.elevation_profile_map_type).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Map type 2 is GoogleMap.MAP_TYPE_SATELLITE, the value that index 1 of the map type
        // dialog is expected to set.
        assertEquals(2, activity.map.getMapType());
        // Menu, Save route: the path is a saved route, and the map starts afresh.
        shadowOf(activity).clickMenuItem(5);
        // After menu item 5, the data_inserted toast, one row in the routes table and an empty
        // pointStack show the path was stored and then cleared.
        assertEquals(activity.getString(R.string.data_inserted), ShadowToast.getTextOfLatestToast());
        try (android.database.Cursor routes = activity.mainDatabase.queryRoutes()) {
            assertEquals(1, routes.getCount());
        }
        assertEquals(0, activity.pointStack.size());
    }

    @Test
    public void dxfHoldsTheProfile() throws Exception {
        ElevationProfileActivity activity = profileOfASavedLine();
        // Menu, Export to DXF, Export to DXF.
        shadowOf(activity).clickMenuItem(11);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The export asks for a document with request code 1001 and the suggested title
        // ElevationProfile.dxf; receiveResult answers with a Uri for a cache file made by
        // ContourActivityTest.document, so the DXF is written where the test can read it.
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, request.requestCode);
        assertEquals("ElevationProfile.dxf", request.intent.getStringExtra(Intent.EXTRA_TITLE));
        java.io.File file = new java.io.File(activity.getCacheDir(), "profile.dxf");
        shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_OK,
                new Intent().setData(ContourActivityTest.document(activity, file)));
        // One polyline: distance along the line (0 m to its length) against the elevations.
        String[] lines = new String(java.nio.file.Files.readAllBytes(file.toPath())).split("\n");
        java.util.List<Double> x = new java.util.ArrayList<>();
        java.util.List<Double> y = new java.util.ArrayList<>();
        // From the LWPOLYLINE line onward, each line "10" is followed by an x value and each "20"
        // by a y value, the DXF group codes for vertex coordinates.
        for (int i = java.util.Arrays.asList(lines).indexOf("LWPOLYLINE"); i + 1 < lines.length; i++) {
            if (lines[i].equals("10")) x.add(Double.parseDouble(lines[i + 1]));
            if (lines[i].equals("20")) y.add(Double.parseDouble(lines[i + 1]));
        }
        // The y values are the three elevations in order, so the profile plots elevation upward.
        assertEquals(java.util.Arrays.asList(100.0, 120.0, 110.0), y);
        assertEquals(0.0, x.get(0), 1e-9);
        // The vertices lie on one straight line with second coordinate 10, so the last x, the
        // distance along the path, equals the spherical length from the first vertex to the last.
        assertEquals(com.google.maps.android.SphericalUtil.computeLength(java.util.Arrays.asList(
                new com.google.android.gms.maps.model.LatLng(0, 10), new com.google.android.gms.maps.model.LatLng(0.002, 10))), x.get(2), 1e-6);
    }

    @Test
    public void directionRouteBecomesThePathWithItsProfile() throws Exception {
        standin.WebServiceStandIn server = standin.WebServiceStandIn.start(new java.io.File("stubs/standin"));
        // Direction routing is gated by this static flag, which is reset in finally.
        AppSettings3.directionPurchased = true;
        try {
            ContourActivityTest.online();
            RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit()
                    .putString("web_service_base", server.baseUrl()).commit();
            ElevationProfileActivity activity = Robolectric.buildActivity(ElevationProfileActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ElevationProfileActivity.class)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The two map clicks push the ends of the route at longitude -0.04 and 0.04.
            activity.map.performMapClick(new com.google.android.gms.maps.model.LatLng(0.0, -0.04));
            activity.map.performMapClick(new com.google.android.gms.maps.model.LatLng(0.0, 0.04));
            // Direction: the route between the two points (the stand-in's path through them) is the path.
            activity.findViewById(R.id.elevation_profile_direction).performClick();
            for (int i = 0; i < 400 && !activity.profileReady; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(activity.profileReady);
            assertEquals(0.04, activity.pointStack.lastElement().longitude, 1e-5);
            assertEquals(server.elevation(0.0, 0.0), activity.elevationView.profile.maxElevation, 0.5);
        } finally {
            AppSettings3.directionPurchased = false;
            server.stop();
        }
    }

    /** Menu, Select project: Create project makes Site B, then picking it makes it the active project. */
    @Test
    public void selectProjectMenuCreatesAndSelectsAProject() {
        ElevationProfileActivity activity = Robolectric.buildActivity(ElevationProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ElevationProfileActivity.class)).setup().get();
        try {
            // Menu item 16 opens the project dialog each time; the ProjectDialogs helpers fill it
            // in, first creating Site B and then selecting it.
            shadowOf(activity).clickMenuItem(16);
            ProjectDialogs.create("Site B", false);
            assertTrue(activity.pointDatabase.projectExists("Site B"));
            shadowOf(activity).clickMenuItem(16);
            ProjectDialogs.select("Site B");
            assertEquals("Site B", AppSettings3.activeProject);
            // The toast text is the current_active_project_is string followed directly by the
            // project name.
            assertEquals(activity.getString(R.string.current_active_project_is) + "Site B", ShadowToast.getTextOfLatestToast());
        } finally {
            // activeProject is static, so it is set back to no_project to make later tests use the
            // default project.
            AppSettings3.activeProject = "no_project";
        }
    }

    /** A saved point without a name: a tap on it opens its menu, whose first item adds it to the path. */
    @Test
    public void tapOnAPointWithoutANameOpensItsMenu() {
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1)
                .insertCoordinateDefault("0.5,0.7", null, null, null, "120 m", null, null, null, null, null);
        ElevationProfileActivity activity = Robolectric.buildActivity(ElevationProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ElevationProfileActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A marker click on a point without a name opens its menu; item 0 pushes the point, which
        // must then be on top of pointStack.
        activity.map.performMarkerClick(activity.map.getMarkers().get(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new LatLng(0.5, 0.7), activity.pointStack.peek());
    }
}
