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

/** Job 25: buffers and DXF exports on the overlay screen. */
@RunWith(RobolectricTestRunner.class)
public class OverlayActivityTest {

    @Test
    public void bufferOfKmlLineHasTheRightArea() throws Exception {
        // A line of 0.001 degree north along the central meridian of UTM zone 31 (about 110.6 m).
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "road.kml");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>"
                    + "<Placemark><name>Road</name><LineString><coordinates>3.0,0.0,0 3.0,0.001,0</coordinates></LineString></Placemark>"
                    + "</Document></kml>");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverlayActivity.class);
        OverlayActivity activity = Robolectric.buildActivity(OverlayActivity.class, intent).setup().get();
        activity.openDocument(21);
        Intent picked = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowLooper.idleMainLooper();

        // The layer's line: its menu, "Create Buffer", 10 m, OK.
        activity.mapController.performPolylineClick(activity.mapController.getPolylines().get(0));
        assertEquals("KML Layer: Road", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_bufferdistance)).setText("10");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Round caps: 2 x 10 m x 110.6 m plus a circle of 10 m (about 2524 m²).
        String info = ((TextView) activity.findViewById(R.id.overlay_info_text)).getText().toString();
        assertTrue(info, info.startsWith("Buffer Polygon: Area: "));
        double area = Double.parseDouble(info.replaceAll("^Buffer Polygon: Area: ([0-9.]+).*$", "$1"));
        assertEquals(2524.0, area, 40.0);
        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToLast();
            assertEquals("POLYGON", cursor.getString(1));
            assertEquals("Buffer Polygon", cursor.getString(7));
        }
    }

    @Test
    public void savedPolygonIsExportedToDxf() throws Exception {
        // the settings' CRS is WGS 84 (other tests of this JVM may have left another one)
        AppSettings3.activeCrsCode = "EPSG:4326";
        AppSettings3.useCustomPrj = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverlayActivity.class);
        OverlayActivity activity = Robolectric.buildActivity(OverlayActivity.class, intent).setup().get();
        activity.findViewById(R.id.overlay_area_button).performClick();
        activity.mapController.performMapClick(new LatLng(0.0, 3.0));
        activity.mapController.performMapClick(new LatLng(0.0, 3.002));
        activity.mapController.performMapClick(new LatLng(0.002, 3.002));
        activity.findViewById(R.id.overlay_save_button).performClick();

        // The polygon's menu: Export, DXF, coordinates in the CRS of the settings (WGS 84), Save.
        activity.mapController.performPolygonClick(activity.drawnPolygons.get(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(9);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog crsDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) crsDialog.findViewById(R.id.spinner_coordinates)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        crsDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent create = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        Uri document = Uri.parse("content://com.android.externalstorage.documents/document/polygon.dxf");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(document, file);
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, new Intent().setData(document));
        // DxfExportTask writes on its serial executor, then reports on the UI thread.
        FutureTask<Void> done = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.file_successfully_created), ShadowToast.getTextOfLatestToast());
        String dxf = new String(file.toByteArray(), StandardCharsets.UTF_8);
        assertTrue(dxf, dxf.contains("ENTITIES"));
        assertTrue(dxf, dxf.contains("3.002"));
        assertTrue(dxf, dxf.contains("0.002"));
    }

    /** Draws and saves a polygon (area button) or a line (line button) through the given points. */
    private static OverlayActivity drawAndSave(boolean polygon, LatLng... points) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverlayActivity.class);
        OverlayActivity activity = Robolectric.buildActivity(OverlayActivity.class, intent).setup().get();
        activity.findViewById(polygon ? R.id.overlay_area_button : R.id.overlay_line_button).performClick();
        for (LatLng point : points) {
            activity.mapController.performMapClick(point);
        }
        activity.findViewById(R.id.overlay_save_button).performClick();
        return activity;
    }

    @Test
    public void bufferOfSavedPolygonFromItsGisTools() throws Exception {
        // A square of 0.002 degree at the equator (about 221 m a side).
        OverlayActivity activity = drawAndSave(true, new LatLng(0.0, 3.0), new LatLng(0.0, 3.002), new LatLng(0.002, 3.002), new LatLng(0.002, 3.0));

        // The polygon's menu: GIS tools, Buffer, 10 m, Create buffer.
        activity.mapController.performPolygonClick(activity.drawnPolygons.get(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_bufferdistance)).setText("10");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
            assertEquals(2, cursor.getCount());
            cursor.moveToLast();
            assertEquals("POLYGON", cursor.getString(1));
            assertEquals("Buffer Polygon", cursor.getString(7));
            // 10 m all round: the buffer holds the square and reaches past it by about 0.00009 degree.
            org.locationtech.jts.geom.Geometry buffer = activity.geometryReader.read(cursor.getString(2));
            org.locationtech.jts.geom.Envelope box = buffer.getEnvelopeInternal();
            assertEquals(-0.00009, box.getMinX(), 0.00001);
            assertEquals(3.00209, box.getMaxY(), 0.00001);
        }
        assertEquals(2, activity.drawnPolygons.size());
    }

    @Test
    public void savedLineIsRenamedFromItsMenu() throws Exception {
        OverlayActivity activity = drawAndSave(false, new LatLng(0.0, 3.0), new LatLng(0.001, 3.0));

        // The line's menu: Edit, Edit name, "Fence", Save.
        activity.mapController.performPolylineClick(activity.drawnLines.get(0));
        assertEquals("Line (LineString)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.editTextFeatureName_measure);
        assertEquals("LineString", name.getText().toString());
        name.setText("Fence");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
            cursor.moveToFirst();
            assertEquals("Fence", cursor.getString(7));
        }
        activity.mapController.performPolylineClick(activity.drawnLines.get(0));
        assertEquals("Line (Fence)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void reloadGeometryStoresTheMeasurementAgain() throws Exception {
        OverlayActivity activity = drawAndSave(true, new LatLng(0.0, 3.0), new LatLng(0.0, 3.002), new LatLng(0.002, 3.002));
        String measurement;
        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
            cursor.moveToFirst();
            measurement = cursor.getString(3);
            activity.dbHelper.updateRoute3dCoordResult(cursor.getString(0), cursor.getString(2), "stale");
        }

        // The polygon's menu: Edit, Reload geometry.
        activity.mapController.performPolygonClick(activity.drawnPolygons.get(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(11);

        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
            cursor.moveToFirst();
            assertEquals(measurement, cursor.getString(3));
        }
        assertEquals("Polygon: " + measurement, ((TextView) activity.findViewById(R.id.overlay_info_text)).getText().toString());
    }

    @Test
    public void selfCrossingPolygonIsReportedInvalid() throws Exception {
        // A bow tie: its edges cross at (0.001, 3.001).
        OverlayActivity activity = drawAndSave(true, new LatLng(0.0, 3.0), new LatLng(0.002, 3.002), new LatLng(0.0, 3.002), new LatLng(0.002, 3.0));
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
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<com.google.android.gms.maps.model.Marker> vertices = new java.util.ArrayList<>(activity.vertexLayer.getMarkers());
        assertEquals(4, vertices.size());

        // The fourth vertex's menu: Delete; then Save writes the triangle back to the same feature.
        for (com.google.android.gms.maps.model.Marker vertex : vertices) {
            if ("4".equals(vertex.getTitle())) {
                activity.mapController.performMarkerClick(vertex);
            }
        }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(3, activity.vertexLayer.getMarkers().size());
        activity.findViewById(R.id.overlay_save_button).performClick();

        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            org.locationtech.jts.geom.Geometry triangle = activity.geometryReader.read(cursor.getString(2));
            assertEquals(4, triangle.getNumPoints());
            assertEquals(0.5 * 0.002 * 0.002, triangle.getArea(), 1e-12);
        }
        assertEquals(0, activity.vertexLayer.getMarkers().size());
    }

    @Test
    public void savedPolygonIsMovedWithTheCursor() throws Exception {
        OverlayActivity activity = drawAndSave(true, new LatLng(0.0, 3.0), new LatLng(0.0, 3.002), new LatLng(0.002, 3.002), new LatLng(0.002, 3.0));
        activity.mapController.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(0.001, 3.001)));
        shadowOf(Looper.getMainLooper()).idle();

        // The polygon's menu: Edit, the move (not the copy); the cursor goes to 0.01 degree north of its centre; Done.
        activity.mapController.performPolygonClick(activity.drawnPolygons.get(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        activity.mapController.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(0.011, 3.001)));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.overlay_area_button).performClick();

        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            org.locationtech.jts.geom.Envelope box = activity.geometryReader.read(cursor.getString(2)).getEnvelopeInternal();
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
        activity.mapController.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(0.0, 3.0)));
        shadowOf(Looper.getMainLooper()).idle();

        // The layer's line: its menu, "Copy"; the cursor goes to 0.01 degree north; Done.
        activity.mapController.performPolylineClick(activity.mapController.getPolylines().get(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        activity.mapController.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(0.01, 3.0)));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.overlay_area_button).performClick();

        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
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
        activity.mapController.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(0.001, 3.0)));
        shadowOf(Looper.getMainLooper()).idle();

        // The line's menu: Edit, Rotate; the cursor goes east of its centre (bearing 90); Done.
        activity.mapController.performPolylineClick(activity.drawnLines.get(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
        activity.mapController.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(0.001, 3.01)));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.overlay_area_button).performClick();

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
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(9);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("0.5", ((EditText) dialog.findViewById(R.id.editTextNx_scale_dialog)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // Half the side about the same centre: from 0.0005 to 0.0015 degree.
            org.locationtech.jts.geom.Envelope box = activity.geometryReader.read(cursor.getString(2)).getEnvelopeInternal();
            assertEquals(0.0005, box.getMinX(), 1e-5);
            assertEquals(0.0015, box.getMaxX(), 1e-5);
            assertEquals(3.0005, box.getMinY(), 1e-5);
            assertEquals(3.0015, box.getMaxY(), 1e-5);
        }
    }
}
