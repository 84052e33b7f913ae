/*
 * Robolectric tests of OverlayActivity, the map drawing screen. Each test taps map points, buttons
 * and dialog list items, then checks the rows in dbHelper (lines and polygons, read through
 * queryRoute3dFeatures), pointDbHelper, the drawn shapes and the toasts. The stored WKT puts
 * latitude first and longitude second, so an envelope's X is latitude and its Y is longitude. Menu
 * choices are made by zero-based list position, so reordering a menu shifts the numbers used here.
 * Settings are static fields of AppSettings3 shared across tests, so tests set the ones they rely
 * on and several restore them in finally.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import unnamed.AppSettings3;
import unnamed.SurveyDatabaseHelper;

/** Buffers and DXF exports on the overlay screen. */
@RunWith(RobolectricTestRunner.class)
public class OverlayActivityTest {

    /**
     * Loads a one-line KML file as a map layer, then buffers that line by 10 m from the line's own
     * menu and checks the buffer's reported area and its stored row.
     */
    @Test
    public void bufferOfKmlLineHasTheRightArea() throws Exception {
        // A line of 0.001 degree north along the central meridian of UTM zone 31 (about 110.6 m).
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "road.kml");
        // KML writes longitude,latitude,altitude, so this is a line at longitude 3.0 from latitude
        // 0 to 0.001.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>"
                    + "<Placemark><name>Road</name><LineString><coordinates>3.0,0.0,0 3.0,0.001,0</coordinates></LineString></Placemark>"
                    + "</Document></kml>");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverlayActivity.class);
        OverlayActivity activity = Robolectric.buildActivity(OverlayActivity.class, intent).setup().get();
        // openDocument starts a document picker for a result; the next two lines answer that
        // request with the KML file, as a picker would.
        activity.openDocument(21);
        Intent picked = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Lets the activity finish reading the file and drawing the layer before its polyline is
        // looked up.
        ShadowLooper.idleMainLooper();

        // The layer's line: its menu, "Create Buffer", 10 m, OK.
        activity.mapController.performPolylineClick(activity.mapController.getPolylines().get(0));
        // The dialog title combines the KML layer label with the placemark's name, which shows
        // that the tapped polyline is the layer's.
        assertEquals("KML Layer: Road", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_bufferdistance)).setText("10");
        // The positive button reads the distance box; idling afterwards lets any posted work
        // finish before the info text is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Round caps: 2 x 10 m x 110.6 m plus a circle of 10 m (about 2524 m²).
        String info = ((TextView) activity.findViewById(R.id.overlay_info_text)).getText().toString();
        assertTrue(info, info.startsWith("Buffer Polygon: Area: "));
        // Keeps only the digits and dots right after the prefix; for "Buffer Polygon: Area:
        // 2521.37 ..." this parses 2521.37.
        double area = Double.parseDouble(info.replaceAll("^Buffer Polygon: Area: ([0-9.]+).*$", "$1"));
        // Worked value: the flat part is 2 × 10 × 110.6 = 2212 m² and the two half-circle caps
        // make one circle of π × 10² ≈ 314 m², about 2526 in all; 40 m² covers the polygon used in
        // place of the circle.
        assertEquals(2524.0, area, 40.0);
        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
            // Only the buffer is stored, because the KML layer's line itself is not written to the
            // features table.
            assertEquals(1, cursor.getCount());
            cursor.moveToLast();
            assertEquals("POLYGON", cursor.getString(1));
            assertEquals("Buffer Polygon", cursor.getString(7));
        }
    }

    /** A KML layer's line, "Create Buffer" with the length "-": a message, and no buffer is made. */
    @Test
    public void bufferOfKmlLineWithALoneMinusGivesAMessage() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "road.kml");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>"
                    + "<Placemark><name>Road</name><LineString><coordinates>3.0,0.0,0 3.0,0.001,0</coordinates></LineString></Placemark>"
                    + "</Document></kml>");
        }
        // Same KML and path as the test above, but the distance "-" alone must be rejected.
        OverlayActivity activity = start();
        activity.openDocument(21);
        Intent picked = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowLooper.idleMainLooper();
        activity.mapController.performPolylineClick(activity.mapController.getPolylines().get(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_bufferdistance)).setText("-");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The buffer is refused with an invalid-input toast; the zero-row check below confirms
        // nothing was written.
        assertEquals(activity.getString(R.string.error_invalid_input), ShadowToast.getTextOfLatestToast());
        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void savedPolygonIsExportedToDxf() throws Exception {
        // the settings' CRS is WGS 84 (other tests of this JVM may have left another one)
        AppSettings3.activeCrsCode = "EPSG:4326";
        // Without this, a custom projection file left on by another test could decide which CRS
        // the export uses.
        AppSettings3.useCustomPrj = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverlayActivity.class);
        OverlayActivity activity = Robolectric.buildActivity(OverlayActivity.class, intent).setup().get();
        // The area button switches drawing to polygon mode; the three map clicks that follow are
        // the triangle's vertices.
        activity.findViewById(R.id.overlay_area_button).performClick();
        activity.mapController.performMapClick(new LatLng(0.0, 3.0));
        activity.mapController.performMapClick(new LatLng(0.0, 3.002));
        activity.mapController.performMapClick(new LatLng(0.002, 3.002));
        save(activity);

        // The polygon's menu: Export, DXF, coordinates in the CRS of the settings (WGS 84), Save.
        activity.mapController.performPolygonClick(activity.drawnPolygons.get(0));
        // Item 9 of the polygon menu opens the export list, and item 1 of that list is DXF.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(9);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog crsDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) crsDialog.findViewById(R.id.spinner_coordinates)).setSelection(2);
        // Spinner selection callbacks are posted, so the looper is idled to apply the chosen CRS
        // before OK is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        crsDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The export asks for a file through ACTION_CREATE_DOCUMENT; the test takes that request
        // and answers it with a content URI.
        Intent create = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        Uri document = Uri.parse("content://com.android.externalstorage.documents/document/polygon.dxf");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // Makes the content resolver hand back this in-memory stream for the URI, so the DXF bytes
        // can be read without a real file.
        shadowOf(activity.getContentResolver()).registerOutputStream(document, file);
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, new Intent().setData(document));
        // DxfExportTask writes on its serial executor, then reports on the UI thread.
        FutureTask<Void> done = new FutureTask<>(() -> null);
        // SERIAL_EXECUTOR runs one task at a time in order, so this empty task completes only
        // after the export task queued before it; get waits up to 30 s and throws a
        // TimeoutException if it does not.
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get(30, TimeUnit.SECONDS);
        // The task's result is delivered on the main looper, and this idle is what shows the
        // success toast.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.file_successfully_created), ShadowToast.getTextOfLatestToast());
        String dxf = new String(file.toByteArray(), StandardCharsets.UTF_8);
        assertTrue(dxf, dxf.contains("ENTITIES"));
        // In WGS 84 the vertex values appear as written, so the DXF text holds 3.002 and 0.002.
        assertTrue(dxf, dxf.contains("3.002"));
        assertTrue(dxf, dxf.contains("0.002"));
    }

    /** Save, and Save in the name dialog (the data options ask a name). */
    static void save(OverlayActivity activity) {
        // These three settings make Save open a name dialog with "OBJ_" and no number, which the
        // positive button below then accepts.
        AppSettings3.askDataNameMeasure = true;
        AppSettings3.autoIncrementMeasure = false;
        AppSettings3.namePrefixMeasure = "OBJ_";
        activity.findViewById(R.id.overlay_save_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the save finish and redraw, so callers can use drawnPolygons or drawnLines straight
        // away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws and saves a polygon (area button) or a line (line button) through the given points. */
    private static OverlayActivity drawAndSave(boolean polygon, LatLng... points) {
        // Each call builds a new activity over the same database, so callers can reopen the screen
        // and see earlier rows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverlayActivity.class);
        OverlayActivity activity = Robolectric.buildActivity(OverlayActivity.class, intent).setup().get();
        // The area button draws a polygon and the line button a line; each map click then adds one
        // vertex.
        activity.findViewById(polygon ? R.id.overlay_area_button : R.id.overlay_line_button).performClick();
        for (LatLng point : points) {
            activity.mapController.performMapClick(point);
        }
        save(activity);
        return activity;
    }

    /**
     * Buffers a saved 0.002-degree square by 10 m from its GIS tools menu, then checks that both
     * the square and the buffer rows exist and that the buffer's bounding box reaches past the
     * square.
     */
    @Test
    public void bufferOfSavedPolygonFromItsGisTools() throws Exception {
        // A square of 0.002 degree at the equator (about 221 m a side).
        OverlayActivity activity = drawAndSave(true, new LatLng(0.0, 3.0), new LatLng(0.0, 3.002), new LatLng(0.002, 3.002), new LatLng(0.002, 3.0));

        // The polygon's menu: GIS tools, Buffer, 10 m, Create buffer.
        activity.mapController.performPolygonClick(activity.drawnPolygons.get(0));
        // Item 3 opens GIS tools and item 0 of that list is Buffer.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_bufferdistance)).setText("10");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
            // Two rows: the square drawn first and the buffer appended after it, which moveToLast
            // then reads.
            assertEquals(2, cursor.getCount());
            cursor.moveToLast();
            assertEquals("POLYGON", cursor.getString(1));
            assertEquals("Buffer Polygon", cursor.getString(7));
            // 10 m all round: the buffer holds the square and reaches past it by about 0.00009 degree.
            org.locationtech.jts.geom.Geometry buffer = activity.geometryReader.read(cursor.getString(2));
            org.locationtech.jts.geom.Envelope box = buffer.getEnvelopeInternal();
            // X is latitude here; 10 m is 10 / 111320 ≈ 0.0000898 degree, so the buffer reaches
            // south of the equator to about -0.00009.
            assertEquals(-0.00009, box.getMinX(), 0.00001);
            // Y is longitude, so the east edge is 3.002 plus the same 0.00009.
            assertEquals(3.00209, box.getMaxY(), 0.00001);
        }
        // The buffer is also drawn as a polygon next to the square.
        assertEquals(2, activity.drawnPolygons.size());
    }

    /** A polygon of two vertices is not saved; with a third vertex tapped it is saved as the triangle of the three. */
    @Test
    public void polygonRefusedWithTwoVerticesIsSavedAsTriangleWithAThird() throws Exception {
        // A polygon with only two vertices is refused on Save, and the data_not_inserted toast
        // reports it.
        OverlayActivity activity = drawAndSave(true, new LatLng(0.0, 3.0), new LatLng(0.0, 3.002));
        assertEquals(activity.getString(R.string.data_not_inserted), ShadowToast.getTextOfLatestToast());

        // The two earlier vertices are still held after the refusal, so a single extra tap makes a
        // triangle.
        activity.mapController.performMapClick(new LatLng(0.002, 3.002));
        save(activity);

        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // The WKT lists latitude then longitude and closes the ring by repeating the first
            // vertex, which makes four positions for three vertices.
            assertEquals("POLYGON ((0 3, 0 3.002, 0.002 3.002, 0 3))", cursor.getString(2));
        }
    }

    @Test
    public void savedLineIsRenamedFromItsMenu() throws Exception {
        // A two-point line saved under the default name, which is the "OBJ_" prefix with no
        // number.
        OverlayActivity activity = drawAndSave(false, new LatLng(0.0, 3.0), new LatLng(0.001, 3.0));

        // The line's menu: Edit, Edit name, "Fence", Save.
        activity.mapController.performPolylineClick(activity.drawnLines.get(0));
        // The line's menu title carries its stored name in brackets.
        assertEquals("Line (OBJ_)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Item 1 opens Edit and item 1 of the Edit list is Edit name.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.editTextFeatureName_measure);
        // The name box opens filled with the current name.
        assertEquals("OBJ_", name.getText().toString());
        name.setText("Fence");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
            cursor.moveToFirst();
            // Column 7 of the features row holds the name.
            assertEquals("Fence", cursor.getString(7));
        }
        activity.mapController.performPolylineClick(activity.drawnLines.get(0));
        // Tapping the line again shows the new name, so the drawn line's title was refreshed as
        // well as the row.
        assertEquals("Line (Fence)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void reloadGeometryStoresTheMeasurementAgain() throws Exception {
        OverlayActivity activity = drawAndSave(true, new LatLng(0.0, 3.0), new LatLng(0.0, 3.002), new LatLng(0.002, 3.002));
        String measurement;
        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
            cursor.moveToFirst();
            // Keeps column 3, the stored measurement text, and then overwrites it with "stale" so
            // the reload has something to put right.
            measurement = cursor.getString(3);
            activity.dbHelper.updateRoute3dCoordResult(cursor.getString(0), cursor.getString(2), "stale");
        }

        // The polygon's menu: Edit, Reload geometry.
        activity.mapController.performPolygonClick(activity.drawnPolygons.get(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Item 11 of the Edit list is Reload geometry, which recomputes the measurement from the
        // stored geometry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(11);

        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
            cursor.moveToFirst();
            assertEquals(measurement, cursor.getString(3));
        }
        // The info line shows the feature's name, a colon and the recomputed measurement.
        assertEquals("OBJ_: " + measurement, ((TextView) activity.findViewById(R.id.overlay_info_text)).getText().toString());
    }

    @Test
    public void selfCrossingPolygonIsReportedInvalid() throws Exception {
        // A bow tie: its edges cross at (0.001, 3.001).
        OverlayActivity activity = drawAndSave(true, new LatLng(0.0, 3.0), new LatLng(0.002, 3.002), new LatLng(0.0, 3.002), new LatLng(0.002, 3.0));
        // Tapping a bow-tie polygon shows a message dialog instead of the polygon menu; its edges
        // (0,3)-(0.002,3.002) and (0,3.002)-(0.002,3.0) cross at their midpoints.
        activity.mapController.performPolygonClick(activity.drawnPolygons.get(0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.invalid_polygon_geometry_2), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void savedPolygonVerticesAreEdited() throws Exception {
        OverlayActivity activity = drawAndSave(true, new LatLng(0.0, 3.0), new LatLng(0.0, 3.002), new LatLng(0.002, 3.002), new LatLng(0.002, 3.0));

        // The polygon's menu: Edit, Edit vertices; its four vertices are shown as markers.
        activity.mapController.performPolygonClick(activity.drawnPolygons.get(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Item 0 of the Edit list is Edit vertices; the idle lets the vertex markers be added.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Copied because vertexLayer's own marker collection changes when a vertex is deleted
        // during the loop below.
        java.util.List<com.google.android.gms.maps.model.Marker> vertices = new java.util.ArrayList<>(activity.vertexLayer.getMarkers());
        assertEquals(4, vertices.size());

        // The fourth vertex's menu: Delete; then Save writes the triangle back to the same feature.
        for (com.google.android.gms.maps.model.Marker vertex : vertices) {
            // Vertex markers are titled by their 1-based position, so "4" is the last vertex,
            // (0.002, 3.0).
            if ("4".equals(vertex.getTitle())) {
                activity.mapController.performMarkerClick(vertex);
            }
        }
        // Item 0 of the vertex's menu deletes it, leaving three markers.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(3, activity.vertexLayer.getMarkers().size());
        activity.findViewById(R.id.overlay_save_button).performClick();

        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            org.locationtech.jts.geom.Geometry triangle = activity.geometryReader.read(cursor.getString(2));
            // Three vertices give four points, because the closed ring repeats its first point.
            assertEquals(4, triangle.getNumPoints());
            // Area in square degrees of the right triangle with legs 0.002 and 0.002: 0.5 × 0.002
            // × 0.002 = 2e-6.
            assertEquals(0.5 * 0.002 * 0.002, triangle.getArea(), 1e-12);
        }
        // Saving ends vertex editing and clears its markers.
        assertEquals(0, activity.vertexLayer.getMarkers().size());
    }

    @Test
    public void savedPolygonIsMovedWithTheCursor() throws Exception {
        OverlayActivity activity = drawAndSave(true, new LatLng(0.0, 3.0), new LatLng(0.0, 3.002), new LatLng(0.002, 3.002), new LatLng(0.002, 3.0));
        // Puts the camera, which acts as the cursor, on the square's centre before the move
        // begins.
        activity.mapController.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(0.001, 3.001)));
        shadowOf(Looper.getMainLooper()).idle();

        // The polygon's menu: Edit, the move (not the copy); the cursor goes to 0.01 degree north of its centre; Done.
        activity.mapController.performPolygonClick(activity.drawnPolygons.get(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Item 5 of the Edit list is the move, which rewrites the same row, as the single row
        // below shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        // Cursor moved 0.010 degree north of the centre, so every vertex shifts by the same
        // amount.
        activity.mapController.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(0.011, 3.001)));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.overlay_done_button).performClick();

        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            org.locationtech.jts.geom.Envelope box = activity.geometryReader.read(cursor.getString(2)).getEnvelopeInternal();
            // Latitude span 0..0.002 shifted by 0.010 becomes 0.010..0.012, while longitude stays
            // 3.0..3.002.
            assertEquals(0.010, box.getMinX(), 1e-6);
            assertEquals(0.012, box.getMaxX(), 1e-6);
            assertEquals(3.0, box.getMinY(), 1e-6);
        }
    }

    @Test
    public void kmlLineIsCopiedWhereTheCursorGoes() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "track.kml");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>"
                    + "<Placemark><name>Track</name><LineString><coordinates>3.0,0.0,0 3.0,0.001,0</coordinates></LineString></Placemark>"
                    + "</Document></kml>");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverlayActivity.class);
        OverlayActivity activity = Robolectric.buildActivity(OverlayActivity.class, intent).setup().get();
        activity.openDocument(21);
        Intent picked = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowLooper.idleMainLooper();
        // The cursor starts at (0, 3), which is not the line's centre; the result below shows the
        // copy is centred on where the cursor ends up.
        activity.mapController.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(0.0, 3.0)));
        shadowOf(Looper.getMainLooper()).idle();

        // The layer's line: its menu, "Copy"; the cursor goes to 0.01 degree north; Done.
        activity.mapController.performPolylineClick(activity.mapController.getPolylines().get(0));
        // Item 2 of a KML layer line's menu is Copy.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        activity.mapController.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(0.01, 3.0)));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.overlay_done_button).performClick();

        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
            // One row: the copy is stored as a feature, while the layer's line itself stays
            // unstored.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("LINESTRING", cursor.getString(1));
            org.locationtech.jts.geom.Envelope box = activity.geometryReader.read(cursor.getString(2)).getEnvelopeInternal();
            // Its centre goes to the cursor.
            assertEquals(0.0095, box.getMinX(), 1e-6);
            assertEquals(0.0105, box.getMaxX(), 1e-6);
        }
    }

    @Test
    public void savedLineIsRotatedWithTheCursor() throws Exception {
        // A north-south line of 0.002 degree; its centre is (0.001, 3.0).
        OverlayActivity activity = drawAndSave(false, new LatLng(0.0, 3.0), new LatLng(0.002, 3.0));
        // Cursor on the line's centre, which is the pivot of the rotation.
        activity.mapController.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(0.001, 3.0)));
        shadowOf(Looper.getMainLooper()).idle();

        // The line's menu: Edit, Rotate; the cursor goes east of its centre (bearing 90); Done.
        activity.mapController.performPolylineClick(activity.drawnLines.get(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Item 6 of the Edit list is Rotate; moving the cursor east of the centre gives bearing
        // 90.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
        activity.mapController.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(0.001, 3.01)));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.overlay_done_button).performClick();

        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            org.locationtech.jts.geom.Envelope box = activity.geometryReader.read(cursor.getString(2)).getEnvelopeInternal();
            // Now east-west through the same centre.
            assertEquals(0.001, box.getMinX(), 1e-6);
            assertEquals(0.001, box.getMaxX(), 1e-6);
            assertEquals(2.999, box.getMinY(), 1e-6);
            assertEquals(3.001, box.getMaxY(), 1e-6);
        }
    }

    @Test
    public void savedPolygonIsScaledByFactor() throws Exception {
        OverlayActivity activity = drawAndSave(true, new LatLng(0.0, 3.0), new LatLng(0.0, 3.002), new LatLng(0.002, 3.002), new LatLng(0.002, 3.0));

        // The polygon's menu: Edit, Scale, by factor; 0.5 and 0.5 with the old one deleted, OK.
        activity.mapController.performPolygonClick(activity.drawnPolygons.get(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Item 9 of the Edit list is Scale, and item 0 of the next list is the scale-by-factor
        // dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(9);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog opens with 0.5 already entered, and OK is pressed without changing it.
        assertEquals("0.5", ((EditText) dialog.findViewById(R.id.editTextNx_scale_dialog)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
            // One row, because the scaled copy replaces the original.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // Half the side about the same centre: from 0.0005 to 0.0015 degree.
            org.locationtech.jts.geom.Envelope box = activity.geometryReader.read(cursor.getString(2)).getEnvelopeInternal();
            // Factor 0.5 about the centre (0.001, 3.001) turns the side 0..0.002 into
            // 0.0005..0.0015 on both axes.
            assertEquals(0.0005, box.getMinX(), 1e-5);
            assertEquals(0.0015, box.getMaxX(), 1e-5);
            assertEquals(3.0005, box.getMinY(), 1e-5);
            assertEquals(3.0015, box.getMaxY(), 1e-5);
        }
    }

    /** The polygon menu's item (tapping the polygon drawn first). */
    private static void polygonMenu(OverlayActivity activity, int item) {
        // Always taps drawnPolygons.get(0), which is the first polygon drawn on this screen.
        activity.mapController.performPolygonClick(activity.drawnPolygons.get(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** The polygon's menu: Geometry tools, Split with a line; then the line is tapped. Two pieces are stored; their summed area is returned. */
    private static double splitIntoTwo(OverlayActivity activity) throws Exception {
        // Item 2 of the polygon menu is Geometry tools, item 0 of that list is split; tapping the
        // line then picks the cutter.
        polygonMenu(activity, 2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Assumes the screen shows at least one line, and uses the first one as the cutting line.
        activity.mapController.performPolylineClick(activity.drawnLines.get(0));
        double area = 0;
        int pieces = 0;
        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
            while (cursor.moveToNext()) {
                // Counts polygon rows other than id "1", which is the polygon written first, so
                // only the new pieces are summed.
                if ("POLYGON".equals(cursor.getString(1)) && !"1".equals(cursor.getString(0))) {
                    area += activity.geometryReader.read(cursor.getString(2)).getArea();
                    pieces++;
                }
            }
        }
        // Exactly two pieces, so their summed area can be compared with the original's.
        assertEquals(2, pieces);
        return area;
    }

    /**
     * A new OverlayActivity over the same database and settings as any activity built before it.
     */
    private static OverlayActivity start() {
        return Robolectric.buildActivity(OverlayActivity.class, new Intent(RuntimeEnvironment.getApplication(), OverlayActivity.class)).setup().get();
    }

    /**
     * Unlike drawAndSave, this reuses the given activity, so shapes drawn by successive calls sit
     * on the same screen.
     */
    private static void draw(OverlayActivity activity, boolean polygon, LatLng... points) {
        activity.findViewById(polygon ? R.id.overlay_area_button : R.id.overlay_line_button).performClick();
        for (LatLng point : points) {
            activity.mapController.performMapClick(point);
        }
        save(activity);
    }

    @Test
    public void everyButtonOpensItsDialog() {
        OverlayActivity activity = start();
        int[] buttons = {R.id.overlay_map_type_button, R.id.overlay_units_button, R.id.overlay_buffer_button, R.id.overlay_union_button,
                R.id.overlay_tin_button, R.id.overlay_layers_button, R.id.overlay_restore_button, R.id.overlay_spline_settings_button,
                R.id.overlay_search_button, R.id.overlay_import_button, R.id.overlay_reference_button, R.id.overlay_export_button, R.id.overlay_settings_button};
        for (int button : buttons) {
            // The previous dialog is kept so a button that opens nothing fails, instead of passing
            // on an old dialog.
            android.app.Dialog before = ShadowDialog.getLatestDialog();
            activity.findViewById(button).performClick();
            // The button's resource entry name is the failure message, which points to the button
            // that opened no visible dialog.
            assertTrue(activity.getResources().getResourceEntryName(button), ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
            // Dismissed before the next button, so each check starts without a visible dialog.
            ShadowDialog.getLatestDialog().dismiss();
        }
        // Spline on and off, line and polygon modes, undo of a vertex.
        activity.findViewById(R.id.overlay_spline_button).performClick();
        // The spline button switches spline drawing on; line and area buttons then set
        // geometryType.
        assertTrue(activity.isSpline);
        activity.findViewById(R.id.overlay_line_button).performClick();
        assertEquals("LINESTRING", activity.geometryType);
        activity.mapController.performMapClick(new LatLng(0.0, 3.0));
        activity.mapController.performMapClick(new LatLng(0.0, 3.001));
        // Undo removes the last vertex, leaving one of the two taps in pointStack.
        activity.findViewById(R.id.overlay_undo_button).performClick();
        assertEquals(1, activity.pointStack.size());
        activity.findViewById(R.id.overlay_area_button).performClick();
        assertEquals("POLYGON", activity.geometryType);
    }

    @Test
    public void polygonDrawnOverASavedOneIsFlagged() {
        // Turns on the overlap check, which compares each new polygon with the saved ones.
        AppSettings3.checkContainOverlapPolygon = true;
        OverlayActivity activity = start();
        draw(activity, true, new LatLng(0.0, 3.0), new LatLng(0.0, 3.002), new LatLng(0.002, 3.002), new LatLng(0.002, 3.0));
        // A triangle whose corner (0.001, 3.001) lies inside the saved square while its other
        // corners lie outside: a partial overlap.
        draw(activity, true, new LatLng(0.001, 3.001), new LatLng(0.001, 3.003), new LatLng(0.003, 3.003));
        // Reset before the assertion, so a failing assertion does not leave the check on for later
        // tests.
        AppSettings3.checkContainOverlapPolygon = false;
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message names the overlapped polygon's id, "1", the square saved first.
        assertEquals(activity.getString(R.string.polygon_overlaps_polygon_id, "1"), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void polygonInsideAnotherBecomesAHole() throws Exception {
        AppSettings3.checkContainOverlapPolygon = true;
        OverlayActivity activity = start();
        draw(activity, true, new LatLng(0.0, 3.0), new LatLng(0.0, 3.003), new LatLng(0.003, 3.003), new LatLng(0.003, 3.0));
        // The inner square 0.001..0.002 lies wholly inside the outer square 0..0.003, so the
        // screen offers to make it a hole.
        draw(activity, true, new LatLng(0.001, 3.001), new LatLng(0.001, 3.002), new LatLng(0.002, 3.002), new LatLng(0.002, 3.001));
        AppSettings3.checkContainOverlapPolygon = false;
        AlertDialog hole = (AlertDialog) ShadowDialog.getLatestDialog();
        hole.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
            // One row: the inner polygon becomes the outer polygon's hole and is not stored on its
            // own.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            org.locationtech.jts.geom.Polygon outer = (org.locationtech.jts.geom.Polygon) activity.geometryReader.read(cursor.getString(2));
            assertEquals(1, outer.getNumInteriorRing());
            // Worked area in square degrees: 0.003² − 0.001² = 9e-6 − 1e-6 = 8e-6.
            assertEquals(0.003 * 0.003 - 0.001 * 0.001, outer.getArea(), 1e-12);
        }
        assertEquals(1, activity.drawnPolygons.size());
        // The polygon's menu: Edit, Hole inside, Delete holes, Yes.
        polygonMenu(activity, 1);
        // Item 10 of the Edit list is Hole inside and item 1 of that list is Delete holes,
        // confirmed by the positive button.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(10);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 holes remove.", ShadowToast.getTextOfLatestToast());
        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // With the hole removed, the area is the full 0.003² = 9e-6.
            assertEquals(0.003 * 0.003, activity.geometryReader.read(cursor.getString(2)).getArea(), 1e-12);
        }
    }

    /** Settings, Point clustering, threshold 0: the screen closes; opened again, its points are clustered and an item's info window opens the point's menu. */
    @Test
    public void pointsAboveTheClusteringThresholdAreClustered() throws Exception {
        // Saves a point named "Spring" in the point database before the screen opens, so it is
        // loaded as a marker.
        new unnamed.SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1)
                .insertCoordinateDefault("0.001,3.001", "", "", "", null, "", "", null, "Spring", null);
        OverlayActivity activity = start();
        activity.findViewById(R.id.overlay_settings_button).performClick();
        // Item 3 of the settings list is point clustering; a threshold of 0 puts every point in
        // clusters.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_cluster_threshold)).setText("0");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // Saving a new threshold closes the screen, so a new activity is started to see the
            // clustered markers.
            assertTrue(activity.isFinishing());
            activity = start();
            java.util.Collection<com.google.android.gms.maps.model.Marker> markers = activity.pointCluster.getMarkerCollection().getMarkers();
            // Cluster markers are rendered asynchronously, so this polls for up to 200 × 10 ms,
            // about 2 s.
            for (int i = 0; i < 200 && markers.isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // With clustering on, no point goes into the plain pointMarkers list.
            assertTrue(activity.pointMarkers.isEmpty());
            activity.mapController.performInfoWindowClick(markers.iterator().next());
            // The info window opens the point's menu, titled with the point label followed by the
            // point's name.
            assertEquals(activity.getString(R.string.point) + "Spring", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        } finally {
            // Restores the threshold in finally, because the value is static and later tests in
            // the JVM would see clustering.
            AppSettings3.markerClusterThreshold = 100;
        }
    }

    @Test
    public void polygonIsSplitByALine() throws Exception {
        OverlayActivity activity = start();
        draw(activity, true, new LatLng(0.0, 3.0), new LatLng(0.0, 3.002), new LatLng(0.002, 3.002), new LatLng(0.002, 3.0));
        // A line at latitude 0.001 from longitude 2.999 to 3.003 crosses the whole square, cutting
        // it in two.
        draw(activity, false, new LatLng(0.001, 2.999), new LatLng(0.001, 3.003));
        // The pieces must add up to the square's 0.002 × 0.002 = 4e-6 square degrees.
        assertEquals(0.002 * 0.002, splitIntoTwo(activity), 1e-12);
    }

    @Test
    public void polygonWithAHoleIsSplitIntoTwoPieces() throws Exception {
        // Inserted straight into the database, so the polygon is row 1 and the cutter line row 2
        // when the screen loads them.
        SurveyDatabaseHelper saved = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        // The outer ring is 0..0.003 and the hole 0.002..0.0025; the hole lies north of the cut at
        // latitude 0.001, so one piece keeps it.
        saved.insertRoute3dSimple("POLYGON", "POLYGON ((0 3, 0 3.003, 0.003 3.003, 0.003 3, 0 3), "
                + "(0.002 3.002, 0.0025 3.002, 0.0025 3.0025, 0.002 3.0025, 0.002 3.002))", null, null, "128,255,0,0", null, "Plot", "2", "0", null);
        saved.insertRoute3dSimple("LINESTRING", "LINESTRING (-0.001 3.001, 0.004 3.001)", null, null, "255,0,0,255", null, "Cut", "2", "0", null);
        OverlayActivity activity = start();
        // Worked area: 0.003² − 0.0005² = 9e-6 − 2.5e-7, and the two pieces must sum to it.
        assertEquals(0.003 * 0.003 - 0.0005 * 0.0005, splitIntoTwo(activity), 1e-12);
    }

    @Test
    public void polygonMenuItemsRunAndDeleteRemovesIt() throws Exception {
        OverlayActivity activity = start();
        draw(activity, true, new LatLng(0.0, 3.0), new LatLng(0.0, 3.002), new LatLng(0.002, 3.002), new LatLng(0.002, 3.0));
        // Change elevation: 12 m on every vertex.
        polygonMenu(activity, 6);
        // Item 6 of the polygon menu opens the elevation dialog; 12 m entered there becomes each
        // vertex's z.
        AlertDialog elevation = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) elevation.findViewById(R.id.editTextElevation)).setText("12");
        elevation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
            cursor.moveToFirst();
            // The first vertex's z, read back from the stored geometry.
            assertEquals(12.0, activity.geometryReader.read(cursor.getString(2)).getCoordinates()[0].z, 1e-9);
        }
        // Object info, smart selector and marker tools open their dialogs.
        polygonMenu(activity, 8);
        // Item 8, object info, shows a message that starts with the geometry type.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().startsWith("POLYGON"));
        polygonMenu(activity, 4);
        // Item 4, the smart selector, shows its dialog with the spinner visible.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.spinner_action_smart_select_linear).isShown());
        ShadowDialog.getLatestDialog().dismiss();
        polygonMenu(activity, 5);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Item 5, marker tools, and its first entry turns on segment lengths for the selected
        // feature.
        assertTrue(activity.isShowSegmentLengthFromID);
        // Delete, Yes.
        polygonMenu(activity, 12);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Item 12 is Delete; after Yes the row and the drawn polygon are both gone.
        shadowOf(Looper.getMainLooper()).idle();
        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
            assertEquals(0, cursor.getCount());
        }
        assertEquals(0, activity.drawnPolygons.size());
    }

    @Test
    public void polygonIsExportedToKml() throws Exception {
        OverlayActivity activity = start();
        draw(activity, true, new LatLng(0.0, 3.0), new LatLng(0.0, 3.002), new LatLng(0.002, 3.002));
        // The polygon's menu: Export, Export as KML.
        polygonMenu(activity, 9);
        // Item 9 opens the export list, and item 0 of that list is KML.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent create = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri document = Uri.parse("content://com.android.externalstorage.documents/document/polygon.kml");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(document, file);
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, new Intent().setData(document));
        // Read right after receiveResult, with no wait, so the KML must be written before that
        // call returns.
        String kml = new String(file.toByteArray(), StandardCharsets.UTF_8);
        // KML writes longitude,latitude.
        assertTrue(kml, kml.contains("<Polygon>"));
        // KML writes longitude,latitude, so the vertex (0.002, 3.002) appears as "3.002,0.002".
        assertTrue(kml, kml.contains("3.002,0.002"));
        assertTrue(kml, kml.contains("3.0,0.0"));
        assertEquals(activity.getString(R.string.file_successfully_created), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gpxImportsAsDataAndGeoJsonAsLayer() throws Exception {
        OverlayActivity activity = start();
        File gpx = new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk.gpx");
        try (FileWriter writer = new FileWriter(gpx)) {
            // A waypoint named "Well" and a two-point track, so the import should store one point
            // and one line.
            writer.write("<?xml version=\"1.0\"?><gpx version=\"1.1\" creator=\"test\"><wpt lat=\"0.5\" lon=\"3.5\"><ele>7</ele><name>Well</name></wpt>"
                    + "<trk><trkseg><trkpt lat=\"0.0\" lon=\"3.0\"><ele>1</ele></trkpt><trkpt lat=\"0.001\" lon=\"3.0\"><ele>2</ele></trkpt></trkseg></trk></gpx>");
        }
        // Import, GPX.
        activity.findViewById(R.id.overlay_import_button).performClick();
        // Item 2 of the import list is GPX; the picker request is answered with the file at once.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gpx)));
        // ImportTask reads it in the background, then draws on the UI thread.
        for (int i = 0; i < 200 && activity.drawnLines.isEmpty(); i++) {
            // Polls for up to 200 × 25 ms, about 5 s, until the track is drawn.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        try (Cursor lines = activity.dbHelper.queryRoute3dFeatures()) {
            // The latest toast is the failure message, so an import error shows up in the test
            // report.
            assertEquals(ShadowToast.getTextOfLatestToast(), 1, lines.getCount());
            lines.moveToFirst();
            assertEquals("LINESTRING", lines.getString(1));
        }
        assertEquals(1, activity.drawnLines.size());
        // The waypoint goes into the point database, found by its name.
        try (Cursor points = activity.pointDbHelper.searchCoordinatesByName("Well")) {
            assertEquals(1, points.getCount());
        }

        File geojson = new File(RuntimeEnvironment.getApplication().getCacheDir(), "parcel.geojson");
        try (FileWriter writer = new FileWriter(geojson)) {
            // A closed triangle written longitude,latitude, added as a reference layer rather than
            // imported.
            writer.write("{\"type\":\"FeatureCollection\",\"features\":[{\"type\":\"Feature\",\"properties\":{},\"geometry\":"
                    + "{\"type\":\"Polygon\",\"coordinates\":[[[3.0,0.0],[3.1,0.0],[3.1,0.1],[3.0,0.0]]]}}]}");
        }
        // File reference, Add GeoJSON file.
        int shapes = activity.mapController.getPolygons().size();
        activity.findViewById(R.id.overlay_reference_button).performClick();
        // Item 1 of the reference list adds a GeoJSON file; its polygon is drawn but not stored.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(geojson)));
        assertEquals(shapes + 1, activity.mapController.getPolygons().size());
        // The third position [3.1, 0.1] becomes LatLng(0.1, 3.1), because GeoJSON puts longitude
        // first.
        assertEquals(new LatLng(0.1, 3.1), activity.mapController.getPolygons().get(shapes).getPoints().get(2));
    }

    @Test
    public void savedPointGetsElevationAndAddressFromTheStandIn() throws Exception {
        standin.WebServiceStandIn server = standin.WebServiceStandIn.start(new File("stubs/standin"));
        // Gives the active network the internet capability, so the screen's online check lets the
        // look-ups run.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        // Points the app's web calls at the local WebServiceStandIn server.
        RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putString("web_service_base", server.baseUrl()).commit();
        // Test code only: the billing stand-in reports the elevation product as owned.
        com.android.billingclient.api.BillingClient.ownedProductIds.add("elevation_1");
        try {
            // Connecting the billing manager reads the owned product ids and sets
            // elevationPurchased, which the next line checks.
            new unnamed.BillingManager().startConnection(RuntimeEnvironment.getApplication(), false);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(AppSettings3.elevationPurchased);
            // The save asks for a name, and elevation is kept in metres.
            AppSettings3.askDataName = true;
            AppSettings3.elevationMetric = true;
            OverlayActivity activity = start();
            // One vertex, Save: saved as a point; the address and then the elevation are looked up.
            activity.mapController.performMapClick(new LatLng(0.0, 0.0));
            // One vertex only, so Save stores a point instead of a line or polygon.
            activity.findViewById(R.id.overlay_save_button).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog named = null;
            // Polls for up to 5 s for a visible dialog that holds the feature-name box, which
            // appears once the look-ups return; if none appears, named stays null and the next
            // line fails.
            for (int i = 0; i < 200 && named == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                android.app.Dialog latest = ShadowDialog.getLatestDialog();
                named = latest != null && latest.isShowing() && latest.findViewById(R.id.editTextFeatureName_measure) != null ? latest : null;
            }
            ((EditText) named.findViewById(R.id.editTextFeatureName_measure)).setText("Spring");
            ((AlertDialog) named).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            try (Cursor point = activity.pointDbHelper.searchCoordinatesByName("Spring")) {
                assertEquals(1, point.getCount());
                point.moveToFirst();
                // Column 8 of the point row holds the address from the web look-up.
                assertTrue(point.getString(8), point.getString(8).startsWith("Null Island, Gulf of Guinea"));
                // Column 7 holds the elevation, so its text must start with a digit.
                assertTrue(point.getString(7), Character.isDigit(point.getString(7).charAt(0)));
            }
        } finally {
            // Clears the owned ids, the purchase flag and the server, so later tests start unpaid.
            com.android.billingclient.api.BillingClient.ownedProductIds.clear();
            AppSettings3.elevationPurchased = false;
            server.stop();
        }
    }

    /** A deleted polygon goes to the recycle bin; Restore, Empty recycle bin, Yes empties it. */
    @Test
    public void recycleBinIsEmptiedFromTheRestoreMenu() {
        // With backup on, Delete moves the polygon to the recycle bin instead of dropping it.
        AppSettings3.backupBeforeDelete = true;
        OverlayActivity activity = start();
        draw(activity, true, new LatLng(0.0, 3.0), new LatLng(0.0, 3.002), new LatLng(0.002, 3.002));
        polygonMenu(activity, 12);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View restore = activity.findViewById(R.id.overlay_restore_button);
        // The restore button becomes enabled once the bin holds a feature.
        assertTrue(restore.isEnabled());
        restore.performClick();
        // The neutral button of the restore dialog empties the recycle bin, after a Yes in the
        // confirmation dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.all_data_reset), ShadowToast.getTextOfLatestToast());
        // With the bin empty, the restore button is disabled again.
        assertTrue(!restore.isEnabled());
        try (Cursor bin = activity.dbHelper.queryRoute3dFeaturesBackup()) {
            assertEquals(0, bin.getCount());
        }
    }

    /** With the recycle bin off, a saved polygon's Delete, Yes: the polygon and its photo file are gone. */
    @Test
    public void deleteWithoutRecycleBinRemovesThePhoto() throws Exception {
        // A real temporary file, so the test can check that deleting the polygon removes it from
        // disk.
        File photo = File.createTempFile("parcel", ".jpg");
        // The photo path goes in the sixth argument, which the screen reads back as the feature's
        // photo.
        new unnamed.SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0).insertRoute3dSimple("POLYGON",
                "POLYGON ((0 3, 0 3.002, 0.002 3.002, 0 3))", null, null, "128,255,0,0", photo.getPath(), "Parcel", "2", "0", null);
        AppSettings3.backupBeforeDelete = false;
        try {
            OverlayActivity activity = start();
            polygonMenu(activity, 12);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
                assertEquals(0, cursor.getCount());
            }
            // Without backup, deleting the polygon also deletes its photo file.
            assertTrue(!photo.exists());
        } finally {
            // Restored to true, which the other tests expect.
            AppSettings3.backupBeforeDelete = true;
        }
    }

    /** A saved route is drawn; its menu's Reverse direction turns it round. */
    @Test
    public void savedRouteIsReversedFromItsMenu() {
        unnamed.SurveyDatabaseHelper db = new unnamed.SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        // The route is stored as an encoded polyline running north from (0, 3) to (0.001, 3).
        db.insertRoute(com.google.maps.android.PolyUtil.encode(java.util.Arrays.asList(new LatLng(0.0, 3.0), new LatLng(0.001, 3.0))), "111 m");
        OverlayActivity activity = start();
        // Item 5 of the route menu reverses its direction.
        routeMenu(activity, 5);
        try (Cursor route = db.queryRouteById("1")) {
            route.moveToFirst();
            // After reversing, the first stored point is the former end, at latitude 0.001.
            assertEquals(0.001, com.google.maps.android.PolyUtil.decode(route.getString(2)).get(0).latitude, 1e-9);
        }
        // The drawn route is redrawn from the reversed points as well.
        assertEquals(0.001, activity.routeLayer.getPolylines().iterator().next().getPoints().get(0).latitude, 1e-9);
    }

    /** A saved route's Edit, Line style: the width on the slider is stored and drawn. */
    @Test
    public void savedRouteWidthIsChanged() {
        unnamed.SurveyDatabaseHelper db = new unnamed.SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        db.insertRoute(com.google.maps.android.PolyUtil.encode(java.util.Arrays.asList(new LatLng(0.0, 3.0), new LatLng(0.001, 3.0))), "111 m");
        OverlayActivity activity = start();
        // Item 3 of the route menu is Edit, and item 3 of that list is Line style.
        routeMenu(activity, 3);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.SeekBar) dialog.findViewById(R.id.simpleSeekBar_line_width_dialog)).setProgress(12);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        try (Cursor route = db.queryRouteById("1")) {
            route.moveToFirst();
            // Column 8 of the route row stores the width as text, "12" from the slider.
            assertEquals("12", route.getString(8));
        }
        assertEquals(12f, activity.routeLayer.getPolylines().iterator().next().getWidth(), 0f);
    }

    /** The menu of the route drawn first: its item. */
    private static void routeMenu(OverlayActivity activity, int item) {
        activity.mapController.performPolylineClick(activity.routeLayer.getPolylines().iterator().next());
        // The title ends in "(Route)", so this checks that the tapped polyline is the saved route.
        assertEquals(activity.getString(R.string.route) + " (Route)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Settings, Delete all data, Yes: every line and polygon goes to the recycle bin. */
    @Test
    public void allDataIsDeletedIntoTheRecycleBin() {
        // Backup on, so Delete all moves every feature into the bin.
        AppSettings3.backupBeforeDelete = true;
        OverlayActivity activity = start();
        draw(activity, true, new LatLng(0.0, 3.0), new LatLng(0.0, 3.002), new LatLng(0.002, 3.002));
        draw(activity, false, new LatLng(0.0, 3.0), new LatLng(0.001, 3.0));
        activity.findViewById(R.id.overlay_settings_button).performClick();
        // Item 4 of the settings list is delete all data, confirmed with the positive button.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.all_data_deleted), ShadowToast.getTextOfLatestToast());
        try (Cursor features = activity.dbHelper.queryRoute3dFeatures(); Cursor bin = activity.dbHelper.queryRoute3dFeaturesBackup()) {
            assertEquals(0, features.getCount());
            // Both the polygon and the line end up in the bin.
            assertEquals(2, bin.getCount());
        }
        assertEquals(0, activity.drawnPolygons.size() + activity.drawnLines.size());
    }

    /** Search, Location, a place's name: the device's geocoder knows no place; Google's is asked only when geocoding is bought. */
    @Test
    @org.robolectric.annotation.Config(shadows = NoPlaceGeocoder.class)
    public void addressSearchAsksTheWebGeocoderOnlyWhenPaid() throws Exception {
        standin.WebServiceStandIn server = standin.WebServiceStandIn.start(new File("stubs/standin"));
        RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putString("web_service_base", server.baseUrl()).commit();
        // Starts unpaid, so the first search must not reach the web geocoder.
        AppSettings3.geocodingPurchased = false;
        try {
            OverlayActivity activity = start();
            activity.findViewById(R.id.overlay_search_button).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The search dialog's neutral button opens its search types, and item 2 is search by
            // location name.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
            // Clears earlier toasts, so the first search's wait stops only on a toast raised by
            // this search.
            ShadowToast.reset();
            searchFor(activity, "Westminster", () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(activity.getString(R.string.address_failed), ShadowToast.getTextOfLatestToast());
            // The camera stays south of 51 degrees, so the unpaid search did not move it to a
            // found place.
            assertTrue(activity.mapController.getCameraPosition().target.latitude < 51);
            // Test code only: the billing stand-in reports the geocoding product as owned.
            com.android.billingclient.api.BillingClient.ownedProductIds.add("geocoding");
            // Connecting billing after adding "geocoding" sets geocodingPurchased, so the second
            // search may use the web geocoder.
            new unnamed.BillingManager().startConnection(RuntimeEnvironment.getApplication(), false);
            shadowOf(Looper.getMainLooper()).idle();
            searchFor(activity, "Westminster", () -> activity.mapController.getCameraPosition().target.latitude > 51);
            // The camera target must equal exactly the coordinates from the server's answer.
            assertEquals(new LatLng(51.5007, -0.1246), activity.mapController.getCameraPosition().target);
        } finally {
            com.android.billingclient.api.BillingClient.ownedProductIds.clear();
            AppSettings3.geocodingPurchased = false;
            server.stop();
        }
    }

    /** The device's geocoder as on a device whose geocoding service knows no place (Robolectric's waits 15 s for a service). */
    @org.robolectric.annotation.Implements(android.location.Geocoder.class)
    public static class NoPlaceGeocoder {
        /**
         * Returning an empty list means the device geocoder finds no place, so only the web path
         * can find one.
         */
        @org.robolectric.annotation.Implementation
        protected java.util.List<android.location.Address> getFromLocationName(String name, int maxResults) {
            return java.util.Collections.emptyList();
        }
    }

    /** Types the text in the search box and submits it, then runs the main looper until done holds. */
    private static void searchFor(OverlayActivity activity, String text, java.util.function.BooleanSupplier done) throws InterruptedException {
        activity.findViewById(R.id.overlay_search_button).performClick();
        android.view.View box = ShadowDialog.getLatestDialog().findViewById(R.id.search_src_text);
        // search_src_text is the query box inside the SearchView, so the loop climbs its parents
        // until it reaches the SearchView.
        while (!(box instanceof androidx.appcompat.widget.SearchView)) {
            box = (android.view.View) box.getParent();
        }
        ((androidx.appcompat.widget.SearchView) box).setQuery(text, true);
        // Polls for up to 200 × 25 ms, about 5 s, and returns even if done never holds, leaving
        // callers to assert.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Select project (its button): Create project makes Site B, then picking it makes it the active project. */
    @Test
    public void projectButtonCreatesAndSelectsAProject() {
        OverlayActivity activity = start();
        try {
            activity.findViewById(R.id.overlay_project_button).performClick();
            // Acts on the project dialog that the button just opened, without the screen closing.
            ProjectDialogs.create("Site B", false);
            assertTrue(activity.projectDatabase.projectExists("Site B"));
            activity.findViewById(R.id.overlay_project_button).performClick();
            ProjectDialogs.select("Site B");
            assertEquals("Site B", AppSettings3.activeProject);
            // The choice is kept in memory and also written to preferences under
            // currentActiveProjectValue.
            assertEquals("Site B", activity.preferences.getString("currentActiveProjectValue", null));
        } finally {
            // Resets the static active project, so later tests start with "no_project".
            AppSettings3.activeProject = "no_project";
        }
    }

    /** Buffer button ("Create buffer from existing data"), 10 m: the saved point, then the saved line. */
    @Test
    public void savedPointAndLineAreBufferedFromExistingData() {
        // A saved point near the line and a saved line, so buffer items 0 and 1 each have data to
        // buffer.
        new unnamed.SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1)
                .insertCoordinateDefault("0.001,3.001", "", "", "", null, "", "", null, "Spring", null);
        new unnamed.SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0)
                .insertRoute3dSimple("LINESTRING", "LINESTRING (0 3, 0.001 3)", null, null, "255,0,0,255", null, "Road", "2", "0", null);
        OverlayActivity activity = start();
        // A circle of 10 m (a 32-gon, about 312 m²); round caps about a line of 110.6 m (about 2524 m²).
        double[] areas = {312.0, 2524.0};
        // Item 0 buffers the saved point and item 1 the saved line, with the same 10 m distance.
        for (int item = 0; item < 2; item++) {
            activity.findViewById(R.id.overlay_buffer_button).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.editText_bufferdistance)).setText("10");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            String info = ((TextView) activity.findViewById(R.id.overlay_info_text)).getText().toString();
            assertTrue(info, info.startsWith("Buffer Polygon: Area: "));
            // A 32-gon of radius 10 has area 16 × 100 × sin 11.25° ≈ 312 m²; the tolerance is 2 %,
            // about 6.2 and 50.5 m².
            assertEquals(areas[item], Double.parseDouble(info.replaceAll("^Buffer Polygon: Area: ([0-9.]+).*$", "$1")), areas[item] / 50);
        }
    }

    /** Buffer from existing data, a length typed with a decimal comma: a message, and the screen stays. */
    @Test
    public void bufferLengthWithACommaGivesAMessage() {
        new unnamed.SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1)
                .insertCoordinateDefault("0.001,3.001", "", "", "", null, "", "", null, "Spring", null);
        OverlayActivity activity = start();
        activity.findViewById(R.id.overlay_buffer_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_bufferdistance)).setText("2,5");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The refusal is an invalid-input toast and the screen stays open.
        assertEquals(activity.getString(R.string.error_invalid_input), ShadowToast.getTextOfLatestToast());
    }

    /** A spline area whose cursor comes back within a few metres of the first vertex is previewed closed. */
    @Test
    public void splineAreaEndingNearItsStartIsPreviewed() {
        OverlayActivity activity = start();
        activity.findViewById(R.id.overlay_spline_button).performClick();
        activity.findViewById(R.id.overlay_area_button).performClick();
        activity.mapController.performMapClick(new LatLng(0.0, 3.0));
        activity.mapController.performMapClick(new LatLng(0.0, 3.001));
        activity.mapController.performMapClick(new LatLng(0.001, 3.001));
        // The cursor ends 0.00001 degree, about 1.1 m, north of the first vertex, which counts as
        // back at the start.
        activity.mapController.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(0.00001, 3.0)));
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<LatLng> outline = activity.tracePreview.getPoints();
        // The preview's first and last points are equal, so the spline outline is shown closed.
        assertEquals(outline.get(0), outline.get(outline.size() - 1));
    }

    /** Settings: data options (prefix), line style, clustering threshold; the launcher started again loads them. */
    @Test
    public void overlaySettingsAreLoadedWhenTheAppStartsAgain() {
        AppSettings3.askDataNameMeasure = true;
        OverlayActivity activity = start();
        try {
            activity.findViewById(R.id.overlay_settings_button).performClick();
            // Settings item 0 is data options, item 1 line style and item 3 clustering; each is
            // changed and saved in turn.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.editTextPointNamePrefix)).setText("LOT_");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            activity.findViewById(R.id.overlay_settings_button).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((Spinner) dialog.findViewById(R.id.spinner_line_style_line_width_dialog)).setSelection(2);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            activity.findViewById(R.id.overlay_settings_button).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.editText_cluster_threshold)).setText("42");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // Overwrites the in-memory values, so the assertions below can pass only if
            // MainActivity reloads the saved ones.
            AppSettings3.namePrefixMeasure = "OBJ_";
            AppSettings3.drawingLineStyle = "0";
            AppSettings3.markerClusterThreshold = 100;
            // Building the launcher reloads AppSettings3 from storage.
            Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
            assertEquals("LOT_", AppSettings3.namePrefixMeasure);
            assertEquals("2", AppSettings3.drawingLineStyle);
            assertEquals(42, AppSettings3.markerClusterThreshold);
        } finally {
            // Restores the defaults used elsewhere, because AppSettings3 is shared across tests.
            AppSettings3.namePrefixMeasure = "OBJ_";
            AppSettings3.drawingLineStyle = "0";
            AppSettings3.markerClusterThreshold = 100;
        }
    }

    /** Settings, Data options: a new prefix with auto-increment on asks whether to reset the increment. */
    @Test
    public void newPrefixWithAutoIncrementAsksToResetTheIncrement() {
        // Auto-increment on with no name prompt: changing the prefix asks whether to reset the
        // counter.
        AppSettings3.askDataNameMeasure = false;
        AppSettings3.autoIncrementMeasure = true;
        try {
            OverlayActivity activity = start();
            activity.findViewById(R.id.overlay_settings_button).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.editTextPointNamePrefix)).setText("LOT_");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The dialog shown after OK asks about resetting the increment.
            assertEquals(activity.getString(R.string.reset_increment),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        } finally {
            AppSettings3.askDataNameMeasure = true;
            AppSettings3.autoIncrementMeasure = false;
            AppSettings3.namePrefixMeasure = "OBJ_";
        }
    }

    /** A line's Edit, Line style: width 6, Dash-dot, a colour from the picker; a saved polygon's own style; both again on reopening. */
    @Test
    public void savedLinesAndPolygonsAreDrawnInTheirOwnStyle() {
        // The colour strings are alpha,red,green,blue: fill "100,0,255,0" is half-transparent
        // green, and stroke "255,0,0,255" is opaque blue, drawn at width 3 with the dash pattern.
        new unnamed.SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0).insertRoute3dSimple("POLYGON",
                "POLYGON ((0 3, 0 3.002, 0.002 3.002, 0 3))", null, null, "100,0,255,0", null, "Parcel", "3", "1", "255,0,0,255");
        OverlayActivity activity = start();
        draw(activity, false, new LatLng(0.0, 3.0), new LatLng(0.001, 3.0));
        activity.mapController.performPolylineClick(activity.drawnLines.get(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Item 1 of the line menu is Edit, and item 3 of that list is Line style.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.SeekBar) dialog.findViewById(R.id.simpleSeekBar_line_width_dialog)).setProgress(6);
        ((Spinner) dialog.findViewById(R.id.spinner_line_style_line_width_dialog)).setSelection(3);
        // Opens the colour picker; its four bars set alpha 255, red 200, green 0, blue 100.
        dialog.findViewById(R.id.button_line_color_line_width_dialog).performClick();
        unnamed.ColorPickerDialog picker = (unnamed.ColorPickerDialog) ShadowDialog.getLatestDialog();
        picker.alphaSeekBar.setProgress(255);
        picker.redSeekBar.setProgress(200);
        picker.greenSeekBar.setProgress(0);
        picker.blueSeekBar.setProgress(100);
        picker.findViewById(R.id.okColorButton).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Checks the screen as it is and a new one, so the style must be stored and reloaded, not
        // only drawn.
        for (OverlayActivity shown : new OverlayActivity[]{activity, start()}) {
            com.google.android.gms.maps.model.Polyline line = shown.drawnLines.get(0);
            assertEquals(AppSettings3.dashDotPattern, line.getPattern());
            assertEquals(6f, line.getWidth(), 0f);
            // Color.argb(255, 200, 0, 100) is the colour chosen in the picker.
            assertEquals(android.graphics.Color.argb(255, 200, 0, 100), line.getColor());
            com.google.android.gms.maps.model.Polygon polygon = shown.drawnPolygons.get(0);
            assertEquals(android.graphics.Color.argb(100, 0, 255, 0), polygon.getFillColor());
            assertEquals(android.graphics.Color.BLUE, polygon.getStrokeColor());
            assertEquals(3f, polygon.getStrokeWidth(), 0f);
            assertEquals(AppSettings3.dashPattern, polygon.getStrokePattern());
        }
    }

    /** A polygon's Edit, Copy, Done; its GIS tools, Buffer, 10 m: both drawn in the settings' polygon style, also on reopening. */
    @Test
    public void copyAndBufferAreDrawnInTheSettingsPolygonStyle() {
        // Stroke style "2" maps to dotPattern, which the assertion below expects on every polygon.
        AppSettings3.drawingPolygonStrokeStyle = "2";
        try {
            OverlayActivity activity = start();
            draw(activity, true, new LatLng(0.0, 3.0), new LatLng(0.0, 3.002), new LatLng(0.002, 3.002), new LatLng(0.002, 3.0));
            polygonMenu(activity, 1);
            // Item 4 of the Edit list is Copy; the copy goes where the cursor moves, 0.01 degree
            // north.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
            activity.mapController.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(0.011, 3.001)));
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(R.id.overlay_done_button).performClick();
            bufferFirstPolygon(activity);
            for (OverlayActivity shown : new OverlayActivity[]{activity, start()}) {
                // Three polygons: the square, its copy and the buffer of the first polygon.
                assertEquals(3, shown.drawnPolygons.size());
                for (com.google.android.gms.maps.model.Polygon polygon : shown.drawnPolygons) {
                    assertDrawnInSettingsStyle(polygon, AppSettings3.dotPattern);
                }
            }
        } finally {
            AppSettings3.drawingPolygonStrokeStyle = "0";
        }
    }

    /** The settings' polygon style (half transparent red fill, outline colour, width 2) with this outline pattern. */
    static void assertDrawnInSettingsStyle(com.google.android.gms.maps.model.Polygon polygon, java.util.List<com.google.android.gms.maps.model.PatternItem> pattern) {
        // The expected settings style: fill argb(128, 255, 0, 0), the settings' stroke colour and
        // width 2.
        assertEquals(android.graphics.Color.argb(128, 255, 0, 0), polygon.getFillColor());
        assertEquals(AppSettings3.drawingPolygonStrokeColor, polygon.getStrokeColor());
        assertEquals(2f, polygon.getStrokeWidth(), 0f);
        assertEquals(pattern, polygon.getStrokePattern());
    }

    /** The first polygon's menu: GIS tools, Buffer, 10 m. */
    private static void bufferFirstPolygon(OverlayActivity activity) {
        polygonMenu(activity, 3);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_bufferdistance)).setText("10");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws a line and saves it, named as the data options say. */
    private static void saveLine(OverlayActivity activity) {
        // Presses Save without answering a dialog, so callers must have askDataNameMeasure off.
        activity.findViewById(R.id.overlay_line_button).performClick();
        activity.mapController.performMapClick(new LatLng(0.0, 3.0));
        activity.mapController.performMapClick(new LatLng(0.001, 3.0));
        activity.findViewById(R.id.overlay_save_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Settings, Data options: ticking "Number names automatically" shows the prefix; ticking "ask a name" hides the
     * number box and unticking it brings the box back; RD, OK; the next line is RD1, and after the app is started again RD2.
     */
    @Test
    public void dataOptionsPrefixNamesTheNextLine() {
        AppSettings3.askDataNameMeasure = false;
        AppSettings3.autoIncrementMeasure = false;
        AppSettings3.currentIncrementNumberMeasure = 0;
        try {
            OverlayActivity activity = start();
            activity.findViewById(R.id.overlay_settings_button).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            android.view.View prefixRow = dialog.findViewById(R.id.editTextPointNamePrefix_header);
            // The prefix row is hidden while auto-increment is off.
            assertTrue(!prefixRow.isShown());
            android.view.View increment = dialog.findViewById(R.id.checkBox_auto_increment);
            increment.performClick();
            assertTrue(prefixRow.isShown());
            // Ticking ask-name hides the increment checkbox; unticking it shows both the checkbox
            // and the prefix row again.
            dialog.findViewById(R.id.checkBox_ask_name).performClick();
            assertTrue(!increment.isShown());
            dialog.findViewById(R.id.checkBox_ask_name).performClick();
            assertTrue(increment.isShown() && prefixRow.isShown());
            ((EditText) dialog.findViewById(R.id.editTextPointNamePrefix)).setText("RD");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The first line is named with prefix "RD" and number 1.
            saveLine(activity);
            // The app started again: the number held in memory is lost with it.
            AppSettings3.currentIncrementNumberMeasure = 0;
            // Rebuilding the launcher reloads the counter from storage, so the next line gets 2
            // even though memory held 0.
            Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
            saveLine(start());
            try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
                assertEquals(2, cursor.getCount());
                cursor.moveToFirst();
                // Rows come back in insertion order, so the first is RD1 and the second RD2.
                assertEquals("RD1", cursor.getString(7));
                cursor.moveToNext();
                assertEquals("RD2", cursor.getString(7));
            }
        } finally {
            AppSettings3.askDataNameMeasure = true;
            AppSettings3.autoIncrementMeasure = false;
            AppSettings3.namePrefixMeasure = "OBJ_";
            AppSettings3.currentIncrementNumberMeasure = 0;
        }
    }

    /** The polygon's menu: GIS tools, Buffer, 10 m; then Length and two taps draw a line again. */
    @Test
    public void lineIsDrawnAfterABufferFromThePolygonMenu() {
        OverlayActivity activity = start();
        draw(activity, true, new LatLng(0.0, 3.0), new LatLng(0.0, 3.002), new LatLng(0.002, 3.002), new LatLng(0.002, 3.0));
        bufferFirstPolygon(activity);
        // After a buffer from the polygon menu, line mode and two taps must still draw a line.
        draw(activity, false, new LatLng(0.01, 3.0), new LatLng(0.011, 3.0));
        assertEquals(1, activity.drawnLines.size());
        // The second vertex of the drawn line is the second tap.
        assertEquals(new LatLng(0.011, 3.0), activity.drawnLines.get(0).getPoints().get(1));
    }

    /** The map centre, once the camera stops, in degrees, minutes and seconds, then degrees and minutes. */
    @Test
    public void cameraIdleShowsTheCentreInDmsAndDdm() {
        AppSettings3.showCoordinates = true;
        // Type 1 shows degrees, minutes and seconds; the camera idle callback writes latitude to
        // txtPosition and longitude to txtPixels.
        AppSettings3.coordinatesType = 1;
        try {
            OverlayActivity activity = start();
            activity.mapController.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(-8.65, 115.2)));
            shadowOf(Looper.getMainLooper()).idle();
            // 8.65 → 0.65 × 60 = 39 minutes with 0 seconds; the negative latitude shows as S.
            assertEquals("8\u00b039'00.00\"S", activity.txtPosition.getText().toString());
            // 115.2 → 0.2 × 60 = 12 minutes, shown as E.
            assertEquals("115\u00b012'00.00\"E", activity.txtPixels.getText().toString());
            // Type 2 shows degrees and decimal minutes, with four decimals.
            AppSettings3.coordinatesType = 2;
            activity.mapController.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(-8.5, 115.25)));
            shadowOf(Looper.getMainLooper()).idle();
            // 8.5 → 0.5 × 60 = 30.0000 minutes S, and 115.25 → 0.25 × 60 = 15.0000 minutes E.
            assertEquals("8\u00b030.0000'S", activity.txtPosition.getText().toString());
            assertEquals("115\u00b015.0000'E", activity.txtPixels.getText().toString());
        } finally {
            AppSettings3.showCoordinates = false;
            // Restores the coordinate settings that later tests expect.
            AppSettings3.coordinatesType = 3;
        }
    }
}
