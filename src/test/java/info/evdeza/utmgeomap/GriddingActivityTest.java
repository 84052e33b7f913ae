/*
 * Drives the gridding screen the way a user does: points or contours are written to the survey
 * databases first, then the activity is built and its map, Start button, settings dialog, Export
 * menu and project button are used. Gridding runs on the activity's backgroundExecutor, so each
 * test waits for it, by shutdown and awaitTermination or by waiting on an empty task, and then
 * idles the main looper so results posted back reach the fields and the map. AppSettings3 fields
 * are static and shared between tests; the tests that change purchase, project or coordinate
 * settings restore them in finally blocks. The views helper finds dialog widgets by type in layout
 * order, so the indexes used here follow that order.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AppSettings3;
import unnamed.SurveyDatabaseHelper;

/** A grid from saved points interpolates the expected elevations. */
@RunWith(RobolectricTestRunner.class)
public class GriddingActivityTest {

    @Test
    public void gridFromPointsInterpolates() throws Exception {
        // Points go through the helper opened with 1 and are read back as coordinates; contours go
        // through the helper opened with 0.
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        // Four corners of a plane z = 100 + 1000 * lat + 2000 * lng.
        points.insertCoordinateDefault("0.0,0.0", null, null, null, "100 m", null, null, null, "P1", null);
        // Coordinates are "latitude,longitude": on the plane, 0.01 degrees north adds 1000 × 0.01
        // = 10 m and 0.01 degrees east adds 2000 × 0.01 = 20 m, giving 110, 120 and 130.
        points.insertCoordinateDefault("0.01,0.0", null, null, null, "110 m", null, null, null, "P2", null);
        points.insertCoordinateDefault("0.0,0.01", null, null, null, "120 m", null, null, null, "P3", null);
        points.insertCoordinateDefault("0.01,0.01", null, null, null, "130 m", null, null, null, "P4", null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GriddingActivity.class);
        // With source "point" the screen loads the saved points; the idle lets the map callbacks
        // add one marker per point.
        intent.putExtra("source", "point");
        GriddingActivity activity = Robolectric.buildActivity(GriddingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, activity.googleMap.getMarkers().size());

        // Start, a node every 550 m over the points (about 1.1 km a side): 3 x 3 nodes.
        activity.findViewById(R.id.gridding_start_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first EditText of the settings dialog is the node spacing: 0.01 degrees is about 1.1
        // km, so 550 m gives two intervals and three nodes a side.
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        views(settings, EditText.class).get(0).setText("550");
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // shutdown stops new tasks and awaitTermination waits for the queued grid job; the
        // following idle applies what it posted to the UI thread.
        activity.backgroundExecutor.shutdown();
        assertTrue(activity.backgroundExecutor.awaitTermination(30, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, activity.gridRows);
        assertEquals(3, activity.gridColumns);
        // The grid is flat, index i × columns + j: grid[2] is row 0, column 2 (east, 120); grid[6]
        // is row 2, column 0 (north, 110); grid[4] is the centre, 100 + 5 + 10 = 115.
        double[] grid = activity.elevationGrid;
        assertNotNull(grid);
        assertEquals(9, grid.length);
        // Row i steps north, column j east: the corners are the points, the centre their mean.
        assertEquals(100.0, grid[0], 1e-6);
        assertEquals(120.0, grid[2], 1e-6);
        assertEquals(110.0, grid[6], 1e-6);
        assertEquals(130.0, grid[8], 1e-6);
        assertEquals(115.0, grid[4], 1e-6);
        assertEquals(1, activity.googleMap.getPolygons().size());
    }

    /** Elevations saved as bare numbers, with no unit, are gridded as metres. */
    @Test
    public void elevationsWithoutAUnitAreGridded() throws Exception {
        // Same four corners as above but with no unit after the numbers, so only the parsing of
        // the elevation text differs.
        GriddingActivity activity = cornerPointsGrid("100", "110", "120", "130");
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        views(settings, EditText.class).get(0).setText("550");
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.backgroundExecutor.shutdown();
        assertTrue(activity.backgroundExecutor.awaitTermination(30, TimeUnit.SECONDS));
        assertNotNull(activity.elevationGrid);
        // Node 8 is the north-east corner; 130 there shows the bare "130" was read as 130 metres.
        assertEquals(130.0, activity.elevationGrid[8], 1e-6);
    }

    @Test
    public void pointTapOpensItsMenuWithItsElevation() {
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1)
                .insertCoordinateDefault("0.0,0.0", null, null, null, "100 m", null, null, null, "P1", null);
        GriddingActivity activity = Robolectric.buildActivity(GriddingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GriddingActivity.class).putExtra("source", "point")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The point's menu, Show details.
        activity.googleMap.performMarkerClick(activity.googleMap.getMarkers().get(0));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The stored elevation text is shown as saved, unit included.
        assertEquals("Elevation: 100 m", message());
    }

    @Test
    public void contourTapShowsItsLevel() {
        // The level is stored as the text "150" with no unit, and the message shows it unchanged.
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0).insertContour("LINESTRING (0 0, 0 0.02)", "150", null, "255,0,0", "3");
        GriddingActivity activity = Robolectric.buildActivity(GriddingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GriddingActivity.class).putExtra("source", "point")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The contour is drawn as a polyline kept in contourLayerAlt, so clicking it there stands
        // for a tap on the map.
        activity.googleMap.performPolylineClick(activity.contourLayerAlt.get(0));
        assertEquals("Elevation: 150", message());
    }

    private static String message() {
        // The idle lets the dialog the click queued be shown, so it is the latest dialog when
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Walks the whole dialog view tree and keeps the views of the given type in traversal order;
     * callers rely on that order, e.g. EditText 0 is the spacing, EditText 1 the count or
     * interval, Spinner 2 the level mode.
     */
    static <T extends View> List<T> views(AlertDialog dialog, Class<T> type) {
        List<View> all = new ArrayList<>();
        TINActivityTest.collect(dialog.getWindow().getDecorView(), all);
        List<T> found = new ArrayList<>();
        for (View v : all) {
            if (type.isInstance(v)) found.add(type.cast(v));
        }
        return found;
    }

    @Test
    public void levelModeSpinnerKeepsTheIntervalBehindThePurchase() throws Exception {
        GriddingActivity activity = cornerPointsGrid("100 m", "110 m", "120 m", "130 m");
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        // Spinner position 2 is the interval mode, position 0 a number of contours.
        Spinner levels = views(settings, Spinner.class).get(2);
        // Unpaid: the interval mode shows the purchase dialog and the spinner goes back to a number of contours.
        AppSettings3.contourPurchased = false;
        // With the purchase flag off, choosing the interval mode must show the purchase dialog,
        // put the spinner back to 0 and leave levelMode at "levelModeAuto".
        levels.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog purchase = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.buy_contour_generator_caption_new_dialog),
                ((TextView) purchase.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, levels.getSelectedItemPosition());
        assertEquals("levelModeAuto", activity.levelMode);
        // Dismissed so the purchase dialog does not stay over the settings dialog, which the test
        // still holds by reference.
        purchase.dismiss();

        // Paid (set by the test): contours every 10 m through a grid of the points.
        AppSettings3.contourPurchased = true;
        // The flag is reset in finally so a failure in the idle cannot leave the purchase set for
        // other tests.
        try {
            levels.setSelection(2);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            AppSettings3.contourPurchased = false;
        }
        assertEquals("levelInterval", activity.levelMode);
        views(settings, EditText.class).get(0).setText("550");
        views(settings, EditText.class).get(1).setText("10");
        // With a 10 m interval over a 100 to 130 m grid, levels 110 and 120 must be among the
        // saved contours.
        java.util.Set<String> saved = exportedContourLevels(activity, settings);
        assertTrue(saved.toString(), saved.contains("110.00 m") && saved.contains("120.00 m"));
    }

    /** Points at the corners of 0.01 degrees with these elevations; the screen opened on them, Start pressed. */
    private static GriddingActivity cornerPointsGrid(String z1, String z2, String z3, String z4) {
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        points.insertCoordinateDefault("0.0,0.0", null, null, null, z1, null, null, null, "P1", null);
        points.insertCoordinateDefault("0.01,0.0", null, null, null, z2, null, null, null, "P2", null);
        points.insertCoordinateDefault("0.0,0.01", null, null, null, z3, null, null, null, "P3", null);
        points.insertCoordinateDefault("0.01,0.01", null, null, null, z4, null, null, null, "P4", null);
        // Set so the elevations are handled as metric, matching the "m" labels the callers assert.
        AppSettings3.elevationMetric = true;
        GriddingActivity activity = Robolectric.buildActivity(GriddingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GriddingActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Start opens the grid settings dialog, which callers then take as the latest dialog.
        activity.findViewById(R.id.gridding_start_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** OK on the grid settings, then Export, Contour, Yes (the old contours go first): the saved contours' levels. */
    private static java.util.Set<String> exportedContourLevels(GriddingActivity activity, AlertDialog settings) throws Exception {
        // OK starts the gridding job on the background executor.
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waiting on an empty task, instead of shutting down, keeps the executor open for the
        // export that follows.
        activity.backgroundExecutor.submit(() -> { }).get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // Export opens a list; item 3 is Contour, and the confirmation's positive button runs the
        // save.
        activity.findViewById(R.id.gridding_export_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A TreeSet sorts the level labels and drops duplicates, so the caller can compare one
        // fixed string.
        java.util.Set<String> saved = new java.util.TreeSet<>();
        // Column 3 of each contour save holds its level label.
        try (android.database.Cursor c = new SurveyDatabaseHelper(activity, (byte) 0).queryContourSavesByProject()) {
            while (c.moveToNext()) saved.add(c.getString(3));
        }
        return saved;
    }

    /** Number of contours 4 on a 100-150 m grid: Export, Contour saves 4 levels, 10 m apart between the ends. */
    @Test
    public void automaticCountGivesThatManyLevels() throws Exception {
        // From 100 to 150 m with 4 contours, the step is (150 − 100) / (4 + 1) = 10 m, so the
        // levels are 110, 120, 130 and 140, both ends left out.
        GriddingActivity activity = cornerPointsGrid("100 m", "120 m", "130 m", "150 m");
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("levelModeAuto", activity.levelMode);
        views(settings, EditText.class).get(0).setText("550");
        views(settings, EditText.class).get(1).setText("4");
        assertEquals("[110.00 m, 120.00 m, 130.00 m, 140.00 m]", exportedContourLevels(activity, settings).toString());
    }

    /** Select project (its button): Create project makes Site B, then picking it makes it the active project. */
    @Test
    public void projectButtonCreatesAndSelectsAProject() {
        GriddingActivity activity = Robolectric.buildActivity(GriddingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GriddingActivity.class)).setup().get();
        // activeProject is static, so the finally puts it back to "no_project" for the other
        // tests.
        try {
            activity.findViewById(R.id.gridding_project_button).performClick();
            ProjectDialogs.create("Site B", false);
            assertTrue(activity.projectDatabase.projectExists("Site B"));
            activity.findViewById(R.id.gridding_project_button).performClick();
            ProjectDialogs.select("Site B");
            assertEquals("Site B", AppSettings3.activeProject);
            // The choice must also be stored in the "myPref" preferences under
            // currentActiveProjectValue.
            assertEquals("Site B", activity.getSharedPreferences("myPref", Context.MODE_PRIVATE).getString("currentActiveProjectValue", null));
        } finally {
            AppSettings3.activeProject = "no_project";
        }
    }

    /** The map centre, once the camera stops, in the coordinate format of the settings (DMS here). */
    @Test
    public void cameraIdleShowsTheCentreInTheFormatOfTheSettings() {
        AppSettings3.showCoordinates = true;
        // coordinatesType 1 is the DMS format; the finally restores the settings these tests
        // otherwise expect.
        AppSettings3.coordinatesType = 1;
        try {
            GriddingActivity activity = Robolectric.buildActivity(GriddingActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), GriddingActivity.class)).setup().get();
            activity.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(
                    new com.google.android.gms.maps.model.LatLng(-8.65, 115.2)));
            // The idle lets the camera idle callback run and write the centre.
            shadowOf(Looper.getMainLooper()).idle();
            // -8.65 becomes 8° and 0.65 × 60 = 39', south for a negative latitude; 115.2 gives 0.2
            // × 60 = 12', east.
            assertEquals("8\u00b039'00.00\"S", activity.latitudeText.getText().toString());
            assertEquals("115\u00b012'00.00\"E", activity.longitudeText.getText().toString());
        } finally {
            AppSettings3.showCoordinates = false;
            AppSettings3.coordinatesType = 3;
        }
    }
}
