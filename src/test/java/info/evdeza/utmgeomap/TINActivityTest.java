/*
 * Drives TINActivity under Robolectric as a user would. Points are inserted through
 * SurveyDatabaseHelper, the activity is built and the main looper idled, then buttons, menu items
 * and dialog list rows are clicked. The map, dialogs, toasts, preferences and written files are
 * then checked. Most tests share the four-point slope from insertSlope, whose height is latitude ×
 * 10000, so cut and fill, contours, profiles, grids and elevations have known values. Static
 * AppSettings3 flags keep their values beyond a test and are reset in finally blocks. Work sent to
 * backgroundExecutor is waited for through an empty task submitted after it, followed by another
 * idle.
 */
package info.evdeza.utmgeomap;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppSettings3;
import unnamed.SurveyDatabaseHelper;

/** A TIN of saved points, its cut and fill against a level plane, and its 3D view. */
@RunWith(RobolectricTestRunner.class)
public class TINActivityTest {

    @Test
    public void tinOfSavedPointsGivesCutAndFillAgainstAPlane() {
        // A square of about 111 m x 111 m rising evenly from 0 m (south) to 10 m (north).
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        // Each string is latitude,longitude and the fifth argument is the height. A and B lie on
        // latitude 0 at 0 m, and C and D lie on latitude 0.001 at 10 m.
        points.insertCoordinateDefault("0.000,10.000", null, null, null, "0", null, null, null, "A", null);
        points.insertCoordinateDefault("0.000,10.001", null, null, null, "0", null, null, null, "B", null);
        points.insertCoordinateDefault("0.001,10.001", null, null, null, "10", null, null, null, "C", null);
        points.insertCoordinateDefault("0.001,10.000", null, null, null, "10", null, null, null, "D", null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TINActivity.class);
        // setup() takes the activity through create, start and resume. Idling the main looper then
        // runs what those steps posted, so the overlays exist before they are counted.
        TINActivity activity = Robolectric.buildActivity(TINActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // two triangles drawn on the map, four point markers
        assertEquals(2, activity.googleMap.getPolygons().size());
        // One marker per inserted point.
        assertEquals(4, activity.googleMap.getMarkers().size());
        // The plan area is taken as the quadrilateral 0-1-2-3 of gridPoints split along its 0–2
        // diagonal. The expected volumes therefore scale with whatever unit triangleArea returns
        // instead of a fixed number.
        double area = TINActivity.triangleArea(activity.gridPoints.get(0), activity.gridPoints.get(1), activity.gridPoints.get(2))
                + TINActivity.triangleArea(activity.gridPoints.get(0), activity.gridPoints.get(2), activity.gridPoints.get(3));

        // the user asks for the volumes against the plane at 5 m
        activity.findViewById(R.id.tin_cut_fill_button).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = findEditText(ask);
        // The prefilled 5.00 is asserted before it is overwritten, so a change to the default
        // plane height is caught here.
        assertEquals("5.00", input.getText().toString());
        input.setText("5");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the volume computation post the report dialog read below.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog report = ShadowDialog.getLatestDialog();
        TextView message = report.findViewById(android.R.id.message);
        String text = message.getText().toString();
        // half the area lies 0 to 5 m above the plane, half 0 to 5 m below: 1.25 m mean depth each
        assertEquals(1.25 * area, number(text, "Cut: "), 0.01 * area);
        // Worked numbers: the half below the plane has depth running linearly from 5 m to 0 m, a
        // mean of 2.5 m, so fill = area/2 × 2.5 = 1.25 × area. The tolerance is 1% of the area.
        assertEquals(1.25 * area, number(text, "Fill: "), 0.01 * area);
        // The plane at 5 m sits half way up the 0–10 m slope, so cut and fill cancel.
        assertEquals(0.0, number(text, "Net: "), 0.01 * area);

        // TIN tools, 3D view: the 3D view opens with the TIN points
        activity.findViewById(R.id.tin_3d_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 6, 6);
        // Row 6 of the TIN tools list opens the 3D view. The shadow records the started Intent
        // instead of launching it, and the four points are found in the static pendingPoints
        // field.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DTM3DViewActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull(DTM3DViewActivity.pendingPoints);
        assertEquals(4, DTM3DViewActivity.pendingPoints.size());
    }

    /** The four corners of the square above, 0 m in the south and 10 m in the north. */
    static void insertSlope(SurveyDatabaseHelper points) {
        // Other tests rely on these exact values: a level surface at 5 m meets the slope at
        // latitude 0.0005, and any point inside has height latitude × 10000.
        points.insertCoordinateDefault("0.000,10.000", null, null, null, "0", null, null, null, "A", null);
        points.insertCoordinateDefault("0.000,10.001", null, null, null, "0", null, null, null, "B", null);
        points.insertCoordinateDefault("0.001,10.001", null, null, null, "10", null, null, null, "C", null);
        points.insertCoordinateDefault("0.001,10.000", null, null, null, "10", null, null, null, "D", null);
    }

    @Test
    public void cameraIdleShowsTheCentreInUtmAndItsTinElevation() {
        // The byte 1 matches the point database used by the first test.
        insertSlope(new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1));
        AppSettings3.showCoordinates = true;
        // Under coordinatesType 3 the centre is shown in UTM, with the zone and easting in
        // latitudeText and the northing in longitudeText, as asserted below.
        AppSettings3.coordinatesType = 3;
        AppSettings3.elevationMetric = true;
        try {
            TINActivity activity = Robolectric.buildActivity(TINActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TINActivity.class)).setup().get();
            // The target 0.0004 N, 10.0006 E lies inside the square, and moving the camera there
            // is what the idle below turns into the camera-idle update.
            activity.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(
                    new com.google.android.gms.maps.model.LatLng(0.0004, 10.0006)));
            // Longitude 10.0006 lies in UTM zone 32 (6° to 12° E) and the latitude is positive,
            // hence the 32N prefix.
            shadowOf(Looper.getMainLooper()).idle();
            // Zone and easting above, northing (about 44 m north of the equator) below; 4 m up the slope.
            assertTrue(activity.latitudeText.getText().toString(), activity.latitudeText.getText().toString().startsWith("32N "));
            // 0.0004° of latitude is about 44.2 m north of the equator. The "mN" suffix is
            // stripped before parsing, and 0.5 m is allowed.
            assertEquals(44.2, Double.parseDouble(activity.longitudeText.getText().toString().replace("mN", "")), 0.5);
            // Height at latitude 0.0004 is 0.0004 × 10000 = 4 m, printed with two decimals and "m"
            // because elevationMetric is on.
            assertEquals("Elevation: 4.00 m", activity.valueText.getText().toString());
        } finally {
            AppSettings3.showCoordinates = false;
        }
    }

    @Test
    public void tinContoursAtAnIntervalAreDrawn() {
        insertSlope(new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1));
        TINActivity activity = Robolectric.buildActivity(TINActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TINActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Contours, mode "interval" (a purchase), 5 m.
        activity.findViewById(R.id.tin_contour_button).performClick();
        // The contour dialog's spinner and label are found by walking the view tree, since they
        // are looked up here without ids.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        java.util.ArrayList<View> views = new java.util.ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        Spinner mode = (Spinner) views.stream().filter(v -> v instanceof Spinner).findFirst().get();
        // The label is the second child of the spinner's parent, the text that changes with the
        // mode.
        TextView label = (TextView) ((android.view.ViewGroup) mode.getParent()).getChildAt(1);
        EditText input = findEditText(dialog);
        // The purchase flag is set only around the selection and its idle, when the mode change is
        // handled, and is reset before the OK click.
        AppSettings3.contourPurchased = true;
        AppSettings3.elevationMetric = true;
        try {
            // Position 2 is the interval mode.
            mode.setSelection(2);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            AppSettings3.contourPurchased = false;
        }
        assertEquals(activity.getString(R.string.contour_interval) + " (meter)", label.getText().toString());
        // In interval mode with metric elevation the field is prefilled with 10.0, which is
        // replaced by 5 before OK.
        assertEquals("10.0", input.getText().toString());
        input.setText("5");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Lines at 5 m (half way up the slope) and 10 m (the north edge) are drawn.
        assertEquals(5.0, activity.fixedInterval, 0.0);
        // The keys must be exactly 5.0 then 10.0, so there is no 0 m line and the key set iterates
        // in ascending order here.
        assertEquals(java.util.Arrays.asList(5.0, 10.0), new java.util.ArrayList<>(activity.contourLines.keySet()));
        boolean halfWay = false;
        for (com.google.android.gms.maps.model.Polyline line : activity.googleMap.getPolylines()) {
            // A 5 m contour on this slope runs along latitude 5 / 10000 = 0.0005. A polyline whose
            // first two vertices both lie there within 1e-9° is the half-way line, and |= keeps
            // any match across all polylines.
            halfWay |= Math.abs(line.getPoints().get(0).latitude - 0.0005) < 1e-9 && Math.abs(line.getPoints().get(1).latitude - 0.0005) < 1e-9;
        }
        assertTrue(halfWay);
    }

    @Test
    public void selectProjectShowsItsPointsAndBuildsItsTin() {
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        // insertProject reports success as true.
        assertTrue(points.insertProject("Survey", "North field"));
        // Survey is the active project only while insertSlope runs, so the four points are counted
        // under it below. The switch to no_project makes the screen open with no triangles.
        AppSettings3.activeProject = "Survey";
        insertSlope(points);
        AppSettings3.activeProject = "no_project";
        try {
            TINActivity activity = Robolectric.buildActivity(TINActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TINActivity.class)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, activity.googleMap.getPolygons().size());

            // Menu, Select project, Survey: its description and its numbers of points and lines show.
            shadowOf(activity).clickMenuItem(1);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((Spinner) dialog.findViewById(R.id.spinner_project_select_project_dialog)).setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("North field", ((TextView) dialog.findViewById(R.id.editText_project_description_select_project)).getText().toString());
            // The counts are the four points from insertSlope and no saved lines.
            assertEquals("4", ((TextView) dialog.findViewById(R.id.textNumberOfPointsSelectProject)).getText().toString());
            assertEquals("0", ((TextView) dialog.findViewById(R.id.textNumberOfLinearSelectProject)).getText().toString());

            // OK: the TIN of Survey's points is drawn.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The toast text is the string resource joined directly to the project name, with no
            // separator added.
            assertEquals(activity.getString(R.string.current_active_project_is) + "Survey", ShadowToast.getTextOfLatestToast());
            // The choice is also persisted under currentActiveProjectValue.
            assertEquals("Survey", activity.preferences.getString("currentActiveProjectValue", null));
            // The two triangles show that the TIN was built from Survey's points once it became
            // active.
            assertEquals(2, activity.googleMap.getPolygons().size());
        } finally {
            AppSettings3.activeProject = "no_project";
        }
    }

    /**
     * Returns the first EditText in depth-first order under the window's decor view, for inputs
     * that have no id to look up. If there is none, it fails the test with an AssertionError.
     */
    static EditText findEditText(AlertDialog dialog) {
        android.view.View root = dialog.getWindow().getDecorView();
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        collect(root, found);
        for (android.view.View v : found) {
            if (v instanceof EditText) {
                return (EditText) v;
            }
        }
        throw new AssertionError("no input");
    }

    /**
     * Pre-order walk that adds each view before its children, in child index order. The list is
     * appended to, never cleared.
     */
    static void collect(android.view.View view, java.util.List<android.view.View> out) {
        out.add(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Finds the first occurrence of label followed by an optional minus and digits or dots, then
     * parses it: "Cut: 123.4 m³" gives 123.4. Pattern.quote makes characters such as ':' literal.
     * A missing label fails the assertion with the whole text in the message, and a match such as
     * "1.2.3" makes parseDouble throw.
     */
    static double number(String text, String label) {
        Matcher m = Pattern.compile(Pattern.quote(label) + "(-?[0-9.]+)").matcher(text);
        assertTrue(label + " in " + text, m.find());
        return Double.parseDouble(m.group(1));
    }

    /** Default line style of new lines (StrokeStyleListener): width and style go to myPref. */
    @Test
    public void lineStyleIsSavedForNewLines() {
        // Menu item 2 opens the default line style dialog.
        TINActivity activity = Robolectric.buildActivity(TINActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TINActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Menu, Default line style: width 6, dashed, OK.
        shadowOf(activity).clickMenuItem(2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.SeekBar) dialog.findViewById(R.id.simpleSeekBar_line_width_dialog)).setProgress(6);
        ((Spinner) dialog.findViewById(R.id.spinner_line_style_line_width_dialog)).setSelection(1);
        // Positive applies the seek bar and spinner values.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The width is stored as an int, while the style is stored as its spinner position in
        // string form: position 1 is saved as "1".
        assertEquals(6, activity.preferences.getInt("drawingLineWidthValue", 0));
        assertEquals("1", activity.preferences.getString("drawingLineStyleValue", null));
    }

    /** Answers the file picker the screen opened (request code and name checked) with a file in the cache. */
    private static java.io.File answerPicker(TINActivity activity, int requestCode, String name) throws Exception {
        // Idling first makes sure the picker Intent posted by the click has been started before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The request code tells the screen's pickers apart.
        assertEquals(requestCode, request.requestCode);
        // EXTRA_TITLE carries the suggested file name; it is empty for the points export.
        assertEquals(name, request.intent.getStringExtra(Intent.EXTRA_TITLE));
        // The file is named after the request code, so two pickers in one test do not overwrite
        // each other.
        java.io.File file = new java.io.File(activity.getCacheDir(), requestCode + ".txt");
        // The result carries the Uri that ContourActivityTest.document builds for the cache file.
        shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_OK,
                new Intent().setData(ContourActivityTest.document(activity, file)));
        // The export is waited for by submitting an empty task behind it and blocking up to 30 s
        // on its Future. A timeout throws and fails the test.
        java.util.concurrent.Future<?> done = activity.backgroundExecutor.submit(() -> { });
        done.get(30, java.util.concurrent.TimeUnit.SECONDS);
        // Idles again so any main-thread follow-up, such as a toast, runs before the file is read.
        shadowOf(Looper.getMainLooper()).idle();
        return file;
    }

    @Test
    public void savedLineMenuGivesItsProfileOverTheTinAndItsDxf() throws Exception {
        insertSlope(new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1));
        // A saved line from the south edge (0 m) to the north edge (10 m) of the slope.
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0).insertRoute3dSimple("LINESTRING",
                "LINESTRING (0 10.0005, 0.001 10.0005)", "111 m", null, "255,0,0,255", null, "Section", "3", "0", null);
        // The saved line runs from latitude 0 to 0.001 at longitude 10.0005, crossing the slope
        // from its 0 m edge to its 10 m edge.
        TINActivity activity = Robolectric.buildActivity(TINActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TINActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The line's menu, Elevation profile.
        activity.googleMap.performPolylineClick(activity.linearOverlay.getPolylines().iterator().next());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        // Row 3 of the line menu shows the profile. Its first sample is at the 0 m end and its
        // last at the 10 m end, within 1 cm.
        assertEquals(View.VISIBLE, activity.profileContainer.getVisibility());
        assertEquals(0.0, activity.profileElevations[0], 0.01);
        assertEquals(10.0, activity.profileElevations[activity.profileElevations.length - 1], 0.01);

        // The profile's menu, Export to DXF: one polyline from 0 m to 10 m.
        activity.elevationProfileView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Row 0 of the profile menu exports DXF under request code 91 with the suggested name
        // ElevationProfile.dxf.
        String dxf = new String(java.nio.file.Files.readAllBytes(answerPicker(activity, 91, "ElevationProfile.dxf").toPath()));
        java.util.List<String> lines = java.util.Arrays.asList(dxf.split("\n"));
        // Only the text from the first LWPOLYLINE onwards is searched, so group code 20 entries
        // earlier in the file are not matched.
        lines = lines.subList(lines.indexOf("LWPOLYLINE"), lines.size());
        // In DXF the value after group code 20 is a Y coordinate, which here carries the
        // elevation: 0 m at the first vertex and 10 m at the last.
        assertEquals(0.0, Double.parseDouble(lines.get(lines.indexOf("20") + 1)), 0.01);
        assertEquals(10.0, Double.parseDouble(lines.get(lines.lastIndexOf("20") + 1)), 0.01);
    }

    @Test
    public void pointsAndGridFilesAreWritten() throws Exception {
        insertSlope(new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1));
        TINActivity activity = Robolectric.buildActivity(TINActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TINActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Menu, Save, the points as a text file, OK: one line a point.
        shadowOf(activity).clickMenuItem(4);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Menu item 4, row 2 and OK start the points export under request code 6 with an empty
        // suggested name.
        java.util.List<String> points = java.nio.file.Files.readAllLines(answerPicker(activity, 6, "").toPath());
        // One row per point as latitude,longitude,elevation in doubles, in insertion order.
        assertEquals(java.util.Arrays.asList("0.0,10.0,0.0", "0.0,10.001,0.0", "0.001,10.001,10.0", "0.001,10.0,10.0"), points);

        // TIN tools, Grid from TIN, 3 x 3, saved to a file: an ASCII grid, north row first.
        activity.findViewById(R.id.tin_3d_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // Row 2 of the TIN tools list opens the grid from TIN dialog.
        AlertDialog grid = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) grid.findViewById(R.id.editTextNx_grid_from_tin_dialog)).setText("3");
        ((EditText) grid.findViewById(R.id.editTextNy_grid_from_tin_dialog)).setText("3");
        ((android.widget.CheckBox) grid.findViewById(R.id.checkBox_save_grid_to_gridFile)).setChecked(true);
        grid.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The grid goes out under request code 94 as grid_from_tin.txt.
        java.util.List<String> asc = java.nio.file.Files.readAllLines(answerPicker(activity, 94, "grid_from_tin.txt").toPath());
        assertEquals("ncols 3", asc.get(0));
        assertEquals("nrows 3", asc.get(1));
        // A 3 × 3 grid over the 0–10 m slope samples 0, 5 and 10 m. The last three lines are the
        // rows from north to south, so 10 comes first and 0 last.
        assertEquals(java.util.Arrays.asList("10.0 10.0 10.0", "5.0 5.0 5.0", "0.0 0.0 0.0"), asc.subList(asc.size() - 3, asc.size()));
        // The finish toast confirms that the whole write completed.
        assertEquals(activity.getString(R.string.finish), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void randomPointsGoToACsvFileAndTheTin() throws Exception {
        insertSlope(new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1));
        TINActivity activity = Robolectric.buildActivity(TINActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TINActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // TIN tools, Random points, 20, saved to CSV.
        activity.findViewById(R.id.tin_3d_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        // Row 3 of the TIN tools list opens the random points dialog.
        AlertDialog random = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) random.findViewById(R.id.editTextNumberOfPoints)).setText("20");
        ((android.widget.CheckBox) random.findViewById(R.id.checkBox_save_random_points_to_csv)).setChecked(true);
        random.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The CSV goes out under request code 93 as random_points.csv.
        java.util.List<String> csv = java.nio.file.Files.readAllLines(answerPicker(activity, 93, "random_points.csv").toPath());
        // 20 points plus one header row give 21 lines.
        assertEquals(21, csv.size());
        // Column 1 is read as latitude and column 7 as elevation. For example, a point at latitude
        // 0.00042 must have height 4.2 m, within 0.01.
        for (String row : csv.subList(1, 21)) {
            String[] f = row.split(",");
            // on the slope: 10 m a thousandth of a degree northwards
            assertEquals(Double.parseDouble(f[1]) * 10000.0, Double.parseDouble(f[7]), 0.01);
        }
        // 4 surveyed points + 20 random points = 24, so the random points were added to the TIN's
        // points.
        assertEquals(24, activity.gridPoints.size());
    }

    /** TIN tools, Cut and fill, with no saved points: the user is told to make the surface first. */
    @Test
    public void cutAndFillWithoutPointsAsksForTheSurface() {
        TINActivity activity = Robolectric.buildActivity(TINActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TINActivity.class)).setup().get();
        activity.findViewById(R.id.tin_3d_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 4, 4);
        // Row 4 is Cut and fill. With no points stored, only the toast is expected.
        assertEquals(activity.getString(R.string.you_have_to_generate_surface), ShadowToast.getTextOfLatestToast());
    }

    /** A section line being placed: panning twice leaves one preview on the map, not one per pan. */
    @Test
    public void sectionPreviewIsReplacedWhenTheMapIsPanned() {
        insertSlope(new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1));
        TINActivity activity = Robolectric.buildActivity(TINActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TINActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 5 of the TIN tools list starts placing a section; positive confirms the prompt.
        activity.findViewById(R.id.tin_3d_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 5, 5);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activity.moveCamera(0.0002, 10.0002);
        shadowOf(Looper.getMainLooper()).idle();
        // The add button fixes the first end of the section at the camera target set just before.
        activity.addButton.performClick();
        activity.moveCamera(0.0004, 10.0006);
        shadowOf(Looper.getMainLooper()).idle();
        // The count after the first pan is the baseline. A second pan must replace the preview
        // line, not add another.
        int shown = activity.googleMap.getPolylines().size();
        activity.moveCamera(0.0008, 10.0004);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, activity.googleMap.getPolylines().size());
    }

    /** Menu, Select project, Create project: Site B, made active. */
    @Test
    public void selectProjectDialogCreatesAnActiveProject() {
        TINActivity activity = Robolectric.buildActivity(TINActivity.class, new Intent(RuntimeEnvironment.getApplication(), TINActivity.class)).setup().get();
        try {
            shadowOf(activity).clickMenuItem(1);
            // ProjectDialogs.create clicks Create project, types the name, ticks active and
            // presses OK.
            ProjectDialogs.create("Site B", true);
            assertTrue(activity.pointDatabase.projectExists("Site B"));
            // The new project becomes active in both the static setting and the stored preference.
            assertEquals("Site B", AppSettings3.activeProject);
            assertEquals("Site B", activity.preferences.getString("currentActiveProjectValue", null));
        } finally {
            // Resets the static setting so later tests start with no project.
            AppSettings3.activeProject = "no_project";
        }
    }

    /**
     * Builds a TINActivity from a plain Intent and idles once, as the earlier tests do inline.
     */
    private static TINActivity screen() {
        TINActivity activity = Robolectric.buildActivity(TINActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TINActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Casts the newest dialog to the AppCompat AlertDialog, so it is only used where that type is
     * shown; the billing dialog is read through the platform type instead.
     */
    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void savedLineWidthIsUpdated() {
        SurveyDatabaseHelper lines = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        // A single saved line with width "3", which the menu below changes.
        lines.insertRoute3dSimple("LINESTRING", "LINESTRING (0 10, 0.001 10)", "111 m", null, "255,0,0,255", null, "Section", "3", "0", null);
        TINActivity activity = screen();
        // The line's menu, Line width, 8, OK.
        activity.googleMap.performPolylineClick(activity.linearOverlay.getPolylines().iterator().next());
        // Row 2 of the line menu opens the width list.
        latest().getListView().performItemClick(null, 2, 2);
        // Row 8 of the width list is chosen, and width 8 is expected.
        latest().getListView().performItemClick(null, 8, 8);
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The test reads the stored width from column index 8 of the first row. Try-with-resources
        // closes the cursor.
        try (android.database.Cursor line = lines.queryRoute3dFeatures()) {
            line.moveToFirst();
            assertEquals("8", line.getString(8));
        }
    }

    @Test
    public void shownCoordinatesAreSharedAndCopied() {
        TINActivity activity = screen();
        // The map click sets the coordinates the text views show.
        activity.googleMap.performMapClick(new com.google.android.gms.maps.model.LatLng(0.5, 0.7));
        // The coordinates, Share; again, Copy.
        activity.latitudeText.performClick();
        // Positive is Share, which starts a chooser.
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the send Intent in EXTRA_INTENT, and its text is "latitude,longitude".
        assertEquals("0.5,0.7", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        activity.latitudeText.performClick();
        // Neutral is Copy, which puts the same text on the clipboard.
        latest().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("0.5,0.7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void layersHideThePointsAndTheSavedLines() {
        insertSlope(new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1));
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0).insertRoute3dSimple("LINESTRING",
                "LINESTRING (0 10.0005, 0.001 10.0005)", "111 m", null, "255,0,0,255", null, "Section", "3", "0", null);
        TINActivity activity = screen();
        // One marker per slope point before the layers change.
        assertEquals(4, activity.googleMap.getMarkers().size());
        // Menu, Layers: points and lines and polygons off, OK.
        shadowOf(activity).clickMenuItem(6);
        ((android.widget.CheckBox) latest().findViewById(R.id.checkBox_point)).setChecked(false);
        ((android.widget.CheckBox) latest().findViewById(R.id.checkBox_measure)).setChecked(false);
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the point box removes every marker, and clearing the measure box removes the
        // saved line's polyline.
        assertTrue(activity.googleMap.getMarkers().isEmpty());
        assertTrue(activity.googleMap.getPolylines().isEmpty());
        // The two TIN triangles stay drawn after both boxes are cleared.
        assertEquals(2, activity.googleMap.getPolygons().size());
    }

    @Test
    public void paidContourModeOffersThePurchaseAndThePremiumList() {
        insertSlope(new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1));
        TINActivity activity = screen();
        // Contours, mode "interval" unpaid: Buy opens the contour purchase; again, Select premium the list.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL}) {
            activity.findViewById(R.id.tin_contour_button).performClick();
            java.util.ArrayList<View> views = new java.util.ArrayList<>();
            collect(latest().getWindow().getDecorView(), views);
            ((Spinner) views.stream().filter(v -> v instanceof Spinner).findFirst().get()).setSelection(2);
            shadowOf(Looper.getMainLooper()).idle();
            latest().getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The billing dialog is a platform AlertDialog, not the AppCompat type that latest()
            // casts to.
            android.app.AlertDialog billing = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(button == DialogInterface.BUTTON_POSITIVE ? R.string.buy_contour_generator : R.string.select_premium),
                    shadowOf(billing).getTitle().toString());
        }
    }

    @Test
    public void searchByNoteZoomsToThePoint() {
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        insertSlope(points);
        // Raw SQL gives point C a note, since insertSlope passes no notes.
        points.getWritableDatabase().execSQL("UPDATE coordinate_table SET NOTE = 'benchmark' WHERE NAME = 'C'");
        TINActivity activity = screen();
        // Menu, Search: Points, Search by note; Menu, Search, Search: benchmark.
        shadowOf(activity).clickMenuItem(5);
        // Row 0 chooses Points, and row 1 of the next list chooses Search by note.
        latest().getListView().performItemClick(null, 0, 0);
        latest().getListView().performItemClick(null, 1, 1);
        shadowOf(activity).clickMenuItem(5);
        // Reopening Search and pressing positive opens the search input.
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        findEditText(latest()).setText("benchmark");
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // C lies at 0.001, 10.001, so the camera centres exactly there.
        assertEquals(0.001, activity.googleMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(10.001, activity.googleMap.getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void addressSearchUsesTheGeocodingServiceOnlyWhenPurchased() throws Exception {
        // A local web service is started from a directory of response files; it is stopped in
        // finally.
        standin.WebServiceStandIn server = standin.WebServiceStandIn.start(new java.io.File("stubs/standin"));
        try {
            // commit() writes the base URL synchronously before the screen is built, so the screen
            // can find web_service_base in myPref when it runs the search.
            RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putString("web_service_base", server.baseUrl()).commit();
            TINActivity activity = screen();
            // Menu, Search: Coordinates.
            shadowOf(activity).clickMenuItem(5);
            // Row 2 chooses Coordinates, the search mode that searchAddress uses.
            latest().getListView().performItemClick(null, 2, 2);
            searchAddress(activity, "Denpasar");
            // Without the purchase flag the search ends in the address_failed toast.
            assertEquals(activity.getString(R.string.address_failed), ShadowToast.getTextOfLatestToast());
            AppSettings3.geocodingPurchased = true;
            searchAddress(activity, "Denpasar");
            // After purchase the camera moves to the coordinates the service returns for the
            // address, within 1e-4°.
            assertEquals(-8.65, activity.googleMap.getCameraPosition().target.latitude, 1e-4);
            assertEquals(115.2167, activity.googleMap.getCameraPosition().target.longitude, 1e-4);
        } finally {
            // Resets the flag and stops the server even when an assertion fails.
            AppSettings3.geocodingPurchased = false;
            server.stop();
        }
    }

    /** Menu, Search, Search: the coordinate dialog, Address, the text, OK. */
    private static void searchAddress(TINActivity activity, String address) throws Exception {
        shadowOf(activity).clickMenuItem(5);
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = latest();
        ((Spinner) dialog.findViewById(R.id.spinner_search_type_custom_dialog)).setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(R.id.editText_address_custom_dialog)).setText(address);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Three rounds of waiting on the executor and idling let work that passes between the
        // background thread and the main thread several times finish. Each wait is capped at 30 s.
        for (int i = 0; i < 3; i++) {
            activity.backgroundExecutor.submit(() -> { }).get(30, java.util.concurrent.TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void gridComparisonSurfaceIsReadInItsCoordinateSystem() throws Exception {
        insertSlope(new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1));
        TINActivity activity = screen();
        // A level grid at 5 m in UTM 32N (metres) over the slope.
        java.io.File grid = new java.io.File(activity.getCacheDir(), "surface.asc");
        // ASCII grid header: 10 × 10 cells of 100 m from easting 611000 and northing -500, so the
        // grid covers eastings 611000–612000 and northings -500 to 500.
        StringBuilder text = new StringBuilder("ncols 10\nnrows 10\nxllcorner 611000\nyllcorner -500\ncellsize 100\n");
        for (int r = 0; r < 10; r++) {
            text.append("5 5 5 5 5 5 5 5 5 5\n");
        }
        java.nio.file.Files.write(grid.toPath(), text.toString().getBytes());
        // TIN tools, Cut and fill, against a surface, Open: the grid; its coordinate system 32632, OK; OK.
        activity.findViewById(R.id.tin_3d_button).performClick();
        latest().getListView().performItemClick(null, 4, 4);
        AlertDialog cutFill = latest();
        // Clicking the box, as a user would, selects the surface option before Open is pressed.
        cutFill.findViewById(R.id.checkBox_use_tin_surface).performClick();
        cutFill.findViewById(R.id.button_open_txt).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 95 is the grid file picker; it is answered with a plain file Uri.
        assertEquals(95, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(grid)));
        // EPSG 32632 is WGS 84 / UTM zone 32N, the system the grid's metres are in.
        findEditText(latest()).setText("32632");
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The label names the file and its EPSG code once the code is confirmed.
        assertTrue(activity.comparisonText.getText().toString().endsWith("surface.asc (EPSG:32632)"));
        cutFill.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The volume work runs on backgroundExecutor, so an empty task is waited on for up to 60 s
        // before idling for the report.
        activity.backgroundExecutor.submit(() -> { }).get(60, java.util.concurrent.TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // As against the plane at 5 m: half the area 1.25 m mean depth above, half below.
        String report = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        double area = TINActivity.triangleArea(activity.gridPoints.get(0), activity.gridPoints.get(1), activity.gridPoints.get(2))
                + TINActivity.triangleArea(activity.gridPoints.get(0), activity.gridPoints.get(2), activity.gridPoints.get(3));
        // A level 5 m grid gives the same volumes as the 5 m plane, 1.25 × area each, checked here
        // with a looser 5% tolerance.
        assertEquals(1.25 * area, number(report, "Cut: "), 0.05 * area);
        assertEquals(1.25 * area, number(report, "Fill: "), 0.05 * area);
    }
}
