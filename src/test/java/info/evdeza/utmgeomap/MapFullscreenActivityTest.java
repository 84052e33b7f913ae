package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowToast;
import static org.junit.Assert.assertTrue;

import unnamed.SurveyDatabaseHelper;

/** Job 24: the marker map shows every saved point, and a tapped point can be deleted; its tools, search and exports. */
@RunWith(RobolectricTestRunner.class)
public class MapFullscreenActivityTest {

    @Test
    public void showsSavedPointsAndDeletesOne() {
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        points.insertCoordinateDefault("-6.2,106.8", null, null, null, null, null, null, null, "PT_1", null);
        points.insertCoordinateDefault("-6.3,106.9", null, null, null, null, null, null, null, "PT_2", null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapFullscreenActivity.class);
        MapFullscreenActivity activity = Robolectric.buildActivity(MapFullscreenActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<Marker> markers = activity.googleMap.getMarkers();
        assertEquals(2, markers.size());
        Marker second = markers.get(0).getTitle().equals("PT_2") ? markers.get(0) : markers.get(1);
        assertEquals(-6.3, second.getPosition().latitude, 1e-9);

        activity.googleMap.performMarkerClick(second);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, activity.googleMap.getMarkers().size());
        assertEquals("PT_1", activity.googleMap.getMarkers().get(0).getTitle());
        try (Cursor cursor = points.queryCoordinates()) {
            assertEquals(1, cursor.getCount());
        }
    }

    /** Three corners and a point inside them: the marker map opened as the app does. */
    private static MapFullscreenActivity openWithPoints() {
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        points.insertCoordinateDefault("0.0,3.0", null, null, null, null, null, null, null, "A", null);
        points.insertCoordinateDefault("0.0,3.002", null, null, null, null, null, null, null, "B", null);
        points.insertCoordinateDefault("0.002,3.001", null, null, null, null, null, null, null, "C", null);
        points.insertCoordinateDefault("0.0005,3.001", null, null, null, null, null, null, null, "D", null);
        MapFullscreenActivity activity = Robolectric.buildActivity(MapFullscreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MapFullscreenActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps an item of the list dialog on top. */
    private static void chooseItem(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView() : ((android.app.AlertDialog) dialog).getListView();
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the file picker the screen opened with a document and returns what was written. */
    private static String saveTo(MapFullscreenActivity activity, String name) {
        Intent create = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        Uri document = Uri.parse("content://com.android.externalstorage.documents/document/" + name);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(document, file);
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, new Intent().setData(document));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.file_successfully_created), ShadowToast.getTextOfLatestToast());
        return new String(file.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Tools, Convex hull, markers only: the hull of the points is drawn (the inner point is no corner). */
    @Test
    public void toolsDrawConvexHull() {
        MapFullscreenActivity activity = openWithPoints();
        activity.findViewById(R.id.button_tools_map_fullscreen).performClick();
        chooseItem(4);
        chooseItem(0);

        assertEquals(1, activity.googleMap.getPolygons().size());
        assertEquals(4, activity.googleMap.getPolygons().get(0).getPoints().size());
    }

    /** Tools, Export geometry, KML, Delaunay triangulation: the triangles are written to the picked file. */
    @Test
    public void exportsTriangulationAsKml() {
        MapFullscreenActivity activity = openWithPoints();
        activity.findViewById(R.id.button_tools_map_fullscreen).performClick();
        chooseItem(7);
        chooseItem(0);
        chooseItem(0);

        String kml = saveTo(activity, "tin.kml");
        assertTrue(kml, kml.contains("<name>Delaunay Triangulation</name>"));
        assertEquals(3, kml.split("<Polygon>").length - 1);
        assertTrue(kml, kml.contains("3.002,0.0,0"));
    }

    /** Tools, Export geometry, DXF, Convex hull, latitude/longitude: the hull is written as DXF. */
    @Test
    public void exportsConvexHullAsDxf() {
        MapFullscreenActivity activity = openWithPoints();
        activity.findViewById(R.id.button_tools_map_fullscreen).performClick();
        chooseItem(7);
        chooseItem(1);
        chooseItem(4);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String dxf = saveTo(activity, "hull.dxf");
        assertTrue(dxf, dxf.contains("ENTITIES"));
        assertTrue(dxf, dxf.contains("3.002"));
        assertTrue(dxf, dxf.contains("0.002"));
    }

    /** Search with a decimal latitude/longitude: the map moves there. */
    @Test
    public void searchMovesTheMap() {
        MapFullscreenActivity activity = openWithPoints();
        activity.findViewById(R.id.button_search_map_fullscreen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_lat_custom_dialog)).setText("-6.25");
        ((EditText) dialog.findViewById(R.id.editText_lng_custom_dialog)).setText("106.75");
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
        chooseItem(2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_bufferdistance)).setText("100");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String kml = saveTo(activity, "buffer.kml");
        assertTrue(kml, kml.contains("<name>Buffer</name>"));
        assertEquals(4, kml.split("<Polygon>").length - 1);
    }

    /** Layers, Add GeoJSON file: the file's shapes are drawn over the points. */
    @Test
    public void layersAddGeoJsonFile() throws Exception {
        MapFullscreenActivity activity = openWithPoints();
        java.io.File file = new java.io.File(activity.getCacheDir(), "field.geojson");
        try (java.io.FileWriter writer = new java.io.FileWriter(file)) {
            writer.write("{\"type\":\"FeatureCollection\",\"features\":[{\"type\":\"Feature\",\"properties\":{},\"geometry\":"
                    + "{\"type\":\"Polygon\",\"coordinates\":[[[3.0,0.0],[3.001,0.0],[3.001,0.001],[3.0,0.0]]]}}]}");
        }
        activity.findViewById(R.id.button_layers_map_fullscreen).performClick();
        chooseItem(1);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.mapOptions.isLayerOnMap());
        assertEquals(1, activity.googleMap.getPolygons().size());
        assertEquals(3.001, activity.googleMap.getPolygons().get(0).getPoints().get(1).longitude, 1e-9);
    }

    /** Tools, Buffer from all markers: each point with an elevation gets a circle of that many metres. */
    @Test
    public void variableBufferDrawnFromElevations() {
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        points.insertCoordinateDefault("0.0,3.0", null, null, null, "50 m", null, null, null, "HIGH", null);
        MapFullscreenActivity activity = openWithPoints();
        activity.findViewById(R.id.button_tools_map_fullscreen).performClick();
        chooseItem(3);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, activity.googleMap.getPolygons().size());
        com.google.android.gms.maps.model.LatLng north = activity.googleMap.getPolygons().get(0).getPoints().get(0);
        assertEquals(50.0, com.google.maps.android.SphericalUtil.computeDistanceBetween(new com.google.android.gms.maps.model.LatLng(0.0, 3.0), north), 0.5);
    }

    /** GPS button (permission granted): live fixes arrive and the map follows them. */
    @Test
    public void gpsButtonFollowsLiveFixes() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        LocationUpdatesService service = Robolectric.setupService(LocationUpdatesService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, LocationUpdatesService.class),
                service.onBind(new Intent(app, LocationUpdatesService.class)));
        MapFullscreenActivity activity = openWithPoints();
        activity.findViewById(R.id.button_gps_map_fullscreen).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        android.location.Location fix = new android.location.Location("gps");
        fix.setLatitude(-6.2);
        fix.setLongitude(106.8);
        Intent intent = new Intent("info.evdeza.utmgeomap.broadcast");
        intent.putExtra("com.example.utmgeomap.location", fix);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(-6.2, activity.googleMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(106.8, activity.googleMap.getCameraPosition().target.longitude, 1e-9);
        assertEquals("-6.2", ((android.widget.TextView) activity.findViewById(R.id.text_latitude_map_fullscreen)).getText().toString());
    }
}
