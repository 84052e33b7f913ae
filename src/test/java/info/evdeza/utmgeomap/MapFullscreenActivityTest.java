/*
 * Robolectric tests that drive the marker map screen end to end. Each test seeds rows through
 * SurveyDatabaseHelper: a helper built with flag 1 holds the points, and one built with flag 0
 * holds lines, polygons and contours. It then builds the activity and idles the main looper. After
 * that it acts as a user would. It taps markers, polygons, polylines and buttons, picks list items
 * by position with chooseItem, confirms with ok, and answers file pickers with shadow results. It
 * waits on the screen's background executor through finishBackground. Several tests change static
 * AppSettings3 fields, which all tests share; the ones that put them back do so in finally blocks.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.content.Context;
import org.robolectric.shadows.ShadowToast;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SearchView;
import java.util.concurrent.TimeUnit;
import unnamed.AppSettings3;
import unnamed.CoordinateFormatter;
import unnamed.SurveyDatabaseHelper;

/** The marker map: its points, marker and object menus, command box, tools, search, imports and exports. */
@RunWith(RobolectricTestRunner.class)
public class MapFullscreenActivityTest {

    /**
     * Two named points go into the point table before the screen is built, so the screen draws
     * them as markers when it opens. Deleting one must then remove both the marker and the table
     * row.
     */
    @Test
    public void showsSavedPointsAndDeletesOne() {
        // The field is static and shared by every test. Setting 100 keeps two points far below the
        // clustering threshold, so each is drawn as its own marker. It also undoes a lower value
        // that another test may have left.
        AppSettings3.markerClusterThreshold = 100;
        // The first argument is the "latitude,longitude" text and the ninth is the name. The test
        // reads the name back as the marker's snippet and the latitude from the marker position.
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        points.insertCoordinateDefault("-6.2,106.8", null, null, null, null, null, null, null, "PT_1", null);
        points.insertCoordinateDefault("-6.3,106.9", null, null, null, null, null, null, null, "PT_2", null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapFullscreenActivity.class);
        // setup() runs the activity through create, start and resume. Idling the main looper then
        // runs the work the screen posted during setup, so the markers exist before they are
        // counted.
        MapFullscreenActivity activity = Robolectric.buildActivity(MapFullscreenActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, activity.googleMap.getMarkers().size());
        Marker second = marker(activity, "PT_2");
        // The latitude -6.3 comes from the text "-6.3,106.9", so it is compared with a tiny
        // tolerance.
        assertEquals(-6.3, second.getPosition().latitude, 1e-9);

        // Marker menu, Delete, then Yes
        activity.googleMap.performMarkerClick(second);
        // Item 12 of the marker menu is Delete. ok() then presses the positive button of the
        // confirmation that follows.
        chooseItem(12);
        ok();

        // After the delete, only PT_1 is left, both as a marker and as a row. This shows the
        // screen removes the marker and the table row together.
        assertEquals(1, activity.googleMap.getMarkers().size());
        assertEquals("PT_1", activity.googleMap.getMarkers().get(0).getSnippet());
        try (Cursor cursor = points.queryCoordinates()) {
            assertEquals(1, cursor.getCount());
        }
    }

    /** The marker of the saved point with this name (markers carry the row id as title, the name as snippet). */
    private static Marker marker(MapFullscreenActivity activity, String name) {
        // This is a linear scan over the current markers. If two points share a name, the first
        // match wins. Cluster markers have a null snippet, so they never match.
        for (Marker marker : activity.googleMap.getMarkers()) {
            if (name.equals(marker.getSnippet())) return marker;
        }
        // Failing here with the missing name gives a clearer message than a null marker failing
        // later.
        throw new AssertionError("no marker " + name);
    }

    /** Types text into the command box of the toolbar. */
    private static void command(MapFullscreenActivity activity, String text) {
        // The command box is the action view of the toolbar's search item. It is looked up fresh
        // on each call, so it works after the menu is rebuilt.
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar_map_fullscreen);
        SearchView box = (SearchView) toolbar.getMenu().findItem(R.id.action_search_map_fullscreen).getActionView();
        // With submit false, nothing is submitted. Commands therefore work only because the screen
        // reacts to text changes, and the idle lets that reaction run before the caller asserts.
        box.setQuery(text, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screen's background import or export finish and its result reach the UI thread. */
    private static void finishBackground(MapFullscreenActivity activity) throws Exception {
        // The empty task's Future completes once the executor reaches it. The tests rely on import
        // or export work queued earlier having finished by then. The 20 second bound makes a stuck
        // task fail with a TimeoutException instead of hanging the run. The idle afterwards
        // delivers whatever the work posted back to the main thread.
        activity.backgroundExecutor.submit(() -> { }).get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the file picker the screen opened with a file of the given text. */
    private static void pick(MapFullscreenActivity activity, String name, String text) throws Exception {
        // The file lives in the activity's cache directory. It is written with FileWriter in the
        // default charset, so callers pass plain ASCII text.
        java.io.File file = new java.io.File(activity.getCacheDir(), name);
        try (java.io.FileWriter writer = new java.io.FileWriter(file)) {
            writer.write(text);
        }
        // This takes the recorded request off the shadow's queue. The action check catches a
        // screen that opened a save picker instead of an open picker.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // Passing the recorded request back makes the result carry its request code, and the
        // result's data is a file Uri to the written file. The idle runs the screen's result
        // handling.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opening the command box and clearing it start nothing; a typed command still runs. */
    @Test
    public void openedOrClearedCommandBoxStartsNothing() {
        // The action view is expanded first, so the box is open before any text goes in.
        MapFullscreenActivity activity = openWithPoints();
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar_map_fullscreen);
        toolbar.getMenu().findItem(R.id.action_search_map_fullscreen).expandActionView();
        // Neither "x" nor an empty text is a command. After both, no activity was started and no
        // dialog was shown.
        command(activity, "x");
        command(activity, "");
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(null, ShadowDialog.getLatestDialog());

        // A full command typed into the same box still works. "export kml" goes straight to the
        // save picker, with no dialog in between.
        command(activity, "export kml");
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    /** The commands export kml, csv, gpx and json (requests 1141, 1151, 1161, 1184) write the saved points. */
    @Test
    public void exportCommandsWriteSavedPoints() {
        MapFullscreenActivity activity = openWithPoints();
        // Each format goes through the same command and save path. Finding 3.002 (B's longitude)
        // and 0.002 (C's latitude) shows the points reached the file, whatever order each format
        // writes the pair in.
        for (String format : new String[]{"kml", "csv", "gpx", "json"}) {
            command(activity, "export " + format);
            String file = saveTo(activity, "points." + format);
            assertTrue(format + ": " + file, file.contains("3.002") && file.contains("0.002"));
        }
    }

    /** The commands export dxf (latitude/longitude, request 11712) and export txt (request 6) write the saved points. */
    @Test
    public void exportDxfAndTxtCommands() throws Exception {
        MapFullscreenActivity activity = openWithPoints();
        // The DXF command first asks a question. ok() accepts the dialog as it opens, and the
        // check for 3.002 below shows degrees were written.
        command(activity, "export dxf");
        ok();
        String dxf = saveTo(activity, "points.dxf");
        assertTrue(dxf, dxf.contains("ENTITIES") && dxf.contains("3.002"));

        // The txt export runs on the background executor. saveTo cannot be used here, because it
        // reads the toast right after the idle, so the save is answered by hand and followed by
        // finishBackground.
        command(activity, "export txt");
        ok();
        Intent create = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri document = Uri.parse("content://com.android.externalstorage.documents/document/points.txt");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(document, file);
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, new Intent().setData(document));
        finishBackground(activity);
        String txt = new String(file.toByteArray(), StandardCharsets.UTF_8);
        // 0.002 and 3.001 are C's latitude and longitude.
        assertTrue(txt, txt.contains("0.002") && txt.contains("3.001"));
    }

    /** The commands import csv, import txt, import gpx and import kml add their rows to the saved points. */
    @Test
    public void importCommandsAddRows() throws Exception {
        MapFullscreenActivity activity = openWithPoints();
        // CSV and txt imports show a dialog before the picker, so ok() comes first. GPX and KML go
        // straight to the picker.
        command(activity, "import csv");
        ok();
        // A header row names the columns, followed by one data row.
        pick(activity, "points.csv", "Name,Latitude,Longitude\nWell,-6.21,106.81\n");
        finishBackground(activity);

        command(activity, "import txt");
        ok();
        // The line is space-separated: a name, a latitude, a longitude and a fourth field.
        pick(activity, "points.txt", "Gate -6.22 106.82 12\n");
        finishBackground(activity);

        command(activity, "import gpx");
        // The GPX waypoint puts its latitude and longitude in attributes, and its name in a child
        // element.
        pick(activity, "points.gpx", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><gpx version=\"1.1\" creator=\"test\" xmlns=\"http://www.topografix.com/GPX/1/1\">"
                + "<wpt lat=\"-6.24\" lon=\"106.84\"><ele>5</ele><name>Hut</name></wpt></gpx>");
        finishBackground(activity);

        // The KML coordinates are ordered longitude, latitude, altitude. No finishBackground
        // follows this pick, so the assertion on Tower relies on the KML import finishing during
        // pick's idle.
        command(activity, "import kml");
        pick(activity, "points.kml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>"
                + "<Placemark><name>Tower</name><Point><coordinates>106.83,-6.23,0</coordinates></Point></Placemark></Document></kml>");

        // A new helper on the activity's context reads the same table the screen wrote.
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(activity, (byte) 1);
        for (String[] row : new String[][]{{"Well", "-6.21"}, {"Gate", "-6.22"}, {"Hut", "-6.24"}, {"Tower", "-6.23"}}) {
            try (Cursor cursor = points.queryCoordinatesByName(row[0])) {
                assertTrue(row[0], cursor.moveToFirst());
                // The stored coordinate is "latitude,longitude" text. Only the part before the
                // comma is compared, and it is compared as a number, so formatting such as
                // trailing zeros does not matter.
                assertEquals(Double.parseDouble(row[1]), Double.parseDouble(cursor.getString(1).split(",")[0]), 1e-9);
            }
        }
        // 8 is the four points from openWithPoints plus one for each of the four imports.
        assertEquals(8, activity.googleMap.getMarkers().size());
    }

    /** Marker menu, Edit name: the new name is saved and the marker shows it. */
    @Test
    public void markerMenuEditsName() {
        MapFullscreenActivity activity = openWithPoints();
        // Item 1 of B's marker menu opens the name dialog. Its positive button saves the text
        // typed into it.
        activity.googleMap.performMarkerClick(marker(activity, "B"));
        chooseItem(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextPointName)).setText("Gate");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        try (Cursor cursor = new SurveyDatabaseHelper(activity, (byte) 1).queryCoordinatesByName("Gate")) {
            assertTrue(cursor.moveToFirst());
            // The coordinate of the renamed row is still B's "0.0,3.002", so the edit changed only
            // the name.
            assertEquals("0.0,3.002", cursor.getString(1));
        }
        // A marker found under the new name shows the marker was redrawn with the saved name as
        // its snippet.
        assertEquals(0.0, marker(activity, "Gate").getPosition().latitude, 1e-9);
    }

    /** Marker menu, Move, then a tap on the map: the point takes the new position and keeps its elevation, address, note and name. */
    @Test
    public void movedPointKeepsItsColumns() {
        // Well is inserted before openWithPoints, so the screen opens with five markers. It
        // carries an elevation and an address, and its note is set afterwards through the marker's
        // title, which holds the row id.
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        points.insertCoordinateDefault("0.001,3.003", null, null, null, "25 m", "Main road", null, null, "Well", null);
        MapFullscreenActivity activity = openWithPoints();
        Marker well = marker(activity, "Well");
        points.updateCoordinateNote(well.getTitle(), "deep");

        activity.googleMap.performMarkerClick(well);
        // Item 4 of the marker menu arms the move. The next map tap supplies the new position, and
        // the idle lets the update run.
        chooseItem(4);
        activity.googleMap.performMapClick(new com.google.android.gms.maps.model.LatLng(0.0015, 3.004));
        shadowOf(Looper.getMainLooper()).idle();

        // The column positions are fixed: 1 holds the coordinate, 5 the note, 7 the elevation, 8
        // the address, 10 the CRS text and 12 the name. Checking each of them catches a move that
        // rewrites the row with blank fields instead of updating the position. Column 10 must
        // match CoordinateFormatter.convertToCrs for the new position.
        try (Cursor cursor = points.queryCoordinateById(well.getTitle())) {
            assertTrue(cursor.moveToFirst());
            assertEquals("0.0015,3.004", cursor.getString(1));
            assertEquals("25 m", cursor.getString(7));
            assertEquals("Main road", cursor.getString(8));
            assertEquals("deep", cursor.getString(5));
            assertEquals("Well", cursor.getString(12));
            assertEquals(CoordinateFormatter.convertToCrs(0.0015, 3.004), cursor.getString(10));
        }
        assertEquals(3.004, marker(activity, "Well").getPosition().longitude, 1e-9);
    }

    /** A tap on a saved polygon opens its object menu: Markers inside counts the points, Geofence opens GeoFence with its id. */
    @Test
    public void objectMenuRunsItsItems() {
        SurveyDatabaseHelper features = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        // These WKT pairs are latitude then longitude, as the points' own coordinates show. The
        // square covers latitude -0.001 to 0.003 and longitude 2.999 to 3.003, which encloses all
        // four points A to D.
        features.insertRoute3dSimple("POLYGON", "POLYGON ((-0.001 2.999, -0.001 3.003, 0.003 3.003, 0.003 2.999, -0.001 2.999))",
                null, null, null, null, "Field", null, null, null);
        MapFullscreenActivity activity = openWithPoints();
        // No other polygon has been drawn yet, so the first polygon is the saved field.
        com.google.android.gms.maps.model.Polygon field = activity.googleMap.getPolygons().get(0);

        activity.googleMap.performPolygonClick(field);
        chooseItem(5);
        // Item 5 reports the point count inside the polygon. It is 4 because every seeded point
        // lies inside the square.
        assertEquals(activity.getString(R.string.number_of_objects_inside_polygon_) + 4,
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        activity.googleMap.performPolygonClick(field);
        // Item 13 starts GeoFence. Its "id" extra must equal the polygon's rounded z-index,
        // because the screen keeps the feature's id in the z-index.
        chooseItem(13);
        Intent geofence = shadowOf(activity).getNextStartedActivity();
        assertEquals(GeoFence.class.getName(), geofence.getComponent().getClassName());
        assertEquals(String.valueOf(Math.round(field.getZIndex())), geofence.getStringExtra("id"));
    }

    /** A camera move shows the map centre in the coordinate texts; a tap on a saved contour opens its menu, which shows its elevation. */
    @Test
    public void mapClicksAndCameraMoves() {
        // The contour's elevation text "125" is what item 0 of its menu shows later.
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0).insertContour("LINESTRING (0 3, 0.001 3.001)", "125", null, null, null);
        MapFullscreenActivity activity = openWithPoints();
        // The coordinate texts show only when showCoordinates is on. With type 0, the expected
        // texts are the plain decimals "-6.25" and "106.75". Both fields are static, so finally
        // puts back the values the other tests expect.
        AppSettings3.showCoordinates = true;
        AppSettings3.coordinatesType = 0;
        try {
            activity.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new com.google.android.gms.maps.model.LatLng(-6.25, 106.75)));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("-6.25", ((android.widget.TextView) activity.findViewById(R.id.text_latitude_map_fullscreen)).getText().toString());
            assertEquals("106.75", ((android.widget.TextView) activity.findViewById(R.id.text_longitude_map_fullscreen)).getText().toString());
        } finally {
            AppSettings3.showCoordinates = false;
            AppSettings3.coordinatesType = 3;
        }

        // The contour is the only polyline on the map, so the first polyline is the one tapped.
        activity.googleMap.performPolylineClick(activity.googleMap.getPolylines().get(0));
        chooseItem(0);
        assertEquals(activity.getString(R.string.elevation_) + "125",
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /** Above the point clustering threshold the points are drawn as clusters, not one marker each. */
    @Test
    public void pointsAboveThresholdAreClustered() throws Exception {
        // With a threshold of 2, the four seeded points lie above it. openWithPoints(true) keeps
        // this value, where the no-argument overload would reset it to 100.
        AppSettings3.markerClusterThreshold = 2;
        try {
            MapFullscreenActivity activity = openWithPoints(true);
            // The clustered markers appear later than the screen's setup. The loop sleeps in real
            // time and idles between sleeps, for up to 100 rounds of 50 ms, stopping as soon as
            // any marker exists.
            for (int i = 0; i < 100 && activity.googleMap.getMarkers().isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, activity.googleMap.getMarkers().size());
            // A single marker with a null snippet is a cluster, not a saved point, because every
            // point marker carries its name as the snippet.
            assertEquals(null, activity.googleMap.getMarkers().get(0).getSnippet());
        } finally {
            AppSettings3.markerClusterThreshold = 100;
        }
    }

    /** Three corners and a point inside them: the marker map opened as the app does. */
    private static MapFullscreenActivity openWithPoints() {
        // The threshold is reset here, so callers get one marker per point even if a previous test
        // lowered it.
        AppSettings3.markerClusterThreshold = 100;
        return openWithPoints(false);
    }

    /**
     * A (0,3), B (0,3.002) and C (0.002,3.001) form a triangle. D (0.0005,3.001) lies inside it:
     * at latitude 0.0005 the triangle spans longitudes 3.00025 to 3.00175. The hull, triangulation
     * and polygon-count tests depend on this layout.
     */
    private static MapFullscreenActivity openWithPoints(boolean clustered) {
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        points.insertCoordinateDefault("0.0,3.0", null, null, null, null, null, null, null, "A", null);
        points.insertCoordinateDefault("0.0,3.002", null, null, null, null, null, null, null, "B", null);
        points.insertCoordinateDefault("0.002,3.001", null, null, null, null, null, null, null, "C", null);
        points.insertCoordinateDefault("0.0005,3.001", null, null, null, null, null, null, null, "D", null);
        MapFullscreenActivity activity = Robolectric.buildActivity(MapFullscreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MapFullscreenActivity.class)).setup().get();
        // The idle runs the screen's posted setup work, so the markers exist on return.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps OK (the positive button) of the dialog on top. */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an item of the list dialog on top. */
    private static void chooseItem(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Some list dialogs are androidx AlertDialogs and some are platform ones, so both casts
        // are handled. Any other dialog type fails with a ClassCastException. The item click
        // passes a null view and uses the position as the id.
        ListView list = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView() : ((android.app.AlertDialog) dialog).getListView();
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the file picker the screen opened with a document and returns what was written. */
    private static String saveTo(MapFullscreenActivity activity, String name) {
        // The action check ensures the screen asked where to save, not what to open.
        Intent create = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        Uri document = Uri.parse("content://com.android.externalstorage.documents/document/" + name);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // Registering an in-memory stream for the document Uri makes the screen's writes land in
        // this buffer, which is then decoded as UTF-8.
        shadowOf(activity.getContentResolver()).registerOutputStream(document, file);
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, new Intent().setData(document));
        shadowOf(Looper.getMainLooper()).idle();
        // This save path finishes on the main thread within one idle, so the success toast is
        // already there. Background exports use saveInBackground instead.
        assertEquals(activity.getString(R.string.file_successfully_created), ShadowToast.getTextOfLatestToast());
        return new String(file.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Tools, Convex hull, markers only: the hull of the points is drawn (the inner point is no corner). */
    @Test
    public void toolsDrawConvexHull() {
        MapFullscreenActivity activity = openWithPoints();
        // Tools item 4 is the convex hull, and its follow-up item 0 is markers only. D lies inside
        // triangle A, B, C, so the hull's corners are A, B and C alone.
        activity.findViewById(R.id.button_tools_map_fullscreen).performClick();
        chooseItem(4);
        chooseItem(0);

        assertEquals(1, activity.googleMap.getPolygons().size());
        assertEquals(4, activity.googleMap.getPolygons().get(0).getPoints().size());
    }

    /** Tools, Tools, Zoom to all points with a saved point that has no comma: the camera fits the other points. */
    @Test
    public void zoomToAllPointsSurvivesAPointWithoutComma() {
        // The point "0.5" has no comma, so it has no longitude part. Zooming to all points must
        // skip it rather than fail.
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1)
                .insertCoordinateDefault("0.5", null, null, null, null, null, null, null, "E", null);
        MapFullscreenActivity activity = openWithPoints();
        activity.findViewById(R.id.button_tools_map_fullscreen).performClick();
        // Tools item 2, then its item 1, zooms to all points. The tools dialog is closed
        // afterwards.
        chooseItem(2);
        chooseItem(1);

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The target is the centre of A to D: latitudes 0 to 0.002 give 0.001, and longitudes
        // 3.000 to 3.002 give 3.001. The point E has no influence on either.
        assertEquals(3.001, activity.googleMap.getCameraPosition().target.longitude, 1e-6);
        assertEquals(0.001, activity.googleMap.getCameraPosition().target.latitude, 1e-6);
    }

    /** Tools, Export geometry, KML, Delaunay triangulation: the triangles are written to the picked file. */
    @Test
    public void exportsTriangulationAsKml() {
        MapFullscreenActivity activity = openWithPoints();
        activity.findViewById(R.id.button_tools_map_fullscreen).performClick();
        // Tools item 7 is Export geometry. Its item 0 is KML, and the next item 0 is the Delaunay
        // triangulation.
        chooseItem(7);
        chooseItem(0);
        chooseItem(0);

        String kml = saveTo(activity, "tin.kml");
        assertTrue(kml, kml.contains("<name>Delaunay Triangulation</name>"));
        // D inside triangle A, B, C splits it into three triangles, one per edge. Counting the
        // pieces after splitting on "<Polygon>", minus one, counts the polygons.
        assertEquals(3, kml.split("<Polygon>").length - 1);
        // KML writes longitude, latitude, altitude, so "3.002,0.0,0" is B.
        assertTrue(kml, kml.contains("3.002,0.0,0"));
    }

    /** Tools, Export geometry, DXF, Convex hull, latitude/longitude: the hull is written as DXF. */
    @Test
    public void exportsConvexHullAsDxf() {
        MapFullscreenActivity activity = openWithPoints();
        activity.findViewById(R.id.button_tools_map_fullscreen).performClick();
        chooseItem(7);
        // Export geometry, then DXF, then item 4, the convex hull. ok() accepts the coordinate
        // dialog as it opens, and the checks for 3.002 and 0.002 show degrees were written.
        chooseItem(1);
        chooseItem(4);
        ok();

        String dxf = saveTo(activity, "hull.dxf");
        assertTrue(dxf, dxf.contains("ENTITIES"));
        assertTrue(dxf, dxf.contains("3.002"));
        assertTrue(dxf, dxf.contains("0.002"));
    }

    /** Search with a decimal latitude/longitude: the map moves there. */
    @Test
    public void searchMovesTheMap() {
        MapFullscreenActivity activity = openWithPoints();
        // The search button opens a dialog with separate latitude and longitude fields.
        activity.findViewById(R.id.button_search_map_fullscreen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_lat_custom_dialog)).setText("-6.25");
        ((EditText) dialog.findViewById(R.id.editText_lng_custom_dialog)).setText("106.75");
        // The camera is checked right after one idle, so the move is expected without animation
        // delays in this environment.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(-6.25, activity.googleMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(106.75, activity.googleMap.getCameraPosition().target.longitude, 1e-9);
    }

    /** Tools, Export geometry, KML, Buffer of 100 m: one circle per marker is written. */
    @Test
    public void exportsBuffersAsKml() {
        MapFullscreenActivity activity = openWithPoints();
        activity.findViewById(R.id.button_tools_map_fullscreen).performClick();
        chooseItem(7);
        chooseItem(0);
        // Item 2 under KML is Buffer. Its dialog takes the distance in metres.
        chooseItem(2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_bufferdistance)).setText("100");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String kml = saveTo(activity, "buffer.kml");
        assertTrue(kml, kml.contains("<name>Buffer</name>"));
        // One buffer polygon per marker gives 4 for the four seeded points.
        assertEquals(4, kml.split("<Polygon>").length - 1);
    }

    /** Tools, Export geometry, DXF, Buffer of "." alone: no export starts. */
    @Test
    public void dxfBufferOfALoneDotExportsNothing() {
        MapFullscreenActivity activity = openWithPoints();
        activity.findViewById(R.id.button_tools_map_fullscreen).performClick();
        chooseItem(7);
        chooseItem(1);
        chooseItem(2);
        // The DXF path's buffer dialog is a platform AlertDialog, unlike the KML one, so the cast
        // differs.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_bufferdistance)).setText(".");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // "." alone parses to no distance. The same dialog is still the latest, which shows that
        // no picker or new dialog followed the positive button.
        assertTrue(dialog == ShadowDialog.getLatestDialog());
    }

    /** Layers, Add GeoJSON file: the file's shapes are drawn over the points. */
    @Test
    public void layersAddGeoJsonFile() throws Exception {
        MapFullscreenActivity activity = openWithPoints();
        java.io.File file = new java.io.File(activity.getCacheDir(), "field.geojson");
        try (java.io.FileWriter writer = new java.io.FileWriter(file)) {
            // GeoJSON positions are longitude then latitude, so the triangle's second vertex has
            // longitude 3.001.
            writer.write("{\"type\":\"FeatureCollection\",\"features\":[{\"type\":\"Feature\",\"properties\":{},\"geometry\":"
                    + "{\"type\":\"Polygon\",\"coordinates\":[[[3.0,0.0],[3.001,0.0],[3.001,0.001],[3.0,0.0]]]}}]}");
        }
        activity.findViewById(R.id.button_layers_map_fullscreen).performClick();
        // Layers item 1 is Add GeoJSON file, and it opens a document picker.
        chooseItem(1);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.geoJsonLayer.isLayerOnMap());
        // No saved polygons exist, so the only polygon on the map comes from the layer.
        assertEquals(1, activity.googleMap.getPolygons().size());
        assertEquals(3.001, activity.googleMap.getPolygons().get(0).getPoints().get(1).longitude, 1e-9);
    }

    /** Tools, Buffer from all markers: each point with an elevation gets a circle of that many metres. */
    @Test
    public void variableBufferDrawnFromElevations() {
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        // HIGH sits at A's position with elevation "50 m". None of the other points has an
        // elevation, so only HIGH gets a circle.
        points.insertCoordinateDefault("0.0,3.0", null, null, null, "50 m", null, null, null, "HIGH", null);
        MapFullscreenActivity activity = openWithPoints();
        activity.findViewById(R.id.button_tools_map_fullscreen).performClick();
        // Tools item 3 builds buffers from elevations. ok() confirms its dialog.
        chooseItem(3);
        ok();

        assertEquals(1, activity.googleMap.getPolygons().size());
        com.google.android.gms.maps.model.LatLng north = activity.googleMap.getPolygons().get(0).getPoints().get(0);
        // The first vertex must lie 50 metres from HIGH, within half a metre. This shows the
        // elevation number became the radius in metres.
        assertEquals(50.0, com.google.maps.android.SphericalUtil.computeDistanceBetween(new com.google.android.gms.maps.model.LatLng(0.0, 3.0), north), 0.5);
    }

    /** GPS button (permission granted): live fixes arrive and the map follows them. */
    @Test
    public void gpsButtonFollowsLiveFixes() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the screen opens, so the GPS button binds to the
        // service rather than asking for the permission.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        LocationUpdatesService service = Robolectric.setupService(LocationUpdatesService.class);
        // This makes the screen's bind call return the service's real binder, since the service
        // was built by Robolectric rather than started by the system.
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, LocationUpdatesService.class),
                service.onBind(new Intent(app, LocationUpdatesService.class)));
        MapFullscreenActivity activity = openWithPoints();
        activity.findViewById(R.id.button_gps_map_fullscreen).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        android.location.Location fix = new android.location.Location("gps");
        fix.setLatitude(-6.2);
        fix.setLongitude(106.8);
        // The screen listens for this action and reads the fix from this extra key. The broadcast
        // goes through LocalBroadcastManager, and the idle delivers it.
        Intent intent = new Intent("info.evdeza.utmgeomap.broadcast");
        intent.putExtra("com.example.utmgeomap.location", fix);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();

        // The camera is centred on the fix, and the latitude text shows it unformatted as "-6.2".
        assertEquals(-6.2, activity.googleMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(106.8, activity.googleMap.getCameraPosition().target.longitude, 1e-9);
        assertEquals("-6.2", ((android.widget.TextView) activity.findViewById(R.id.text_latitude_map_fullscreen)).getText().toString());
    }
    /** Restore, Empty recycle bin, Yes: the deleted points of the project leave the bin and the restore button turns off. */
    @Test
    public void emptiesRecycleBin() {
        // With the backup flag on, deleting B puts it into the recycle bin and enables the restore
        // button. The flag is static and stays set after this test.
        AppSettings3.backupBeforeDelete = true;
        MapFullscreenActivity activity = openWithPoints();
        activity.googleMap.performMarkerClick(marker(activity, "B"));
        chooseItem(12);
        ok();
        assertTrue(activity.findViewById(R.id.button_restore_map_fullscreen).isEnabled());

        activity.findViewById(R.id.button_restore_map_fullscreen).performClick();
        // Restore item 4 is Empty recycle bin, and ok() answers Yes.
        chooseItem(4);
        ok();
        assertEquals(activity.getString(R.string.all_data_reset), ShadowToast.getTextOfLatestToast());
        try (Cursor bin = activity.pointDatabase.queryRoute3dFeaturesBackup()) {
            assertEquals(0, bin.getCount());
        }
        // Once the bin is empty, the restore button is disabled again.
        assertTrue(!activity.findViewById(R.id.button_restore_map_fullscreen).isEnabled());
    }

    /** Object menu, Smart selector, Export, DXF in the active CRS (request 11716, background mode 6): the points inside the polygon are written. */
    @Test
    public void smartSelectorExportsDxf() throws Exception {
        // With EPSG:4326 as the active CRS, a DXF written in the active CRS carries plain degrees,
        // so the assertions can look for degree values.
        AppSettings3.activeCrsCode = "EPSG:4326";
        // This polygon spans latitude -0.001 to 0.001 and longitude 2.999 to 3.0015. It holds A
        // (0,3) and D (0.0005,3.001), but not B (longitude 3.002) or C (latitude 0.002).
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0).insertRoute3dSimple("POLYGON",
                "POLYGON ((-0.001 2.999, -0.001 3.0015, 0.001 3.0015, 0.001 2.999, -0.001 2.999))", null, null, null, null, "Field", null, null, null);
        MapFullscreenActivity activity = openWithPoints();
        activity.googleMap.performPolygonClick(activity.googleMap.getPolygons().get(0));
        // Item 7 is the smart selector. Spinner position 5 is its export action. The selection is
        // idled before ok() so the spinner's listener has run.
        chooseItem(7);
        AlertDialog selector = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.Spinner) selector.findViewById(R.id.spinner_action_smart_select_point)).setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        ok();
        // Item 1 chooses DXF. Coordinate spinner position 2 is the active CRS.
        chooseItem(1);
        ((android.widget.Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_coordinates)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        ok();

        String dxf = saveInBackground(activity, "selection.dxf");
        // 0.0005 and 3.001 are D's latitude and longitude. The absence of 3.002 shows B, outside
        // the polygon, was left out.
        assertTrue(dxf, dxf.contains("3.001") && dxf.contains("0.0005"));
        assertTrue(dxf, !dxf.contains("3.002"));
    }

    /** Route menu, Export: DXF in the active CRS (request 11725, background mode 8) and KML (11417) hold the route's vertices. */
    @Test
    public void routeExportsDxfAndKml() throws Exception {
        AppSettings3.activeCrsCode = "EPSG:4326";
        // The route is stored as an encoded polyline from PolyUtil, with the length text "2 km".
        // It is the only polyline on the map.
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0).insertRoute(com.google.maps.android.PolyUtil.encode(java.util.Arrays.asList(
                new com.google.android.gms.maps.model.LatLng(0.01, 3.01), new com.google.android.gms.maps.model.LatLng(0.02, 3.03))), "2 km");
        MapFullscreenActivity activity = openWithPoints();
        activity.googleMap.performPolylineClick(activity.googleMap.getPolylines().get(0));
        // Route menu item 4 is Export. Its item 1 is DXF, and the following item 2 is the active
        // CRS. This path writes in the background, so saveInBackground is used.
        chooseItem(4);
        chooseItem(1);
        chooseItem(2);

        String dxf = saveInBackground(activity, "route.dxf");
        assertTrue(dxf, dxf.contains("3.03") && dxf.contains("0.02"));

        // The route menu must be opened again, because the first export closed it. Item 0 is KML,
        // which saves on the main thread.
        activity.googleMap.performPolylineClick(activity.googleMap.getPolylines().get(0));
        chooseItem(4);
        chooseItem(0);
        String kml = saveTo(activity, "route.kml");
        // KML writes longitude, latitude, altitude. ",0.02," is therefore the end vertex's
        // latitude, sitting between the two commas.
        assertTrue(kml, kml.contains("<LineString>") && kml.contains("3.03") && kml.contains(",0.02,"));
    }

    /** Import, Shapefile: a DXF, a .shp with its .shx and a .dbf without its .shp picked together (request 120) add two lines. */
    @Test
    public void importsSeveralFilesAndAShapefile() throws Exception {
        // ImportIntoScreensTest.shapeHeader gives a buffer of the stated length with the file
        // header filled in. A ByteBuffer writes big-endian until order() switches it, so the
        // values after that call are written little-endian. The coordinate doubles written here
        // are those of the second line asserted below.
        java.nio.ByteBuffer shp = ImportIntoScreensTest.shapeHeader(188);
        shp.putInt(100, 1).putInt(104, 40);
        shp.order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(108, 3).putDouble(112, 3.0).putDouble(120, 0.0).putDouble(128, 3.001)
                .putDouble(136, 0.001).putInt(144, 1).putInt(148, 2).putInt(152, 0)
                .putDouble(156, 3.0).putDouble(164, 0.0).putDouble(172, 3.001).putDouble(180, 0.001);
        java.nio.ByteBuffer shx = ImportIntoScreensTest.shapeHeader(108);
        shx.putInt(100, 50).putInt(104, 40);
        // A DXF LINE gives its start in group codes 10 and 20 and its end in 11 and 21. Here it
        // runs from x 3.0, y 0.0 to x 3.002, y 0.002, and it is stored as the first line asserted
        // below.
        android.content.ClipData picked = android.content.ClipData.newRawUri("", ImportIntoScreensTest.file("plan.dxf", "0\nSECTION\n2\nENTITIES\n"
                + "0\nLINE\n8\nRoads\n10\n3.0\n20\n0.0\n30\n0.0\n11\n3.002\n21\n0.002\n31\n0.0\n0\nENDSEC\n0\nEOF\n"));
        // lakes.dbf comes without its .shp, so it adds no feature and only triggers the toast
        // checked at the end.
        picked.addItem(new android.content.ClipData.Item(ImportIntoScreensTest.file("lakes.dbf", new byte[]{3})));
        picked.addItem(new android.content.ClipData.Item(ImportIntoScreensTest.file("roads.shp", shp.array())));
        picked.addItem(new android.content.ClipData.Item(ImportIntoScreensTest.file("roads.shx", shx.array())));
        MapFullscreenActivity activity = openWithPoints();
        // Import item 5 is Shapefile. ok() confirms its dialog, and the picker request must allow
        // several files.
        shadowOf(activity).clickMenuItem(R.id.action_import_map_fullscreen);
        chooseItem(5);
        ok();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(request.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent result = new Intent();
        // All four files come back together as ClipData items, as a multi-select picker returns
        // them.
        result.setClipData(picked);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        finishBackground(activity);

        try (Cursor features = new SurveyDatabaseHelper(activity, (byte) 0).queryRoute3dFeatures()) {
            assertEquals(2, features.getCount());
            features.moveToFirst();
            // The stored WKT is latitude then longitude. So the DXF x 3.0, y 0.0 becomes "0 3",
            // and x 3.002, y 0.002 becomes "0.002 3.002".
            assertEquals("LINESTRING (0 3, 0.002 3.002)", features.getString(2));
            features.moveToNext();
            assertEquals("LINESTRING (0 3, 0.001 3.001)", features.getString(2));
        }
        // Two saved lines give two polylines on the map.
        assertEquals(2, activity.googleMap.getPolylines().size());
        assertTrue(ShadowToast.showedToast("Select the .shp file too: lakes"));
    }

    /** Marker menu, Export: KML (request 1146) and DXF in UTM (1148) hold that point only. */
    @Test
    public void markerMenuExportsThePoint() {
        MapFullscreenActivity activity = openWithPoints();
        activity.googleMap.performMarkerClick(marker(activity, "C"));
        // Marker menu item 10 is Export, and item 0 is KML. "3.001,0.002" is C in longitude,
        // latitude order, and the absence of 3.002 shows B was not written.
        chooseItem(10);
        chooseItem(0);
        String kml = saveTo(activity, "c.kml");
        assertTrue(kml, kml.contains("3.001,0.002") && !kml.contains("3.002"));

        activity.googleMap.performMarkerClick(marker(activity, "C"));
        chooseItem(10);
        // Export, then DXF, then item 1, which is UTM.
        chooseItem(1);
        chooseItem(1);
        String dxf = saveTo(activity, "c.dxf");
        // The third space-separated field of CoordinateFormatter.toUtm is stripped to digits and
        // dots. The file must hold that value and not C's degree longitude.
        String[] utm = CoordinateFormatter.toUtm(0.002, 3.001).split(" ");
        assertTrue(dxf, dxf.contains(utm[2].replaceAll("[^\\d.]", "")) && !dxf.contains("3.001"));
    }

    /** Answers the file picker with a document, lets the background export finish and returns what was written. */
    private static String saveInBackground(MapFullscreenActivity activity, String name) throws Exception {
        // This is the same as saveTo, except the write runs on the background executor, so the
        // helper waits on it before reading the buffer and the toast.
        Intent create = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri document = Uri.parse("content://com.android.externalstorage.documents/document/" + name);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(document, file);
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, new Intent().setData(document));
        finishBackground(activity);
        // The background path reports with the "finish" string, not the success toast that saveTo
        // checks.
        assertEquals(activity.getString(R.string.finish), ShadowToast.getTextOfLatestToast());
        return new String(file.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Menu, Select project, Create project: Site B, made active. */
    @Test
    public void selectProjectDialogCreatesAnActiveProject() {
        MapFullscreenActivity activity = openWithPoints();
        try {
            // The project menu item opens the project dialog, and ProjectDialogs.create fills in
            // the name and the make-active choice and confirms.
            shadowOf(activity).clickMenuItem(R.id.action_select_project_map_fullscreen);
            ProjectDialogs.create("Site B", true);
            assertTrue(activity.pointDatabase.projectExists("Site B"));
            assertEquals("Site B", AppSettings3.activeProject);
            // The map now shows the new, empty project.
            assertEquals(0, activity.googleMap.getMarkers().size());
        } finally {
            // activeProject is static, so "no_project" is put back for the tests that follow.
            AppSettings3.activeProject = "no_project";
        }
    }

    /** Marker menu Delete twice (recycle bin on): Restore last brings back the last point, Restore all the others. */
    @Test
    public void restoreBringsDeletedPointsBack() {
        AppSettings3.backupBeforeDelete = true;
        MapFullscreenActivity activity = openWithPoints();
        // B, then C, go to the bin, leaving A and D. The bin keeps the order of deletion, so
        // Restore last must bring back C.
        for (String name : new String[]{"B", "C"}) {
            activity.googleMap.performMarkerClick(marker(activity, name));
            chooseItem(12);
            ok();
        }
        assertEquals(2, activity.googleMap.getMarkers().size());

        activity.findViewById(R.id.button_restore_map_fullscreen).performClick();
        // Restore item 0 is Restore last.
        chooseItem(0);
        assertEquals(3, activity.googleMap.getMarkers().size());
        marker(activity, "C");

        // A is deleted after one restore, so the bin now holds B and A.
        activity.googleMap.performMarkerClick(marker(activity, "A"));
        chooseItem(12);
        ok();
        activity.findViewById(R.id.button_restore_map_fullscreen).performClick();
        // Restore item 1, Restore all, asks for confirmation. Afterwards all four points are back,
        // and both A and B are found by name.
        chooseItem(1);
        ok();
        assertEquals(activity.getString(R.string.data_restored), ShadowToast.getTextOfLatestToast());
        assertEquals(4, activity.googleMap.getMarkers().size());
        marker(activity, "A");
        marker(activity, "B");
    }

    /** Convex hull, markers and cursor, before any camera move: the camera target is a corner; after a move, the new target is. */
    @Test
    public void hullWithCursorBeforeAndAfterACameraMove() {
        MapFullscreenActivity activity = openWithPoints();
        activity.findViewById(R.id.button_tools_map_fullscreen).performClick();
        // Item 1 after the convex hull adds the cursor to the markers. Before any move the camera
        // target is (0,0), far from the points, so it becomes a hull corner.
        chooseItem(4);
        chooseItem(1);
        assertTrue(activity.googleMap.getPolygons().get(0).getPoints().contains(new com.google.android.gms.maps.model.LatLng(0, 0)));

        // Moving to (0.003, 3.001), just beyond C, must redraw the hull with the new target as a
        // corner and drop the old (0,0).
        activity.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new com.google.android.gms.maps.model.LatLng(0.003, 3.001)));
        shadowOf(Looper.getMainLooper()).idle();
        List<com.google.android.gms.maps.model.LatLng> hull = activity.googleMap.getPolygons().get(0).getPoints();
        assertTrue(hull.toString(), hull.contains(new com.google.android.gms.maps.model.LatLng(0.003, 3.001)));
        assertTrue(hull.toString(), !hull.contains(new com.google.android.gms.maps.model.LatLng(0, 0)));
    }

    /** The polygon and line menus: each item reads what it does (item 1 marks the centroid). */
    @Test
    public void objectMenusReadWhatTheyDo() {
        SurveyDatabaseHelper features = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        // This is the same square as in objectMenuRunsItsItems, plus a separate line. Both are
        // saved as features, so each tap opens its own menu.
        features.insertRoute3dSimple("POLYGON", "POLYGON ((-0.001 2.999, -0.001 3.003, 0.003 3.003, 0.003 2.999, -0.001 2.999))",
                null, null, null, null, "Field", null, null, null);
        features.insertRoute3dSimple("LINESTRING", "LINESTRING (0.01 3.01, 0.02 3.02)", null, null, null, null, "Track", null, null, null);
        MapFullscreenActivity activity = openWithPoints();
        activity.googleMap.performPolygonClick(activity.googleMap.getPolygons().get(0));
        // The polygon and the line share some items at different positions. Items 1, 9 and 10 of
        // the polygon menu match items 1, 3 and 4 of the line menu.
        assertEquals(java.util.Arrays.asList("Centroid", "Interior point", "Save vertices as points", "Intersect with another object"),
                java.util.Arrays.asList(menuItem(1), menuItem(2), menuItem(9), menuItem(10)));
        chooseItem(1);
        // Item 1 adds a marker titled "Centroid Point". It is appended last, after the four point
        // markers.
        assertEquals("Centroid Point", activity.googleMap.getMarkers().get(activity.googleMap.getMarkers().size() - 1).getTitle());

        activity.googleMap.performPolylineClick(activity.googleMap.getPolylines().get(0));
        assertEquals(java.util.Arrays.asList("Centroid", "Object info", "Save vertices as points", "Intersect with another object"),
                java.util.Arrays.asList(menuItem(1), menuItem(2), menuItem(3), menuItem(4)));
    }

    /**
     * Polygon menu, Intersect, then a tap on a line: the intersection points are marked; with the convex hull
     * shown with the position, a fix in between still intersects the chosen polygon, not the hull.
     */
    @Test
    public void intersectMarksThePolygonsCrossingsEvenWhenAFixRedrawsTheHull() {
        SurveyDatabaseHelper features = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        // The polygon spans latitude -0.001 to 0.001 and longitude 2.999 to 3.0015. The line runs
        // at latitude 0.0005 from 2.9985 to 3.0035. It therefore crosses the polygon only at
        // longitudes 2.999 and 3.0015.
        features.insertRoute3dSimple("POLYGON", "POLYGON ((-0.001 2.999, -0.001 3.0015, 0.001 3.0015, 0.001 2.999, -0.001 2.999))",
                null, null, null, null, "Field", null, null, null);
        features.insertRoute3dSimple("LINESTRING", "LINESTRING (0.0005 2.9985, 0.0005 3.0035)", null, null, null, null, "Track", null, null, null);
        MapFullscreenActivity activity = openWithPoints();
        // The first pass intersects with no hull on the map. The second draws the hull with the
        // position first, then sends a fix between choosing Intersect and tapping the line.
        for (boolean hullWithPosition : new boolean[]{false, true}) {
            if (hullWithPosition) {
                activity.findViewById(R.id.button_tools_map_fullscreen).performClick();
                chooseItem(4);
                chooseItem(1);
            }
            // The saved polygon is the one with a z-index above 0, so the hull, if drawn, is never
            // tapped.
            for (com.google.android.gms.maps.model.Polygon polygon : activity.googleMap.getPolygons()) {
                if (polygon.getZIndex() > 0) activity.googleMap.performPolygonClick(polygon);
            }
            // Polygon menu item 10 is Intersect. The next polyline tap chooses the other object.
            chooseItem(10);
            if (hullWithPosition) activity.onLocationUpdate(0.001, 3.001, 5f, 0);
            activity.googleMap.performPolylineClick(activity.googleMap.getPolylines().get(0));

            // Markers from the first pass stay on the map. Collecting the positions in a set
            // merges them with the second pass's identical ones, so the equality proves both
            // passes found exactly these two crossings.
            java.util.Set<com.google.android.gms.maps.model.LatLng> crossings = new java.util.HashSet<>();
            for (Marker marker : activity.googleMap.getMarkers()) {
                if ("Intersection Point".equals(marker.getTitle())) crossings.add(marker.getPosition());
            }
            assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(new com.google.android.gms.maps.model.LatLng(0.0005, 2.999),
                    new com.google.android.gms.maps.model.LatLng(0.0005, 3.0015))), crossings);
        }
    }

    /** The text of an item of the list dialog on top. */
    private static String menuItem(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView() : ((android.app.AlertDialog) dialog).getListView();
        // An item's text is what the adapter's toString gives, which is the label shown in the
        // list.
        return list.getAdapter().getItem(position).toString();
    }

    /** Marker menu, Take photo: the camera opens for that point, and the photo is stored on its row. */
    @Test
    public void markerPhotoIsStoredOnThePoint() {
        MapFullscreenActivity activity = openWithPoints();
        // Without the camera feature, the take-photo item would not start the camera screen.
        shadowOf(activity.getPackageManager()).setSystemFeature("android.hardware.camera.any", true);
        Marker c = marker(activity, "C");
        activity.googleMap.performMarkerClick(c);
        // Marker menu item 2 is Take photo. The intent it started builds the camera screen, which
        // is set to shoot for C.
        chooseItem(2);

        CameraGeneralActivity camera = Robolectric.buildActivity(CameraGeneralActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        camera.findViewById(R.id.btnCapture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        try (Cursor row = activity.pointDatabase.queryCoordinateById(c.getTitle())) {
            assertTrue(row.moveToFirst());
            // The PHOTO column must name a file that exists, showing that Capture wrote the image
            // and stored its path on C's row.
            String photo = row.getString(row.getColumnIndexOrThrow("PHOTO"));
            assertTrue(photo, photo != null && new java.io.File(photo).isFile());
        }
    }

    /** Marker menu: Geometry (only its "include" box shown) unticked keeps the point out of the convex hull; Color shows on the point's icon. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void geometryFlagAndColourOfAPoint() {
        MapFullscreenActivity activity = openWithPoints();
        activity.googleMap.performMarkerClick(marker(activity, "C"));
        // Item 6 opens the Geometry dialog. It reuses the name-options layout, hides the
        // auto-increment box, and uses the ask-name box as the include flag, which is then
        // unticked for C.
        chooseItem(6);
        assertEquals(android.view.View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.checkBox_auto_increment).getVisibility());
        ((android.widget.CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkBox_ask_name)).setChecked(false);
        ok();
        activity.googleMap.performMarkerClick(marker(activity, "B"));
        // Item 8 is Color. Red 0 and green 255 are set before OK. Blue stays at the picker's
        // starting value, and the pixel check needs it to be 0.
        chooseItem(8);
        unnamed.ColorPickerDialog picker = (unnamed.ColorPickerDialog) ShadowDialog.getLatestDialog();
        picker.redSeekBar.setProgress(0);
        picker.greenSeekBar.setProgress(255);
        picker.findViewById(R.id.okColorButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        android.graphics.Bitmap icon = marker(activity, "B").getIcon().getBitmap();
        int green = 0;
        for (int x = 0; x < icon.getWidth(); x++) {
            for (int y = 0; y < icon.getHeight(); y++) if (icon.getPixel(x, y) == android.graphics.Color.GREEN) green++;
        }
        // More than ten pixels of exact Color.GREEN show the chosen colour was drawn into B's
        // icon.
        assertTrue(String.valueOf(green), green > 10);

        activity.findViewById(R.id.button_tools_map_fullscreen).performClick();
        chooseItem(4);
        // The hull covers markers only. Once C is excluded, D at (0.0005, 3.001) is no longer
        // inside and becomes a corner.
        chooseItem(0);
        List<com.google.android.gms.maps.model.LatLng> hull = activity.googleMap.getPolygons().get(0).getPoints();
        assertTrue(hull.toString(), !hull.contains(new com.google.android.gms.maps.model.LatLng(0.002, 3.001)));
        assertTrue(hull.toString(), hull.contains(new com.google.android.gms.maps.model.LatLng(0.0005, 3.001)));
    }

    /**
     * From the launcher card: Save, Options, Data name options; ticking auto-increment shows the prefix and
     * next-number rows, and prefix WP with next number 7 names the point the address button saves WP7.
     */
    @Test
    public void dataNameOptionsNameTheNextPoint() throws Exception {
        // A local web service runs from a directory of files. Its base URL goes into the
        // preferences under web_service_base before the launcher opens, because the launcher reads
        // settings from the preferences. The server is stopped in finally.
        standin.WebServiceStandIn server = standin.WebServiceStandIn.start(new java.io.File("stubs/standin"));
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putString("web_service_base", server.baseUrl()).commit();
            MapFullscreenActivity activity = openFromLauncher();
            numberNames(activity);

            // The address button looks up an address and saves the point on the background
            // executor. The name WP7 comes from the prefix and counter set just before.
            activity.findViewById(R.id.button_address_map_fullscreen).performClick();
            finishBackground(activity);
            try (Cursor cursor = activity.pointDatabase.queryCoordinatesByName("WP7")) {
                assertEquals(1, cursor.getCount());
            }
        } finally {
            server.stop();
        }
    }

    /** The launcher's "Marker map" card; the launcher reads the settings from the preferences. */
    private static MapFullscreenActivity openFromLauncher() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The card click starts the map. Its recorded intent builds the activity, so the screen
        // opens with the settings the launcher loaded.
        main.findViewById(R.id.cardMarkerMap).performClick();
        MapFullscreenActivity activity = Robolectric.buildActivity(MapFullscreenActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Save, Options, Data name options: asking a name off, auto-increment on, prefix WP and next number 7. */
    private static void numberNames(MapFullscreenActivity activity) {
        activity.findViewById(R.id.button_save_map_fullscreen).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        chooseItem(0);
        Dialog options = ShadowDialog.getLatestDialog();
        // The options dialog is taken from the top before ok(). numberNamesIn fills it and ok()
        // saves it.
        numberNamesIn(options);
        ok();
    }

    /** In a Data name options dialog: asking a name off, auto-increment on (the prefix and next number rows show), prefix WP, next number 7. */
    static void numberNamesIn(android.app.Dialog options) {
        ((android.widget.CheckBox) options.findViewById(R.id.checkBox_ask_name)).setChecked(false);
        ((android.widget.CheckBox) options.findViewById(R.id.checkBox_auto_increment)).setChecked(true);
        // Both rows become visible only after auto-increment is ticked, so these checks show the
        // checkbox toggles them.
        assertEquals(android.view.View.VISIBLE, options.findViewById(R.id.editTextPointNamePrefix_header).getVisibility());
        assertEquals(android.view.View.VISIBLE, options.findViewById(R.id.editTextAutoIncrementCurrentNumber_View).getVisibility());
        ((EditText) options.findViewById(R.id.editTextPointNamePrefix)).setText("WP");
        ((EditText) options.findViewById(R.id.editTextAutoIncrementCurrentNumber)).setText("7");
    }

    /** With a camera, Save, name PH, Save: the point is saved at the map's centre, the camera is for PH, and Capture keeps the photo on its row. */
    @Test
    public void savePhotoPointKeepsThePhotoOnTheNewRow() {
        // The camera feature is set on the application's package manager before the launcher runs.
        // Save then goes on to the camera for the new point.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.camera.any", true);
        MapFullscreenActivity activity = openFromLauncher();
        activity.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new com.google.android.gms.maps.model.LatLng(-6.25, 106.75)));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.button_save_map_fullscreen).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editTextPointName)).setText("PH");
        // Saving with the camera available starts the camera screen. Its header names the point
        // the photo is for.
        ok();

        CameraGeneralActivity camera = Robolectric.buildActivity(CameraGeneralActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Take photo for: PH", ((android.widget.TextView) camera.findViewById(R.id.textHeaderCameraGeneral)).getText().toString());
        camera.findViewById(R.id.btnCapture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        try (Cursor row = activity.pointDatabase.queryCoordinatesByName("PH")) {
            assertTrue(row.moveToFirst());
            // The row holds the camera target as "latitude,longitude", so the point was saved at
            // the map's centre.
            assertEquals("-6.25,106.75", row.getString(1));
            String photo = row.getString(row.getColumnIndexOrThrow("PHOTO"));
            assertTrue(photo, photo != null && new java.io.File(photo).isFile());
        }
    }

    /** With a camera and numbered names, Save saves WP7; after the app is started again Save saves WP8. */
    @Test
    public void numberedPhotoPointStoresTheCounter() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.camera.any", true);
        MapFullscreenActivity activity = openFromLauncher();
        numberNames(activity);
        // Asking for a name is off, so Save stores WP7 directly. A second screen opened from the
        // launcher must continue at WP8, which shows the counter was stored rather than kept only
        // in memory.
        activity.findViewById(R.id.button_save_map_fullscreen).performClick();
        openFromLauncher().findViewById(R.id.button_save_map_fullscreen).performClick();
        for (String name : new String[]{"WP7", "WP8"}) {
            // Both rows are read through the first screen's helper, because the two screens share
            // one table.
            try (Cursor cursor = activity.pointDatabase.queryCoordinatesByName(name)) {
                assertEquals(name, 1, cursor.getCount());
            }
        }
    }

    /** Route menu, Edit, Line style: the route is drawn again at the chosen width. */
    @Test
    public void routeDrawnAtItsWidth() {
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0).insertRoute(com.google.maps.android.PolyUtil.encode(java.util.Arrays.asList(
                new com.google.android.gms.maps.model.LatLng(0.01, 3.01), new com.google.android.gms.maps.model.LatLng(0.02, 3.03))), "2 km");
        MapFullscreenActivity activity = openWithPoints();
        activity.googleMap.performPolylineClick(activity.googleMap.getPolylines().get(0));
        // Route menu item 3 is Edit. Its item 3 is Line style, whose seekbar value is the width.
        chooseItem(3);
        chooseItem(3);
        ((android.widget.SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.simpleSeekBar_line_width_dialog)).setProgress(9);
        ok();

        // Progress 9 becomes a width of exactly 9, and the route is drawn again with it.
        assertEquals(9f, activity.googleMap.getPolylines().get(0).getWidth(), 0f);
    }

    /** Command import kml: the file's polygon is saved, and a tap on a saved point and on the polygon still opens its menu. */
    @Test
    public void importKmlKeepsTheTapsOnSavedData() throws Exception {
        MapFullscreenActivity activity = openWithPoints();
        command(activity, "import kml");
        // The KML ring is longitude, latitude, and encloses the same square as the saved field in
        // other tests.
        pick(activity, "field.kml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><Placemark><name>Field</name>"
                + "<Polygon><outerBoundaryIs><LinearRing><coordinates>2.999,-0.001 3.003,-0.001 3.003,0.003 2.999,0.003 2.999,-0.001</coordinates></LinearRing>"
                + "</outerBoundaryIs></Polygon></Placemark></Document></kml>");
        activity.googleMap.performMarkerClick(marker(activity, "B"));
        // The marker menu's title is the point's name. After the import, a tap on B still opens
        // B's menu.
        assertEquals("B", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        activity.googleMap.performPolygonClick(activity.googleMap.getPolygons().get(0));
        // The imported polygon is the only one on the map. Item 5 counts all four points inside
        // it.
        chooseItem(5);
        assertEquals(activity.getString(R.string.number_of_objects_inside_polygon_) + 4,
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /** Command import kml: the file's polygon is drawn in the settings' polygon style on the overlay and measure screens. */
    @Test
    public void importedKmlPolygonIsDrawnInTheSettingsStyleOnOverlayAndMeasure() throws Exception {
        // The stroke style is static. "1" selects the styled stroke, and finally puts back "0".
        AppSettings3.drawingPolygonStrokeStyle = "1";
        try {
            MapFullscreenActivity activity = openWithPoints();
            command(activity, "import kml");
            pick(activity, "field.kml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><Placemark><name>Field</name>"
                    + "<Polygon><outerBoundaryIs><LinearRing><coordinates>2.999,-0.001 3.003,-0.001 3.003,0.003 2.999,-0.001</coordinates></LinearRing>"
                    + "</outerBoundaryIs></Polygon></Placemark></Document></kml>");
            // Both screens are built after the import, so each reads the saved polygon when it
            // opens. The first polygon each draws must use the settings' dash pattern.
            OverlayActivity overlay = Robolectric.buildActivity(OverlayActivity.class, new Intent(RuntimeEnvironment.getApplication(), OverlayActivity.class)).setup().get();
            measureActivity measure = Robolectric.buildActivity(measureActivity.class, new Intent(RuntimeEnvironment.getApplication(), measureActivity.class)).setup().get();
            OverlayActivityTest.assertDrawnInSettingsStyle(overlay.drawnPolygons.get(0), AppSettings3.dashPattern);
            OverlayActivityTest.assertDrawnInSettingsStyle(measure.featurePolygons.get(0), AppSettings3.dashPattern);
        } finally {
            AppSettings3.drawingPolygonStrokeStyle = "0";
        }
    }
}
