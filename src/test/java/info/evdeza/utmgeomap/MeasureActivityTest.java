/*
 * Robolectric tests of measureActivity that tap, drag and click the map, drive its menus and
 * dialogs through small helpers, and read the saved rows back through SurveyDatabaseHelper as WKT.
 * Geometries are stored latitude first, so a tap at LatLng(0, 0.001) is saved as "0 0.001" and the
 * JTS getX of a result is a latitude. Work on backgroundExecutor is awaited with finishBackground,
 * and list dialogs are answered by position with choose, so the positions used here must match the
 * screen's menus. Tests that change static AppSettings3 fields put the defaults back in finally
 * blocks.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.maps.model.Marker;

import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;
import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.io.WKTReader;

import java.util.concurrent.TimeUnit;

import unnamed.MeasureDialogListener4;
import unnamed.SurveyDatabaseHelper;

/** The measure screen, from the launcher's "Area and distance" card. */
@RunWith(RobolectricTestRunner.class)
public class MeasureActivityTest {

    /** The number in a label such as "Area: 12364.3 m²". */
    private static double number(TextView view) {
        // Reads the label's current text; the number is taken from it rather than from the
        // activity's fields.
        String text = view.getText().toString();
        // The regex skips all leading non-digits and keeps the first run of digits and dots,
        // dropping the unit: "Area: 12364.3 m²" yields 12364.3. A minus sign falls among the
        // skipped characters, so the result is never negative.
        return Double.parseDouble(text.replaceAll("^[^0-9]*([0-9.]+).*$", "$1"));
    }

    @Test
    public void tappedSquareShowsAreaAndPerimeterAndIsSaved() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), measureActivity.class);
        // setup takes the screen to resumed, so the map is ready for performMapClick.
        measureActivity activity = Robolectric.buildActivity(measureActivity.class, intent).setup().get();

        // A square of 0.001 degree at the equator: sides of about 111.2 m on the maps sphere.
        activity.map.performMapClick(new LatLng(0.0, 0.0));
        activity.map.performMapClick(new LatLng(0.0, 0.001));
        activity.map.performMapClick(new LatLng(0.001, 0.001));
        activity.map.performMapClick(new LatLng(0.001, 0.0));

        // Worked numbers: each side is about 111.2 m, so the area is 111.2 × 111.2 ≈ 12364 m² and
        // the perimeter 4 × 111.2 ≈ 444.8 m, checked within 2 m² and 0.1 m.
        assertEquals(12364.3, number(activity.findViewById(R.id.measure_area_text)), 2.0);
        assertEquals(444.78, number(activity.findViewById(R.id.measure_length_text)), 0.1);
        // With default settings the area label ends in the square-metre sign, which number has
        // already dropped.
        assertTrue(((TextView) activity.findViewById(R.id.measure_area_text)).getText().toString().contains("m\u00b2"));

        // save turns the name dialog on and confirms it, so exactly one polygon row is written.
        save(activity);
        // Kind 0 helper over the feature table: column 1 is the geometry type, 2 the WKT and 5 the
        // fill colour.
        try (Cursor cursor = new SurveyDatabaseHelper(activity, (byte) 0).queryRoute3dFeatures()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("POLYGON", cursor.getString(1));
            // The first vertex is "0 0" and the second, tapped at LatLng(0, 0.001), is "0 0.001":
            // latitude first.
            assertTrue(cursor.getString(2).startsWith("POLYGON ((0 0, 0 0.001"));
            // The fill colour of the settings (half-transparent red by default) as "a,r,g,b".
            assertEquals("128,255,0,0", cursor.getString(5));
        }
    }

    /** Saved contours, lines, polygons and points are drawn when the measure screen opens: the shapes, the point's marker and each feature's id label. */
    @Test
    public void savedFeaturesAndPointsAreDrawnOnOpening() {
        SurveyDatabaseHelper measures = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        // The fifth argument, "128,0,0,255", is the fill colour asserted below through
        // getFillColor; the sixth is a photo path, null here.
        measures.insertRoute3dSimple("POLYGON", "POLYGON ((0 0, 0 0.001, 0.001 0.001, 0.001 0, 0 0))", "Area: 12364.3 m\u00b2", null,
                "128,0,0,255", null, "Field", "3", "1", "255,0,0,255");
        measures.insertRoute3dSimple("LINESTRING", "LINESTRING (0 0, 0.002 0.002)", "Length: 314.5 m", null, "255,255,0,0", null, "Fence", "5", "1", null);
        // The contour is drawn before the saved lines, which is why polyline 0 below has its green
        // colour and polyline 1 the line's red.
        measures.insertContour("LINESTRING (0.01 0.01, 0.011 0.011, 0.012 0.012)", "100", null, "255,0,128,0", "3");
        // A point named "Well" in the kind 1 table, inside the polygon; it is expected to show as
        // a map marker.
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1).insertCoordinateDefault("0.0005,0.0005", null, null, null, null, null, null, null, "Well", null);

        measureActivity activity = Robolectric.buildActivity(measureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), measureActivity.class)).setup().get();

        // The contour and the line are polylines, so one polygon remains; its ring point 2 is
        // LatLng(0.001, 0.001), which shows the WKT pair read back as latitude then longitude.
        assertEquals(1, activity.map.getPolygons().size());
        assertEquals(new LatLng(0.001, 0.001), activity.map.getPolygons().get(0).getPoints().get(2));
        // The stored "128,0,0,255" becomes Color.argb(128, 0, 0, 255): alpha first, then red,
        // green and blue.
        assertEquals(android.graphics.Color.argb(128, 0, 0, 255), activity.map.getPolygons().get(0).getFillColor());
        // The contour (drawn first) and the line.
        assertEquals(2, activity.map.getPolylines().size());
        assertEquals(android.graphics.Color.argb(255, 0, 128, 0), activity.map.getPolylines().get(0).getColor());
        assertEquals(android.graphics.Color.argb(255, 255, 0, 0), activity.map.getPolylines().get(1).getColor());
        // hasContourData is set once a contour row has been loaded.
        assertTrue(activity.hasContourData);
        // The point's marker (its name as snippet, its id as title) and each feature's id label.
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Marker marker : activity.map.getMarkers()) {
            // The point's marker carries its name as snippet, so names gathers snippets, not
            // titles.
            names.add(marker.getSnippet());
        }
        java.util.List<String> labels = new java.util.ArrayList<>();
        // Feature id labels are held in the clustering collection, not among the map's markers, so
        // they are read from its algorithm's items; the polygon and line got ids "1" and "2".
        for (com.google.maps.android.clustering.ClusterItem item : activity.markerCollection.getAlgorithm().getItems()) {
            labels.add(item.getTitle());
        }
        assertTrue(names.toString(), names.contains("Well"));
        assertTrue(labels.toString(), labels.contains("1") && labels.contains("2"));
    }

    /** A single tapped vertex confirmed as a point is saved to the points with its coordinate texts and shown as a marker. */
    @Test
    public void singleVertexIsSavedAsPoint() throws Exception {
        measureActivity activity = Robolectric.buildActivity(measureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), measureActivity.class)).setup().get();
        // A single tap leaves one vertex on the stack, which the next step saves as a point.
        activity.map.performMapClick(new LatLng(-6.2, 106.8));

        // The listener is called directly with a new, unshown dialog and button 0, as the confirm
        // dialog would call it; kind 9 saves the lone vertex as a point.
        android.app.Dialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity).create();
        new MeasureDialogListener4(activity, (byte) 9).onClick(dialog, 0);
        // shutdown followed by awaitTermination waits for every queued task, the point save
        // included; the executor takes no more work afterwards, and the test uses none.
        activity.backgroundExecutor.shutdown();
        assertTrue(activity.backgroundExecutor.awaitTermination(20, TimeUnit.SECONDS));
        // Posts from the background save, such as adding the marker, run now.
        ShadowLooper.idleMainLooper();

        String name;
        try (Cursor cursor = new SurveyDatabaseHelper(activity, (byte) 1).queryCoordinates()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("-6.2,106.8", cursor.getString(1));
            // Column 3 holds the UTM text; longitude 106.8 lies in zone floor((106.8 + 180) / 6) +
            // 1 = 48, so the text must start with "48".
            assertTrue(cursor.getString(3), cursor.getString(3).startsWith("48"));
            // Column 12 holds the name given to the point, which is matched against the marker
            // snippets below.
            name = cursor.getString(12);
        }
        boolean shown = false;
        for (Marker marker : activity.map.getMarkers()) {
            // Any marker whose snippet equals the saved name counts as showing the point.
            shown |= name.equals(marker.getSnippet());
        }
        assertTrue(shown);
        // Saving as a point also clears the vertex stack.
        assertTrue(activity.pointStack.isEmpty());
    }

    /**
     * The data options dialog (reopened by MeasureDialogListener4 kind 11) shows its auto-increment box while no name
     * is asked (ticking "ask a name" hides it, unticking brings it back), the name prefix row while that box is ticked,
     * and saves the name prefix of lines and polygons.
     */
    @Test
    public void dataOptionsSaveTheNamePrefix() {
        measureActivity activity = Robolectric.buildActivity(measureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), measureActivity.class)).setup().get();

        // Set before the dialog opens, since the dialog reads it to decide whether the
        // auto-increment box starts visible.
        unnamed.AppSettings3.askDataNameMeasure = false;
        // Kind 11 reopens the data options dialog, which then becomes the latest dialog.
        new MeasureDialogListener4(activity, (byte) 11).onClick(new androidx.appcompat.app.AlertDialog.Builder(activity).create(), 0);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.View increment = dialog.findViewById(R.id.checkBox_auto_increment);
        assertEquals(android.view.View.VISIBLE, increment.getVisibility());
        // Ticking "ask a name" hides the numbering box and unticking shows it again, so the two
        // options cannot both be on.
        dialog.findViewById(R.id.checkBox_ask_name).performClick();
        assertEquals(android.view.View.GONE, increment.getVisibility());
        dialog.findViewById(R.id.checkBox_ask_name).performClick();
        assertEquals(android.view.View.VISIBLE, increment.getVisibility());
        // The name prefix row follows the number box.
        android.view.View prefixRow = dialog.findViewById(R.id.editTextPointNamePrefix_header);
        // The prefix row starts hidden because the numbering box starts unticked; each click on
        // the box flips the row's visibility.
        assertEquals(android.view.View.GONE, prefixRow.getVisibility());
        increment.performClick();
        assertEquals(android.view.View.VISIBLE, prefixRow.getVisibility());
        increment.performClick();
        assertEquals(android.view.View.GONE, prefixRow.getVisibility());
        ((android.widget.CheckBox) dialog.findViewById(R.id.checkBox_ask_name)).setChecked(true);
        ((android.widget.EditText) dialog.findViewById(R.id.editTextPointNamePrefix)).setText("LOT_");
        ((android.widget.CheckBox) dialog.findViewById(R.id.checkBox_detect_covered_polygon)).setChecked(true);
        // The positive button writes the options to the activity's prefs under the keys asserted
        // below.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The prefix typed in the field is stored as is, "LOT_".
        assertEquals("LOT_", activity.prefs.getString("namePrefixValueMeasure", null));
        assertTrue(activity.prefs.getBoolean("isCheckContainOverlapPolygonValue", false));
    }

    /** The marker search dialog (MeasureDialogClickListener3 kind 1, a typed name) moves the camera to the saved point of that name. */
    @Test
    public void typedNameSearchMovesToThePoint() {
        // The point is stored with a capital W, while the search below is typed in lower case.
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1).insertCoordinateDefault("-6.2,106.8", null, null, null, null, null, null, null, "Well 7", null);
        measureActivity activity = Robolectric.buildActivity(measureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), measureActivity.class)).setup().get();

        // Typing "well 7" still finds "Well 7", so names are compared without regard to case.
        android.widget.EditText typed = new android.widget.EditText(activity);
        typed.setText("well 7");
        new unnamed.MeasureDialogClickListener3(activity, null, typed, (byte) 1)
                .onClick(new androidx.appcompat.app.AlertDialog.Builder(activity).create(), 0);

        // The camera moves exactly onto the stored coordinate, to within 1e-9 degree.
        assertEquals(-6.2, activity.map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(106.8, activity.map.getCameraPosition().target.longitude, 1e-9);
    }

    private static measureActivity open() {
        // Each call builds a fresh screen that reads the current database and settings.
        return Robolectric.buildActivity(measureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), measureActivity.class)).setup().get();
    }

    /** Lets the screen's background work finish and its results reach the UI thread. */
    static void finishBackground(measureActivity activity) throws Exception {
        // Returns once an empty task queued after the earlier work has run, waiting at most 20 s,
        // then drains the main looper so results posted back are applied.
        activity.backgroundExecutor.submit(() -> { }).get(20, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
    }

    /** Taps an item of the latest list dialog. */
    static void choose(int item) {
        // Either dialog class may hold the list, and they share no type, hence the two casts.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.ListView list = dialog instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) dialog).getListView()
                : ((android.app.AlertDialog) dialog).getListView();
        // getView builds the row view for that position, and performItemClick passes it with the
        // position as both position and id, so item n is the nth entry of the list.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        // Runs the click handler's posts, such as showing the next dialog.
        ShadowLooper.idleMainLooper();
    }

    /** The items of the latest list dialog. */
    static int items() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Counts entries through the adapter-backed ListView of whichever dialog class is showing.
        return (dialog instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) dialog).getListView()
                : ((android.app.AlertDialog) dialog).getListView()).getCount();
    }

    /** Taps the positive button of the latest Material dialog. */
    private static void confirm() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the button's handler and anything it posts finish before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    /** Save, and Save in the name dialog (the data options ask a name). */
    private static void save(measureActivity activity) {
        // Forces the name dialog on and numbering off, so Save always opens the name dialog and
        // confirm presses its Save.
        unnamed.AppSettings3.askDataNameMeasure = true;
        unnamed.AppSettings3.autoIncrementMeasure = false;
        activity.findViewById(R.id.measure_save_button).performClick();
        confirm();
    }

    /** Taps a triangle and saves it. */
    private static void saveTriangle(measureActivity activity) {
        // Three taps make a closed triangle once saved.
        activity.map.performMapClick(new LatLng(0.0, 0.0));
        activity.map.performMapClick(new LatLng(0.0, 0.001));
        activity.map.performMapClick(new LatLng(0.001, 0.001));
        activity.findViewById(R.id.measure_save_button).performClick();
        // Unlike save, any name dialog is left open for the caller to answer.
        ShadowLooper.idleMainLooper();
    }

    /** The launcher started again: the settings are reloaded from what was stored. */
    private static void startTheAppAgain() {
        // Building MainActivity reloads AppSettings3 from the stored prefs, just as a fresh app
        // start would.
        Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
    }

    /** With the default data options Save asks for the name, the prefix in the field; the row has the typed name. */
    @Test
    public void saveAsksForTheName() {
        // Reloads the stored settings first, so the defaults apply whatever earlier tests left in
        // the statics: name asked, prefix "OBJ_".
        startTheAppAgain();
        measureActivity activity = open();
        saveTriangle(activity);
        // The name field opens prefilled with the prefix "OBJ_".
        android.widget.EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.editTextFeatureName_measure);
        assertEquals("OBJ_", name.getText().toString());
        name.setText("Orchard");
        confirm();
        try (Cursor cursor = activity.databaseHelper.queryRoute3dFeatures()) {
            assertTrue(cursor.moveToFirst());
            // Column 7 of a feature row is its name.
            assertEquals("Orchard", cursor.getString(7));
        }
    }

    /** Data options: no name asked, numbering on, prefix AR: two saves are AR1 and AR2; after the app is started again, AR3. */
    @Test
    public void numberedNamesGoOnAfterTheAppStartsAgain() {
        try {
            measureActivity activity = open();
            // Menu item 11 and then entry 0 open the data options dialog.
            shadowOf(activity).clickMenuItem(11);
            choose(0);
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            ((android.widget.CheckBox) dialog.findViewById(R.id.checkBox_ask_name)).setChecked(false);
            ((android.widget.CheckBox) dialog.findViewById(R.id.checkBox_auto_increment)).setChecked(true);
            // With numbering ticked, the prefix row is visible.
            assertEquals(android.view.View.VISIBLE, dialog.findViewById(R.id.editTextPointNamePrefix_header).getVisibility());
            ((android.widget.EditText) dialog.findViewById(R.id.editTextPointNamePrefix)).setText("AR");
            confirm();
            // Two saves without a name dialog give AR1 and AR2.
            saveTriangle(activity);
            saveTriangle(activity);
            // The number held in memory is lost with the app.
            unnamed.AppSettings3.currentIncrementNumberMeasure = 0;
            // Restarting reloads the settings; if the counter lived only in memory the third name
            // would be AR1 again, so AR3 shows it is read back from storage.
            startTheAppAgain();
            // A new screen saves the third triangle; its rows go to the same database that is
            // queried next.
            saveTriangle(open());
            java.util.List<String> names = new java.util.ArrayList<>();
            try (Cursor cursor = activity.databaseHelper.queryRoute3dFeatures()) {
                while (cursor.moveToNext()) {
                    names.add(cursor.getString(7));
                }
            }
            assertEquals(java.util.Arrays.asList("AR1", "AR2", "AR3"), names);
        } finally {
            // Puts the statics back so later tests start with the name asked, numbering off and
            // the prefix "OBJ_".
            unnamed.AppSettings3.askDataNameMeasure = true;
            unnamed.AppSettings3.autoIncrementMeasure = false;
            unnamed.AppSettings3.namePrefixMeasure = "OBJ_";
            unnamed.AppSettings3.currentIncrementNumberMeasure = 0;
        }
    }

    private static Geometry feature(measureActivity activity, String id) throws Exception {
        // Looks the feature up by id and fails at once if there is no such row.
        try (Cursor cursor = activity.databaseHelper.queryRoute3dById(id)) {
            assertTrue(cursor.moveToFirst());
            // Column 2 holds the WKT, parsed with latitude as x.
            return new WKTReader().read(cursor.getString(2));
        }
    }

    /** Each item of the screen's menu opens its dialog. */
    @Test
    public void menuItemsOpenTheirDialogs() {
        measureActivity activity = open();
        // Idling lets the toolbar menu be inflated before it is read.
        ShadowLooper.idleMainLooper();
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.measure_toolbar)).getMenu();
        // The toolbar menu has 14 items; a change to that count needs this check updated.
        assertEquals(14, menu.size());
        for (int i = 0; i < menu.size(); i++) {
            // Each item must show a dialog other than the one before it, so an item that opens
            // nothing fails.
            android.app.Dialog before = ShadowDialog.getLatestDialog();
            shadowOf(activity).clickMenuItem(menu.getItem(i).getItemId());
            android.app.Dialog shown = ShadowDialog.getLatestDialog();
            // The item title serves as the failure message, naming the item that did not open a
            // dialog.
            assertNotSame(menu.getItem(i).getTitle().toString(), before, shown);
            assertTrue(shown.isShowing());
            // Dismissing keeps each dialog from being taken for the next item's.
            shown.dismiss();
        }
        // Units, then the area units: the list of the seven area units.
        shadowOf(activity).clickMenuItem(6);
        choose(0);
        // Entry 0 of the units menu lists the seven area units.
        assertEquals(7, items());
    }

    /** With the type button on "Line", three tapped vertices (one dragged) are saved as a line and drawn. */
    @Test
    public void threeVerticesSaveAsLine() {
        measureActivity activity = open();
        // One click switches the type button from polygon to Line, as its label shows.
        activity.findViewById(R.id.measure_type_button).performClick();
        assertEquals(activity.getString(R.string.line), ((TextView) activity.findViewById(R.id.measure_type_button)).getText().toString());
        activity.map.performMapClick(new LatLng(0.0, 0.0));
        activity.map.performMapClick(new LatLng(0.0, 0.001));
        activity.map.performMapClick(new LatLng(0.001, 0.001));
        // The third vertex held and dragged further north.
        activity.map.performMarkerDrag(activity.vertexMarkers.get(2), new LatLng(0.002, 0.001));
        // save writes the three vertices, with the dragged one at its new place, as a line.
        save(activity);

        try (Cursor cursor = activity.databaseHelper.queryRoute3dFeatures()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("LINESTRING", cursor.getString(1));
            // The third vertex reads "0.002 0.001", the place it was dragged to, not "0.001
            // 0.001".
            assertEquals("LINESTRING (0 0, 0 0.001, 0.002 0.001)", cursor.getString(2));
        }
        // The saved line is drawn with all three vertices, and the drawing stack is emptied.
        assertEquals(1, activity.featureLines.size());
        assertEquals(3, activity.featureLines.get(0).getPoints().size());
        assertTrue(activity.pointStack.isEmpty());
    }

    /** The first direction between two vertices comes from the Routes stand-in, is drawn and saved; the second asks for the purchase. */
    @Test
    public void firstDirectionIsFreeThenThePurchaseIsOffered() throws Exception {
        // The web service server serves files from stubs/standin and is stopped in the finally
        // block.
        standin.WebServiceStandIn server = standin.WebServiceStandIn.start(new java.io.File("stubs/standin"));
        try {
            // commit writes synchronously, so the screen opened next reads the server's base URL.
            RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putString("web_service_base", server.baseUrl()).commit();
            // Without the purchase, only the first direction is allowed.
            unnamed.AppSettings3.directionPurchased = false;
            measureActivity activity = open();
            activity.map.performMapClick(new LatLng(-6.2, 106.8));
            activity.map.performMapClick(new LatLng(-6.21, 106.81));

            // The direction button and then confirm start the request on the background executor.
            activity.findViewById(R.id.measure_direction_button).performClick();
            confirm();
            // Waits for the route to be fetched and its results posted.
            finishBackground(activity);

            try (Cursor routes = activity.databaseHelper.queryRoutes()) {
                assertEquals(1, routes.getCount());
                routes.moveToFirst();
                // Column 2 holds an encoded polyline; once decoded it starts at the first tap's
                // latitude, -6.2, and ends at the second tap's longitude, 106.81.
                java.util.List<LatLng> path = com.google.maps.android.PolyUtil.decode(routes.getString(2));
                assertEquals(-6.2, path.get(0).latitude, 1e-5);
                assertEquals(106.81, path.get(path.size() - 1).longitude, 1e-5);
            }
            // The "done" flag records that the free direction has been used.
            assertTrue(activity.directionDemoPrefs.getBoolean("done", false));
            // After a direction the screen is in line mode.
            assertEquals("LINESTRING", activity.geometryType);
            boolean drawn = false;
            for (com.google.android.gms.maps.model.Polyline line : activity.map.getPolylines()) {
                // Some drawn polyline with more than one point must start at latitude -6.2.
                drawn |= line.getPoints().size() > 1 && Math.abs(line.getPoints().get(0).latitude + 6.2) < 1e-5;
            }
            assertTrue(drawn);

            // A second request now opens the purchase dialog instead of fetching.
            activity.findViewById(R.id.measure_direction_button).performClick();
            confirm();
            // The title is the buy_direction string, and the routes table still holds one row.
            assertEquals(activity.getString(R.string.buy_direction), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            try (Cursor routes = activity.databaseHelper.queryRoutes()) {
                assertEquals(1, routes.getCount());
            }
        } finally {
            server.stop();
        }
    }

    /** Direction, OK before any vertex is tapped says that the direction needs two vertices. */
    @Test
    public void directionWithoutVerticesAsksForTwo() {
        measureActivity activity = open();

        activity.findViewById(R.id.measure_direction_button).performClick();
        confirm();

        // With no vertices the message asks for two vertices.
        assertEquals(activity.getString(R.string.direction_needs_2_vertex),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /** A tapped saved polygon opens its menu; Edit, Move takes it to where the cursor is tapped, Rotate turns it with the cursor. */
    @Test
    public void savedPolygonMovesAndRotatesWithTheCursor() throws Exception {
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0).insertRoute3dSimple("POLYGON",
                "POLYGON ((0 0, 0 0.002, 0.001 0.002, 0.001 0, 0 0))", null, null, "128,255,0,0", null, "Plot", "2", "0", null);
        measureActivity activity = open();

        // Entry 1 of the polygon menu is Edit, and entry 5 of Edit is Move.
        activity.map.performPolygonClick(activity.featurePolygons.get(0));
        choose(1);
        choose(5);
        // The cursor is the camera target, so moving the camera sets the destination; the map tap
        // that follows confirms it, and its own coordinate is ignored.
        activity.moveCamera(1.0, 2.0);
        ShadowLooper.idleMainLooper();
        activity.map.performMapClick(new LatLng(5, 5));
        Geometry moved = feature(activity, "1");
        // The centroid lands on the cursor: x is the latitude 1.0 and y the longitude 2.0.
        assertEquals(1.0, moved.getCentroid().getX(), 1e-6);
        assertEquals(2.0, moved.getCentroid().getY(), 1e-6);
        // A move keeps the shape; the latitude width stays 0.001.
        assertEquals(0.001, moved.getEnvelopeInternal().getWidth(), 1e-5);

        // Rotate: the cursor goes from south of the centre to its east, a quarter turn.
        activity.moveCamera(0.99, 2.0);
        ShadowLooper.idleMainLooper();
        // Entry 6 of Edit is Rotate.
        activity.map.performPolygonClick(activity.featurePolygons.get(0));
        choose(1);
        choose(6);
        // The cursor goes from latitude 0.99 (south of the centre) to longitude 2.01 (east of it),
        // a 90° turn.
        activity.moveCamera(1.0, 2.01);
        ShadowLooper.idleMainLooper();
        activity.map.performMapClick(new LatLng(5, 5));
        Envelope turned = feature(activity, "1").getEnvelopeInternal();
        // A quarter turn swaps the sides: the 0.001 × 0.002 box becomes 0.002 × 0.001, within
        // 5e-5.
        assertEquals(0.002, turned.getWidth(), 5e-5);
        assertEquals(0.001, turned.getHeight(), 5e-5);
        assertEquals(1, activity.featurePolygons.size());

        // Copy, Offset and Mirror each leave the feature and add a new one where the cursor is tapped.
        for (int item : new int[]{4, 7, 8}) {
            // Entries 4, 7 and 8 of Edit are Copy, Offset and Mirror; each one is placed with the
            // redo button after the camera moves.
            activity.map.performPolygonClick(activity.featurePolygons.get(0));
            choose(1);
            choose(item);
            activity.moveCamera(1.01, 2.0);
            ShadowLooper.idleMainLooper();
            activity.findViewById(R.id.measure_redo_button).performClick();
        }
        // Each tool added one polygon, giving four, with the rotated one unchanged.
        assertEquals(4, activity.featurePolygons.size());
        assertEquals(turned, feature(activity, "1").getEnvelopeInternal());
        // Feature 2, the copy, is centred on the cursor latitude 1.01.
        assertEquals(1.01, feature(activity, "2").getCentroid().getX(), 1e-6);
        // Feature 3, the offset, encloses the original, and feature 4, the mirror, has the same
        // area.
        assertTrue(feature(activity, "3").contains(feature(activity, "1")));
        assertEquals(feature(activity, "1").getArea(), feature(activity, "4").getArea(), 1e-12);
    }

    /** GIS tools, Buffer of "." alone on a saved polygon: no buffer is added. */
    @Test
    public void bufferOfALoneDotAddsNothing() {
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0).insertRoute3dSimple("POLYGON",
                "POLYGON ((0 0, 0 0.001, 0.001 0.001, 0.001 0, 0 0))", null, null, "128,255,0,0", null, "Plot", "2", "0", null);
        measureActivity activity = open();
        // Entry 3 of the polygon menu is GIS tools; entry 0 of it and entry 0 again open the
        // buffer distance dialog.
        activity.map.performPolygonClick(activity.featurePolygons.get(0));
        choose(3);
        choose(0);
        choose(0);
        ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText_bufferdistance)).setText(".");
        confirm();
        // The bad distance leaves one polygon and no buffer.
        assertEquals(1, activity.featurePolygons.size());
    }

    private static double area(Geometry wgs) {
        // Area in m² on the maps sphere, from the geometry's coordinates converted back to LatLng.
        return com.google.maps.android.SphericalUtil.computeArea(java.util.Arrays.asList(measureActivity.toLatLngArray(wgs.getCoordinates())));
    }

    /** Edit, Scale by factor doubles a saved polygon as a new one (the old goes); GIS tools, Buffer adds the buffer around it. */
    @Test
    public void savedPolygonScalesAndBuffers() throws Exception {
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0).insertRoute3dSimple("POLYGON",
                "POLYGON ((0 0, 0 0.001, 0.001 0.001, 0.001 0, 0 0))", null, null, "128,255,0,0", null, "Plot", "2", "0", null);
        measureActivity activity = open();
        // About 111.2 × 111.2 ≈ 12364 m² for this square.
        double before = area(feature(activity, "1"));

        // Edit, then entry 9 (Scale), then entry 0 (by factor).
        activity.map.performPolygonClick(activity.featurePolygons.get(0));
        choose(1);
        choose(9);
        choose(0);
        android.app.Dialog scale = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) scale.findViewById(R.id.editTextNx_scale_dialog)).setText("2");
        ((android.widget.EditText) scale.findViewById(R.id.editTextNy_scale_dialog)).setText("2");
        confirm();
        Geometry scaled = feature(activity, "2");
        // Factors 2 in x and 2 in y multiply the area by 4; the centroid stays at 0.0005, so
        // scaling is about the centre.
        assertEquals(4 * before, area(scaled), before * 0.01);
        assertEquals(0.0005, scaled.getCentroid().getX(), 1e-6);
        // Row 1 is gone, and the scaled copy is id 2.
        try (Cursor old = activity.databaseHelper.queryRoute3dById("1")) {
            assertEquals(0, old.getCount());
        }

        // GIS tools, Buffer, on the scaled polygon, which is now the only one drawn.
        activity.map.performPolygonClick(activity.featurePolygons.get(0));
        choose(3);
        choose(0);
        choose(0);
        ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText_bufferdistance)).setText("10");
        confirm();
        // The buffer is a new row, id 3.
        Geometry buffer = feature(activity, "3");
        assertTrue(buffer.contains(scaled));
        // A square of about 222 m a side grows by 10 m all round.
        assertEquals(4 * 222.4 * 10 + 100 * Math.PI, area(buffer) - area(scaled), 150);
        // The scaled polygon and its buffer are the two drawn.
        assertEquals(2, activity.featurePolygons.size());
    }

    /** GIS tools, Overlay, Union with the next polygon tapped makes their union; Edit, Hole inside, Draw a polygon inside cuts a hole. */
    @Test
    public void savedPolygonsOverlayAndTakeAHole() throws Exception {
        SurveyDatabaseHelper measures = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        measures.insertRoute3dSimple("POLYGON", "POLYGON ((0 0, 0 0.002, 0.002 0.002, 0.002 0, 0 0))", null, null, "128,255,0,0", null, "A", "2", "0", null);
        // A and B are 0.002 squares that overlap in a 0.001 square.
        measures.insertRoute3dSimple("POLYGON", "POLYGON ((0.001 0.001, 0.001 0.003, 0.003 0.003, 0.003 0.001, 0.001 0.001))", null, null, "128,0,0,255", null, "B", "2", "0", null);
        measureActivity activity = open();

        // GIS tools, Overlay, Union; the next polygon tapped is the other operand.
        activity.map.performPolygonClick(activity.featurePolygons.get(0));
        choose(3);
        choose(1);
        choose(0);
        activity.map.performPolygonClick(activity.featurePolygons.get(1));
        // Worked area: 4e-6 + 4e-6 − 1e-6 = 7e-6, the area of the L-shaped outline written out in
        // the check.
        Geometry union = feature(activity, "3");
        assertEquals(new WKTReader().read("POLYGON ((0 0, 0 0.002, 0.001 0.002, 0.001 0.003, 0.003 0.003, 0.003 0.001, 0.002 0.001, 0.002 0, 0 0))").getArea(),
                union.getArea(), 1e-12);
        // Yes to deleting the two polygons the union was made of.
        confirm();
        // Deleting A and B leaves the union as the only polygon.
        assertEquals(1, activity.featurePolygons.size());

        // Edit, entry 10 (Hole inside), then entry 0 twice to draw a polygon inside.
        activity.map.performPolygonClick(activity.featurePolygons.get(0));
        choose(1);
        choose(10);
        choose(0);
        choose(0);
        // A right triangle with legs of 0.001, area 0.5 × 0.001 × 0.001 = 0.0000005.
        activity.map.performMapClick(new LatLng(0.0005, 0.0005));
        activity.map.performMapClick(new LatLng(0.0005, 0.0015));
        activity.map.performMapClick(new LatLng(0.0015, 0.0015));
        // Save cuts the drawn triangle out of the tapped polygon.
        activity.findViewById(R.id.measure_save_button).performClick();
        org.locationtech.jts.geom.Polygon holed = (org.locationtech.jts.geom.Polygon) feature(activity, "3");
        assertEquals(1, holed.getNumInteriorRing());
        // The result has one interior ring, and its area is the union's 7e-6 less the triangle's
        // 5e-7.
        assertEquals(union.getArea() - 0.0000005, holed.getArea(), 1e-12);
    }

    /** Edit, Edit name renames a saved line; Edit vertices redraws it; Find with compass opens the compass towards it. */
    @Test
    public void savedLineIsRenamedAndFoundWithTheCompass() throws Exception {
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0).insertRoute3dSimple("LINESTRING",
                "LINESTRING (-6.2 106.8, -6.21 106.81)", null, null, "255,0,0,255", null, "Fence", "2", "0", null);
        // A compass sensor is declared so that Find with compass opens the compass.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_SENSOR_COMPASS, true);
        measureActivity activity = open();

        // Entry 1 of the line menu is Edit, and entry 1 of Edit is Edit name.
        activity.map.performPolylineClick(activity.featureLines.get(0));
        choose(1);
        choose(1);
        ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editTextFeatureName_measure)).setText("North fence");
        confirm();
        try (Cursor cursor = activity.databaseHelper.queryRoute3dById("1")) {
            cursor.moveToFirst();
            // The rename is written to the same row, id 1.
            assertEquals("North fence", cursor.getString(7));
        }

        // Edit, Edit vertices: the line's vertices are drawn again; one more and Save give the new line, and yes drops the old one.
        activity.map.performPolylineClick(activity.featureLines.get(0));
        // Entry 0 of Edit reloads the line's vertices onto the drawing stack.
        choose(1);
        choose(0);
        // Both of the line's vertices are on the stack, ready to extend.
        assertEquals(2, activity.pointStack.size());
        activity.map.performMapClick(new LatLng(-6.22, 106.8));
        activity.findViewById(R.id.measure_save_button).performClick();
        // Yes drops the old line, so one feature row remains.
        confirm();
        try (Cursor cursor = activity.databaseHelper.queryRoute3dFeatures()) {
            assertEquals(1, cursor.getCount());
        }
        // The new row, id 2, has the two old vertices plus the tapped one.
        assertEquals("LINESTRING (-6.2 106.8, -6.21 106.81, -6.22 106.8)", feature(activity, "2").toText());

        activity.map.performPolylineClick(activity.featureLines.get(0));
        // Entry 8 of the line menu starts TargetCompass with the feature id and feature code "4".
        choose(8);
        Intent compass = shadowOf(activity).getNextStartedActivity();
        assertEquals(TargetCompass.class.getName(), compass.getComponent().getClassName());
        assertEquals("2", compass.getStringExtra("id"));
        assertEquals("4", compass.getStringExtra("featureCode"));
    }

    /** Object info, Make a polygon: a saved line becomes a polygon, with the saved polygon inside it as its hole. */
    @Test
    public void savedLineBecomesAPolygonWithAHole() throws Exception {
        SurveyDatabaseHelper measures = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        // An open ring round a 0.003 square, with a 0.001 square polygon inside it.
        measures.insertRoute3dSimple("LINESTRING", "LINESTRING (0 0, 0 0.003, 0.003 0.003, 0.003 0)", null, null, "255,0,0,255", null, "Wall", "2", "0", null);
        measures.insertRoute3dSimple("POLYGON", "POLYGON ((0.001 0.001, 0.001 0.002, 0.002 0.002, 0.002 0.001, 0.001 0.001))", null, null, "128,255,0,0", null, "Pond", "2", "0", null);
        measureActivity activity = open();

        activity.map.performPolylineClick(activity.featureLines.get(0));
        // Entry 5 is Object info; its neutral button offers Make a polygon.
        choose(5);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        // The first checkbox in the dialog is ticked to take the inner polygon as a hole.
        findCheckBox(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setChecked(true);
        confirm();

        try (Cursor line = activity.databaseHelper.queryRoute3dById("1")) {
            // The line's row is gone once it has become a polygon.
            assertEquals(0, line.getCount());
        }
        org.locationtech.jts.geom.Polygon polygon = (org.locationtech.jts.geom.Polygon) feature(activity, "3");
        assertEquals(1, polygon.getNumInteriorRing());
        // Area 0.003² − 0.001² = 9e-6 − 1e-6, with one interior ring.
        assertEquals(0.000009 - 0.000001, polygon.getArea(), 1e-12);
        // The new polygon and the inner one are the two drawn.
        assertEquals(2, activity.featurePolygons.size());
    }

    private static android.widget.CheckBox findCheckBox(android.view.View view) {
        // A depth-first search that returns the first CheckBox found, or null if the tree holds
        // none.
        if (view instanceof android.widget.CheckBox) {
            return (android.widget.CheckBox) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.CheckBox box = findCheckBox(((android.view.ViewGroup) view).getChildAt(i));
                if (box != null) {
                    return box;
                }
            }
        }
        return null;
    }

    /** Answers the file picker the screen opened with a new document; the text written to it once the screen is done. */
    private static String written(measureActivity activity) throws Exception {
        // The screen asks for a new document; the recorded request is taken from the shadow.
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        // The request code is appended so that each export gets its own URI.
        android.net.Uri uri = android.net.Uri.parse("content://com.android.externalstorage.documents/document/export" + picker.requestCode);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // Writes to that URI go to out, so the file's text can be read back.
        shadowOf(activity.getContentResolver()).registerOutputStream(uri, out);
        // Answers the picker as if the user had chosen the URI, and the screen then writes its
        // file.
        shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK, new Intent().setData(uri));
        // Writing runs in the background, so the helper waits before reading out.
        finishBackground(activity);
        // The bytes are decoded as UTF-8.
        return out.toString("UTF-8");
    }

    /** A polygon (1) holding a smaller polygon (2) and a point, and a line (3) outside it. */
    private static measureActivity openWithData() {
        // Field (id 1) contains Barn (id 2) and the well at (-6.205, 106.805); Road (id 3) lies
        // outside both.
        SurveyDatabaseHelper measures = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        measures.insertRoute3dSimple("POLYGON", "POLYGON ((-6.2 106.8, -6.2 106.81, -6.21 106.81, -6.21 106.8, -6.2 106.8))", "1.2 km\u00b2", null, "128,255,0,0", null, "Field", "2", "0", null);
        measures.insertRoute3dSimple("POLYGON", "POLYGON ((-6.202 106.802, -6.202 106.803, -6.203 106.803, -6.203 106.802, -6.202 106.802))", "1.2 ha", null, "128,0,0,255", null, "Barn", "2", "0", null);
        measures.insertRoute3dSimple("LINESTRING", "LINESTRING (-6.3 106.9, -6.31 106.91)", "1.5 km", null, "255,0,0,255", null, "Road", "2", "0", null);
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1).insertCoordinateDefault("-6.205,106.805", null, null, null, null, null, null, null, "Well", null);
        return open();
    }

    /** Export from the menu: CSV (1152), GPX (1162) and GeoJSON (1185) files hold the saved lines and polygons at their coordinates. */
    @Test
    public void menuExportsWriteTheSavedFeatures() throws Exception {
        measureActivity activity = openWithData();
        // Entries 3, 4 and 6 of the export menu (item 2) are CSV, GPX and GeoJSON.
        for (int format : new int[]{3, 4, 6}) {
            shadowOf(activity).clickMenuItem(2);
            choose(format);
            String text = written(activity);
            // Every format must hold Barn's 106.803 and both ends of Road.
            assertTrue(format + ": " + text, text.contains("106.803") && text.contains("106.91") && text.contains("-6.31"));
        }
    }

    /** A saved polygon's Export: KML (1146) and DXF (1149) files of that feature alone. */
    @Test
    public void featureExportsWriteThatFeature() throws Exception {
        measureActivity activity = openWithData();
        // Polygon 1 in drawing order is Barn; entry 9 is Export.
        activity.map.performPolygonClick(activity.featurePolygons.get(1));
        choose(9);
        choose(0);
        String kml = written(activity);
        // KML writes longitude,latitude, hence "106.803,-6.203"; Field's 106.81 must be absent.
        assertTrue(kml, kml.contains("106.803,-6.203") && kml.contains("Barn") && !kml.contains("106.81"));

        activity.map.performPolygonClick(activity.featurePolygons.get(1));
        choose(9);
        // Entry 1 is DXF, and entry 0 of the next list chooses its option.
        choose(1);
        choose(0);
        String dxf = written(activity);
        assertTrue(dxf, dxf.contains("106.803") && dxf.contains("-6.203") && !dxf.contains("106.81"));
    }

    /** Smart selector, Export over a polygon: KML (11415 with the points, 11418 without) and DXF (11728-11733) of what lies inside it. */
    @Test
    public void smartSelectorExportsWhatLiesInside() throws Exception {
        measureActivity activity = openWithData();
        // Even runs tick points; runs 0 and 1 export KML, runs 2 to 7 DXF.
        for (int run = 0; run < 8; run++) {
            boolean points = run % 2 == 0;
            activity.map.performPolygonClick(activity.featurePolygons.get(0));
            choose(4);
            android.app.Dialog selector = ShadowDialog.getLatestDialog();
            ((android.widget.Spinner) selector.findViewById(R.id.spinner_action_smart_select_linear)).setSelection(5);
            ((android.widget.CheckBox) selector.findViewById(R.id.checkBox_point_smart_select_linear)).setChecked(points);
            ShadowLooper.idleMainLooper();
            confirm();
            // Entry 0 of the format list is KML and entry 1 is DXF.
            choose(run < 2 ? 0 : 1);
            if (run >= 2) {
                // The DXF coordinates: latitude/longitude, UTM or the active CRS.
                ((android.widget.Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_coordinates)).setSelection(run / 2 - 1);
                ShadowLooper.idleMainLooper();
            }
            confirm();
            // peek leaves the request for written to take next.
            int code = shadowOf(activity).peekNextStartedActivityForResult().requestCode;
            String text = written(activity);
            if (run < 2) {
                // The KML export holds Barn and leaves out Road; the well appears only when points
                // are ticked.
                assertEquals(points ? 11415 : 11418, code);
                assertTrue(text, text.contains("106.803,-6.203") && !text.contains("106.91") && text.contains("Well") == points);
            } else {
                // Worked codes: run 2 gives 11733, run 3 11730, run 4 11732, run 5 11729, run 6
                // 11731 and run 7 11728.
                assertEquals((points ? 11733 : 11730) - (run / 2 - 1), code);
                assertTrue(code + ": " + text, text.contains("ENTITIES") && !text.contains("106.91"));
            }
            if (run == 2 || run == 3) {
                // In latitude/longitude, the well's 106.805 appears only when points are ticked.
                assertTrue(text, text.contains("106.803") && text.contains("106.805") == points);
            }
        }
    }

    /**
     * Import menu: GPX (7) and DXF (119, latitude/longitude) files and a shapefile picked with its
     * .shx and .dbf (120) add their rows; file layers, GeoJSON (22) adds its layer over the map.
     */
    @Test
    public void importsAddTheirRowsAndLayer() throws Exception {
        measureActivity activity = open();
        // Import menu (item 1), entry 2 is GPX.
        shadowOf(activity).clickMenuItem(1);
        choose(2);
        ImportIntoScreensTest.pick(activity, ImportIntoScreensTest.file("walk.gpx", "<gpx version=\"1.1\"><wpt lat=\"-6.2\" lon=\"106.8\"><name>Camp</name></wpt>"
                + "<trk><trkseg><trkpt lat=\"-6.2\" lon=\"106.8\"/><trkpt lat=\"-6.21\" lon=\"106.81\"/></trkseg></trk></gpx>"));
        finishBackground(activity);
        try (Cursor points = activity.dbHelper.queryCoordinates()) {
            assertEquals(1, points.getCount());
        }
        assertEquals("LINESTRING (-6.2 106.8, -6.21 106.81)", feature(activity, "1").toText());

        shadowOf(activity).clickMenuItem(1);
        // Entry 4 is DXF; confirm accepts the coordinate dialog.
        choose(4);
        confirm();
        ImportIntoScreensTest.pick(activity, ImportIntoScreensTest.file("plan.dxf", "0\nSECTION\n2\nENTITIES\n"
                + "0\nLINE\n8\nRoads\n10\n3.0\n20\n0.0\n30\n0.0\n11\n3.001\n21\n0.001\n31\n0.0\n0\nENDSEC\n0\nEOF\n"));
        finishBackground(activity);
        // DXF x 3.0, y 0.0 is stored as "0 3": y goes first as latitude.
        assertEquals("LINESTRING (0 3, 0.001 3.001)", feature(activity, "2").toText());

        // The .shp and .shx bytes are built by hand on the shapeHeader helper, holding one line
        // whose point values repeat the DXF line's, so the WKT should match.
        java.nio.ByteBuffer shp = ImportIntoScreensTest.shapeHeader(188);
        shp.putInt(100, 1).putInt(104, 40);
        shp.order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(108, 3).putDouble(112, 3.0).putDouble(120, 0.0).putDouble(128, 3.001)
                .putDouble(136, 0.001).putInt(144, 1).putInt(148, 2).putInt(152, 0)
                .putDouble(156, 3.0).putDouble(164, 0.0).putDouble(172, 3.001).putDouble(180, 0.001);
        java.nio.ByteBuffer shx = ImportIntoScreensTest.shapeHeader(108);
        shx.putInt(100, 50).putInt(104, 40);
        // ClipData carries both files as one multi-item pick.
        android.content.ClipData picked = android.content.ClipData.newRawUri("", ImportIntoScreensTest.file("roads.shp", shp.array()));
        picked.addItem(new android.content.ClipData.Item(ImportIntoScreensTest.file("roads.shx", shx.array())));
        shadowOf(activity).clickMenuItem(1);
        choose(5);
        confirm();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The shapefile picker must allow several files at once.
        assertTrue(request.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent result = new Intent();
        result.setClipData(picked);
        // The pick is answered by hand, since this path does not go through
        // ImportIntoScreensTest.pick.
        shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_OK, result);
        finishBackground(activity);
        assertEquals("LINESTRING (0 3, 0.001 3.001)", feature(activity, "3").toText());
        // Three lines are drawn: GPX, DXF and shapefile.
        assertEquals(3, activity.featureLines.size());

        // File layers menu (item 5), entry 1 is GeoJSON.
        shadowOf(activity).clickMenuItem(5);
        choose(1);
        ImportIntoScreensTest.pick(activity, ImportIntoScreensTest.file("zones.json", "{\"type\":\"FeatureCollection\",\"features\":[{\"type\":\"Feature\","
                + "\"properties\":{\"name\":\"Zone\"},\"geometry\":{\"type\":\"LineString\",\"coordinates\":[[110.0,-7.0],[110.1,-7.1]]}}]}"));
        finishBackground(activity);
        // The GeoJSON is shown as a layer over the map.
        assertTrue(activity.geoJsonLayer.isLayerOnMap());

        // File layers, KML: a layer whose placemarks open their menu.
        shadowOf(activity).clickMenuItem(5);
        // Entry 0 is KML.
        choose(0);
        ImportIntoScreensTest.pick(activity, ImportIntoScreensTest.file("site.kml", "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><Placemark>"
                + "<name>Gate</name><Point><coordinates>110.5,-7.5</coordinates></Point></Placemark></Document></kml>"));
        assertTrue(activity.kmlLayer.isLayerOnMap());
        boolean shown = false;
        // GeoJSON lists longitude first, so [110.0, -7.0] is drawn as LatLng(-7.0, 110.0).
        for (com.google.android.gms.maps.model.Polyline line : activity.map.getPolylines()) {
            shown |= line.getPoints().get(0).equals(new LatLng(-7.0, 110.0));
        }
        assertTrue(shown);
    }
    /** With the recycle bin off, a saved line's Delete, Yes: the line and its photo file are gone. */
    @Test
    public void deleteWithoutRecycleBinRemovesThePhoto() throws Exception {
        // A real temp file serves as the line's photo, so its deletion can be checked.
        java.io.File photo = java.io.File.createTempFile("line", ".jpg");
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0).insertRoute3dSimple("LINESTRING",
                "LINESTRING (-6.2 106.8, -6.21 106.81)", null, null, "255,0,0,255", photo.getPath(), "Fence", "2", "0", null);
        // With backup off, Delete removes at once.
        unnamed.AppSettings3.backupBeforeDelete = false;
        try {
            measureActivity activity = open();
            activity.map.performPolylineClick(activity.featureLines.get(0));
            // Entry 9 of the line menu is Delete, and confirm answers Yes.
            choose(9);
            confirm();
            try (Cursor cursor = activity.databaseHelper.queryRoute3dFeatures()) {
                assertEquals(0, cursor.getCount());
            }
            // The photo file is removed along with the row.
            assertTrue(!photo.exists());
            assertEquals(0, activity.featureLines.size());
        } finally {
            // Backup before delete is turned back on for later tests.
            unnamed.AppSettings3.backupBeforeDelete = true;
        }
    }

    /** Geometry tools, Smoothing saves the smoothed line as a new one; Yes to deleting the old data removes the original. */
    @Test
    public void smoothedLineReplacesTheOriginal() throws Exception {
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0).insertRoute3dSimple("LINESTRING",
                "LINESTRING (0 0, 0.001 0.001, 0 0.002)", null, null, "255,0,0,255", null, "Fence", "2", "0", null);
        measureActivity activity = open();
        activity.map.performPolylineClick(activity.featureLines.get(0));
        // Entry 2 is Geometry tools, and entry 0 is Smoothing.
        choose(2);
        choose(0);
        confirm();
        // The smoothed copy, id 2, has more than the original three vertices; both lines are
        // drawn.
        assertTrue(feature(activity, "2").getNumPoints() > 3);
        assertEquals(2, activity.featureLines.size());

        // The second confirm answers yes to deleting the old data.
        confirm();
        try (Cursor old = activity.databaseHelper.queryRoute3dById("1")) {
            assertEquals(0, old.getCount());
        }
        assertEquals(1, activity.featureLines.size());
    }

    /** Geometry tools, Smoothing: the factor set on the slider is shown and used. */
    @Test
    public void smoothingUsesTheFactorSetOnTheSlider() throws Exception {
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0).insertRoute3dSimple("LINESTRING",
                "LINESTRING (0 0, 0.001 0.001, 0 0.002)", null, null, "255,0,0,255", null, "Fence", "2", "0", null);
        measureActivity activity = open();
        activity.map.performPolylineClick(activity.featureLines.get(0));
        choose(2);
        choose(0);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.editText_VertexNumber)).setText("1");
        ((android.widget.SeekBar) dialog.findViewById(R.id.simpleSeekBarSplineDialog)).setProgress(10);
        // Progress 10 shows as "0.1", so the factor is progress / 100.
        assertEquals(activity.getString(R.string.smoothing_factor) + " 0.1", ((TextView) dialog.findViewById(R.id.textView2)).getText().toString());
        confirm();
        // One pass at 0.1 puts the second vertex a tenth of the way along the first segment.
        assertEquals(0.0001, feature(activity, "2").getCoordinates()[1].x, 1e-9);
    }

    /** Search, Address: what the Android geocoder cannot find is refused unpaid, and found by the web geocoder once geocoding is owned. */
    @Test
    public void addressSearchFallsBackToTheWebGeocoderWhenPaid() throws Exception {
        // The same server gives the web geocoder a reply.
        standin.WebServiceStandIn server = standin.WebServiceStandIn.start(new java.io.File("stubs/standin"));
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putString("web_service_base", server.baseUrl()).commit();
            // Unpaid, only the Android geocoder is tried.
            unnamed.AppSettings3.geocodingPurchased = false;
            measureActivity unpaid = open();
            searchAddress(unpaid, "Jakarta");
            // The Android geocoder finds nothing here, so the address_failed toast shows.
            assertEquals(unpaid.getString(R.string.address_failed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

            // Test code only: the billing stand-in reports the geocoding purchase as owned.
            com.android.billingclient.api.BillingClient.ownedProductIds.add("geocoding");
            // The screen is built after the purchase is added, so it sees the purchase as owned;
            // idling lets the billing result arrive.
            measureActivity activity = open();
            ShadowLooper.idleMainLooper();
            searchAddress(activity, "Jakarta");
            finishBackground(activity);
            // The camera moves to the web geocoder's answer within 1e-4 degree.
            assertEquals(-6.2088, activity.map.getCameraPosition().target.latitude, 1e-4);
            assertEquals(106.8456, activity.map.getCameraPosition().target.longitude, 1e-4);
        } finally {
            // The owned purchases and the flag are reset for later tests, and the server is
            // stopped.
            com.android.billingclient.api.BillingClient.ownedProductIds.clear();
            unnamed.AppSettings3.geocodingPurchased = false;
            server.stop();
        }
    }

    /** Menu, Search, type Address: the address is searched. */
    private static void searchAddress(measureActivity activity, String address) throws Exception {
        // Search (item 4); spinner entry 4 is Address.
        shadowOf(activity).clickMenuItem(4);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.Spinner) dialog.findViewById(R.id.spinner_search_type_custom_dialog)).setSelection(4);
        // Idling runs the spinner's listener, which shows the address field.
        ShadowLooper.idleMainLooper();
        ((android.widget.EditText) dialog.findViewById(R.id.editText_address_custom_dialog)).setText(address);
        confirm();
        finishBackground(activity);
    }

    /** Menu, Point clustering: the threshold and animation are saved and the screen closes. */
    @Test
    public void pointClusteringSavesTheThreshold() {
        // The threshold is saved so it can be restored afterwards.
        int threshold = unnamed.AppSettings3.markerClusterThreshold;
        try {
            measureActivity activity = open();
            shadowOf(activity).clickMenuItem(13);
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            ((android.widget.EditText) dialog.findViewById(R.id.editText_cluster_threshold)).setText("40");
            confirm();
            assertEquals(40, unnamed.AppSettings3.markerClusterThreshold);
            // The value is stored under the key "markerCLusterThresholdValue", with its capital L.
            assertEquals(40, activity.getSharedPreferences("myPref", Context.MODE_PRIVATE).getInt("markerCLusterThresholdValue", 0));
            // Saving also closes the screen.
            assertTrue(activity.isFinishing());
        } finally {
            unnamed.AppSettings3.markerClusterThreshold = threshold;
        }
    }

    /** Menu, Select project: Create project makes Site B, then picking it makes it the active project. */
    @Test
    public void selectProjectMenuCreatesAndSelectsAProject() {
        measureActivity activity = open();
        try {
            // Item 14 opens the project dialogs, which ProjectDialogs answers.
            shadowOf(activity).clickMenuItem(14);
            ProjectDialogs.create("Site B", false);
            assertTrue(activity.dbHelper.projectExists("Site B"));
            shadowOf(activity).clickMenuItem(14);
            ProjectDialogs.select("Site B");
            assertEquals("Site B", unnamed.AppSettings3.activeProject);
            assertEquals("Site B", activity.prefs.getString("currentActiveProjectValue", null));
        } finally {
            // Puts the active project back to "no_project" for later tests.
            unnamed.AppSettings3.activeProject = "no_project";
        }
    }

    /** Geometry tools, Split with a line, then the crossing line tapped: a 100 m square gives two polygons of its area. */
    @Test
    public void squareIsSplitByACrossingLine() throws Exception {
        SurveyDatabaseHelper measures = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        // A 0.0009 square, about 100 m a side, and a line across it at x 0.0003.
        measures.insertRoute3dSimple("POLYGON", "POLYGON ((0 0, 0 0.0009, 0.0009 0.0009, 0.0009 0, 0 0))", null, null, "128,255,0,0", null, "Plot", "2", "0", null);
        measures.insertRoute3dSimple("LINESTRING", "LINESTRING (0.0003 -0.0001, 0.0003 0.001)", null, null, "255,0,0,255", null, "Cut", "2", "0", null);
        measureActivity activity = open();
        activity.map.performPolygonClick(activity.featurePolygons.get(0));
        // Geometry tools, entry 3 (Split with a line), then the line is tapped.
        choose(2);
        choose(3);
        activity.map.performPolylineClick(activity.featureLines.get(0));
        double square = area(feature(activity, "1"));
        // Pieces 3 and 4 add up to the square, and the smaller is a third of it, since the cut
        // lies at 0.0003 of 0.0009.
        assertEquals(square, area(feature(activity, "3")) + area(feature(activity, "4")), 0.01);
        assertEquals(square / 3, Math.min(area(feature(activity, "3")), area(feature(activity, "4"))), 1.0);
    }

    /** Geometry tools, Simplify and Densify with the tolerance "." alone on a saved polygon: an error is shown, the screen stays. */
    @Test
    public void simplifyAndDensifyOfALoneDotShowAnError() {
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0).insertRoute3dSimple("POLYGON",
                "POLYGON ((0 0, 0 0.001, 0.001 0.001, 0.001 0, 0 0))", null, null, "128,255,0,0", null, "Plot", "2", "0", null);
        measureActivity activity = open();
        // Tool 1 is Simplify and tool 2 Densify; each reads the same tolerance field.
        for (int tool = 1; tool <= 2; tool++) {
            activity.map.performPolygonClick(activity.featurePolygons.get(0));
            choose(2);
            choose(tool);
            ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText_bufferdistance)).setText(".");
            confirm();
            // A toast starting with the error string shows, and the polygon stays.
            assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.error_)));
            assertEquals(1, activity.featurePolygons.size());
        }
    }

    /** Geometry tools, Split with a line on a square with a hole: two pieces, the hole stays empty. */
    @Test
    public void squareWithAHoleIsSplitIntoTwoPieces() throws Exception {
        SurveyDatabaseHelper measures = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        // The hole, from 0.0006 to 0.0008, lies entirely on one side of the cut.
        measures.insertRoute3dSimple("POLYGON", "POLYGON ((0 0, 0 0.0009, 0.0009 0.0009, 0.0009 0, 0 0), "
                + "(0.0006 0.0006, 0.0008 0.0006, 0.0008 0.0008, 0.0006 0.0008, 0.0006 0.0006))", null, null, "128,255,0,0", null, "Plot", "2", "0", null);
        measures.insertRoute3dSimple("LINESTRING", "LINESTRING (0.0003 -0.0001, 0.0003 0.001)", null, null, "255,0,0,255", null, "Cut", "2", "0", null);
        measureActivity activity = open();
        activity.map.performPolygonClick(activity.featurePolygons.get(0));
        choose(2);
        choose(3);
        activity.map.performPolylineClick(activity.featureLines.get(0));
        try (Cursor cursor = activity.databaseHelper.queryRoute3dFeatures()) {
            // The original, the line and two pieces make four rows.
            assertEquals(4, cursor.getCount());
        }
        // The pieces' areas add up to the holed original's, so the hole stays out of both.
        assertEquals(feature(activity, "1").getArea(), feature(activity, "3").getArea() + feature(activity, "4").getArea(), 1e-12);
    }

    /** Each line style of a saved line's Edit, Line style draws the pattern its label names. */
    @Test
    public void eachLineStyleDrawsThePatternItsLabelNames() {
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0).insertRoute3dSimple("LINESTRING",
                "LINESTRING (-6.2 106.8, -6.21 106.81)", null, null, "255,0,0,255", null, "Fence", "2", "0", null);
        measureActivity activity = open();
        // Styles 1 to 3 of the line style spinner.
        for (int style = 1; style < 4; style++) {
            // Tap the line, Edit, Line style, the style, OK.
            activity.map.performPolylineClick(activity.featureLines.get(0));
            // Edit, then entry 3, Line style.
            choose(1);
            choose(3);
            android.widget.Spinner spinner = ShadowDialog.getLatestDialog().findViewById(R.id.spinner_line_style_line_width_dialog);
            spinner.setSelection(style);
            String label = spinner.getSelectedItem().toString();
            confirm();
            StringBuilder drawn = new StringBuilder();
            for (com.google.android.gms.maps.model.PatternItem item : activity.featureLines.get(0).getPattern()) {
                // Gaps are skipped; each Dash adds "Dash-" and each Dot "Dot-".
                drawn.append(item instanceof com.google.android.gms.maps.model.Dash ? "Dash-"
                        : item instanceof com.google.android.gms.maps.model.Dot ? "Dot-" : "");
            }
            // Compared in lower case with "-" appended: a label such as "Dash-Dot" must give
            // "dash-dot-".
            assertEquals((label + "-").toLowerCase(), drawn.toString().toLowerCase());
        }
    }
}
