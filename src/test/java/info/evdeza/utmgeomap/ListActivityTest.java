/*
 * Each test first stores points or routes through SurveyDatabaseHelper, opened with (byte) 1 for
 * points and (byte) 0 for routes, then builds the activity so that its setup reads those rows. The
 * tests reach straight into the activity's fields and methods, and they pick dialog entries by
 * list position. Export tests register an in-memory stream for a content URI with the shadow
 * content resolver, so the written file can be read back. They then idle the main looper, so any
 * work the export posts has finished before the bytes are checked.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


import unnamed.AppSettings3;
import unnamed.SurveyDatabaseHelper;

/**
 * Jobs 32 and 35: the points list shows the saved points, a search filters them, the text
 * export writes them to a file; the routes list shows the saved routes. Enable (rename to .java)
 * once the launcher, drawer and camconv classes ListActivity and ListRoute use are in the build.
 */
@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    @Test
    public void listsSearchesAndExportsPoints() throws Exception {
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        // Arguments are positional: the seventh, "12", becomes the exported height 12.0, and the
        // twelfth, "Gate", is the shown name. Both rows use AppSettings3.activeProject.
        points.insertCoordinate("-6.2,106.8", "6°12'S", "48M 700000 9300000", "48MXU", "gate", "2026-01-01", "12",
                null, null, "EPSG:4326", "3", "Gate", "1", null, null, null, null, null, AppSettings3.activeProject);
        points.insertCoordinate("-6.3,106.9", "6°18'S", "48M 710000 9290000", "48MXT", "well", "2026-01-02", "15",
                null, null, "EPSG:4326", "4", "Well", "1", null, null, null, null, null, AppSettings3.activeProject);

        ListActivity activity = Robolectric.buildActivity(ListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListActivity.class)).setup().get();
        assertEquals(2, activity.listView.getAdapter().getCount());
        // Row 0 is the first point inserted, so its name view shows "Gate".
        TextView name = activity.adapter.getView(0, null, activity.listView).findViewById(R.id.textViewName);
        assertEquals("Gate", name.getText().toString());

        // "wel" keeps only the second point, so the count drops from 2 to 1.
        activity.filterList("wel");
        assertEquals(1, activity.listView.getAdapter().getCount());
        assertEquals("Well", activity.names.get(0));
        // Reloading undoes the search, so the export below must contain both points rather than
        // the one the filter left.
        activity.loadData();

        // The text export (request 6) in latitude/longitude
        android.net.Uri uri = android.net.Uri.parse("content://com.android.externalstorage.documents/document/points.txt");
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(uri, out);
        // With "latlong" each row comes out as name, latitude, longitude and height, e.g.
        // "Gate,-6.2,106.8,12.0".
        activity.coordinateFormat = "latlong";
        // run() executes on the test thread, and the idle that follows drains anything it posts to
        // the main thread.
        new unnamed.ExportFileRunnable(activity, uri, (byte) 0).run();
        shadowOf(Looper.getMainLooper()).idle();
        String text = new String(out.toByteArray(), "UTF-8");
        assertTrue(text, text.contains("Gate,-6.2,106.8,12.0"));
        assertTrue(text, text.contains("Well,-6.3,106.9,15.0"));
    }

    /** Export → GeoJSON (1184): a point stored as "lat,lon" is written longitude first. */
    @Test
    public void geoJsonExportWritesLongitudeFirst() throws Exception {
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        points.insertCoordinateDefault("-6.2,106.8", "6°12'S", "48M 700000 9300000", "48MXU", "12 m", null,
                "EPSG:4326", null, "Gate", null);
        ListActivity activity = Robolectric.buildActivity(ListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListActivity.class)).setup().get();
        // The export menu opens a format dialog; its sixth entry (index 5) is clicked to choose
        // GeoJSON.
        shadowOf(activity).clickMenuItem(R.id.action_export_list);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 5, 5);
        // The activity asks for a destination document; the test answers with RESULT_OK and the
        // registered URI, as a file picker would.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1184, request.requestCode);
        android.net.Uri uri = android.net.Uri.parse("content://com.android.externalstorage.documents/document/points.json");
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(uri, out);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
        String json = new String(out.toByteArray(), "UTF-8");
        // The stored "-6.2,106.8" with height "12 m" must come out as [106.8,-6.2,12]: longitude
        // first, and the height as a bare number.
        assertTrue(json, json.contains("[106.8,-6.2,12]"));
    }

    /** A point's row menu → Export → DXF → latitude/longitude (11413) writes that one point. */
    @Test
    public void rowDxfExportWritesThePoint() throws Exception {
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        points.insertCoordinateDefault("-6.2,106.8", "6°12'S", "48M 700000 9300000", "48MXU", "12 m", null,
                "EPSG:4326", null, "Gate", null);
        points.insertCoordinateDefault("-8.6,115.2", "8°36'S", "50L 300000 9000000", "50LKR", "5 m", null,
                "EPSG:4326", null, "Well", null);
        ListActivity activity = Robolectric.buildActivity(ListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListActivity.class)).setup().get();
        // Clicking row 0 ("Gate") opens its row menu. Entries 9, 1 and 0 are then chosen in turn,
        // and each idle lets the next dialog appear before getLatestDialog reads it.
        activity.listView.performItemClick(activity.listView.getAdapter().getView(0, null, activity.listView), 0, 0);
        for (int item : new int[]{9, 1, 0}) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11413, request.requestCode);
        android.net.Uri uri = android.net.Uri.parse("content://com.android.externalstorage.documents/document/point.dxf");
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(uri, out);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
        String dxf = new String(out.toByteArray(), "UTF-8");
        // Only the ENTITIES section is searched. Splitting with limit -1 yields one more piece
        // than there are POINT lines, so the count must be 1, and Well's longitude 115.2 must be
        // absent.
        String entities = dxf.substring(dxf.indexOf("ENTITIES"));
        assertEquals(dxf, 1, entities.split("\\nPOINT\\r?\\n", -1).length - 1);
        assertTrue(entities, entities.contains("106.8") && !entities.contains("115.2"));
    }

    /** An address found while a search shows some points lands on the searched point's row. */
    @Test
    public void addressFoundWhileSearchingShowsOnItsRow() {
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        points.insertCoordinateDefault("-6.2,106.8", "6°12'S", "48M 700000 9300000", "48MXU", "12 m", null,
                "EPSG:4326", null, "Gate", null);
        points.insertCoordinateDefault("-8.6,115.2", "8°36'S", "50L 300000 9000000", "50LKR", "5 m", null,
                "EPSG:4326", null, "Well", null);
        ListActivity activity = Robolectric.buildActivity(ListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListActivity.class)).setup().get();
        activity.filterList("wel");
        // After the search "Well" is row 0, although it is row 1 unfiltered, so the address must
        // follow the point id and not the unfiltered position.
        activity.pointId = (String) activity.ids.get(0);
        new unnamed.GeocodeTask(activity, "Jalan Sumur 1", (byte) 1).run();
        TextView address = activity.adapter.getView(0, null, activity.listView).findViewById(R.id.textViewADDRESS);
        assertEquals("Jalan Sumur 1", address.getText().toString());
    }

    /** The shared list puts a point's date on its own line after the address. */
    @Test
    public void sharedListBreaksLineAfterAddress() {
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        points.insertCoordinateDefault("-6.2,106.8", "6°12'S", "48M 700000 9300000", "48MXU", "12 m", "Jalan Sumur 1",
                "EPSG:4326", null, "Gate", null);
        ListActivity activity = Robolectric.buildActivity(ListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListActivity.class)).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_share_list);
        // The share menu starts a chooser; the share intent with the list text travels inside it
        // as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The address must be followed by a line break, so the date starts on its own line.
        assertTrue(text, text.contains("Address: Jalan Sumur 1\n"));
    }

    @Test
    public void listsRoutes() {
        SurveyDatabaseHelper routes = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        // The second argument, "1.2 km", is what the list shows as routeDates entry 0.
        routes.insertRoute("_p~iF~ps|U_ulLnnqC", "1.2 km");
        ListRoute activity = Robolectric.buildActivity(ListRoute.class,
                new Intent(RuntimeEnvironment.getApplication(), ListRoute.class)).setup().get();
        assertEquals(1, activity.listView.getAdapter().getCount());
        assertEquals("1.2 km", activity.routeDates.get(0));
        // The cursor is closed by try-with-resources; its count confirms the database holds
        // exactly the one route the list shows.
        try (Cursor cursor = routes.queryRoutes()) {
            assertEquals(1, cursor.getCount());
        }
    }
}
