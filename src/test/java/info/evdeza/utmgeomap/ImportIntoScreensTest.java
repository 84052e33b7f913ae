package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import unnamed.SurveyDatabaseHelper;

/**
 * A file of each importable format imports into the screen that imports it, picked with
 * the screen's own request code; a bad file gives the app's own message.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportIntoScreensTest {

    /** A file under the app's cache dir with the given text. */
    static Uri file(String name, String text) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return Uri.fromFile(file);
    }

    /** Picks the file for the request the screen fired, as the system picker returns it. */
    static void pick(Activity activity, Uri uri) {
        Intent picked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picked.getAction());
        shadowOf(activity).receiveResult(picked, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Lets the measure screen's background import finish and its result reach the UI thread. */
    private static void finishBackground(measureActivity activity) throws Exception {
        activity.backgroundExecutor.shutdown();
        assertTrue(activity.backgroundExecutor.awaitTermination(20, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
    }

    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static int count(Cursor cursor) {
        try (Cursor c = cursor) {
            return c.getCount();
        }
    }

    /** CSV (request 8, comma separator) on the measure screen: points and a line are saved. */
    @Test
    public void csvImportsIntoMeasureScreen() throws Exception {
        Uri uri = file("points.csv", "ID,Name,Type,Latitude,Longitude,Elevation\n"
                + "1,Well,POINT,-6.2,106.8,12.5\n"
                + "2,Gate,POINT,-6.201,106.801,13\n"
                + "3,Fence,LINESTRING,-6.2,106.8,0\n"
                + "3,Fence,LINESTRING,-6.202,106.802,0\n");
        measureActivity activity = Robolectric.buildActivity(measureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), measureActivity.class)).setup().get();

        activity.openFilePicker(8);
        pick(activity, uri);
        finishBackground(activity);

        assertEquals(2, count(new SurveyDatabaseHelper(activity, (byte) 1).queryCoordinates()));
        try (Cursor cursor = new SurveyDatabaseHelper(activity, (byte) 0).queryRoute3dFeatures()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("LINESTRING", cursor.getString(1));
        }
        assertEquals(activity.getString(R.string.importing_csv_finish_) + 4 + "\n" + activity.getString(R.string.error_) + 0,
                latestDialogMessage());
    }

    /** TXT (request 5, UTM layout chosen in the import dialog) on the measure screen: the points are saved. */
    @Test
    public void txtImportsIntoMeasureScreen() throws Exception {
        Uri uri = file("utm.txt", "P1 50 S 300000 9000000 12\nP2 50 S 300100 9000100 13\n");
        measureActivity activity = Robolectric.buildActivity(measureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), measureActivity.class)).setup().get();
        // The data type spinner of the TXT import dialog, second item (UTM).
        new unnamed.MeasureSpinnerListener(activity, (byte) 5).onItemSelected(null, null, 1, 1);

        activity.openFilePicker(5);
        pick(activity, uri);
        finishBackground(activity);

        try (Cursor cursor = new SurveyDatabaseHelper(activity, (byte) 1).queryCoordinates()) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            String[] latLng = cursor.getString(1).split(",");
            assertEquals(-9.04, Double.parseDouble(latLng[0]), 0.01);
            assertEquals(115.18, Double.parseDouble(latLng[1]), 0.01);
        }
        assertEquals(activity.getString(R.string.finish), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** A CSV file with no coordinates gives the screen's own "check the separator" message and saves nothing. */
    @Test
    public void badCsvGivesTheAppsMessage() throws Exception {
        Uri uri = file("bad.csv", "this is not\na coordinate file\nat all\n");
        measureActivity activity = Robolectric.buildActivity(measureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), measureActivity.class)).setup().get();

        activity.openFilePicker(8);
        pick(activity, uri);
        finishBackground(activity);

        assertEquals(0, count(new SurveyDatabaseHelper(activity, (byte) 1).queryCoordinates()));
        assertEquals(activity.getString(R.string.change_separator_content), latestDialogMessage());
    }

    /** CSV (request 8, semicolon separator) on the overlay screen: the polygon is saved and drawn. */
    @Test
    public void csvImportsIntoOverlayScreen() throws Exception {
        Uri uri = file("overlay.csv", "ID;Name;Type;Latitude;Longitude\n"
                + "7;Plot;POLYGON;0.0;3.0\n"
                + "7;Plot;POLYGON;0.0;3.001\n"
                + "7;Plot;POLYGON;0.001;3.001\n"
                + "7;Plot;POLYGON;0.001;3.0\n");
        OverlayActivity activity = Robolectric.buildActivity(OverlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OverlayActivity.class)).setup().get();
        // The separator spinner of the import dialog, second item (semicolon).
        new unnamed.SeparatorSelectListener(activity, (byte) 3).onItemSelected(null, null, 1, 1);

        activity.openDocument(8);
        pick(activity, uri);
        activity.backgroundExecutor.shutdown();
        assertTrue(activity.backgroundExecutor.awaitTermination(20, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();

        try (Cursor cursor = new SurveyDatabaseHelper(activity, (byte) 0).queryRoute3dFeatures()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("POLYGON", cursor.getString(1));
        }
        assertEquals(1, activity.mapController.getPolygons().size());
        assertEquals(5, activity.mapController.getPolygons().get(0).getPoints().size());
        assertEquals(activity.getString(R.string.finish), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** KML (request 21 from the import menu) on the measure screen: the line and the point are saved and drawn. */
    @Test
    public void kmlImportsIntoMeasureScreen() throws Exception {
        Uri uri = file("measure.kml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>"
                + "<Placemark><name>Road</name><LineString><coordinates>3.0,0.0,0 3.001,0.001,0</coordinates></LineString></Placemark>"
                + "<Placemark><name>Well</name><Point><coordinates>3.0005,0.0005,0</coordinates></Point></Placemark>"
                + "</Document></kml>");
        measureActivity activity = Robolectric.buildActivity(measureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), measureActivity.class)).setup().get();

        // The import menu's KML item (MeasureDialogClickListener4 case 2, item 0).
        activity.importFromMenu = true;
        activity.openFilePicker(21);
        pick(activity, uri);
        ShadowLooper.idleMainLooper();

        try (Cursor features = new SurveyDatabaseHelper(activity, (byte) 0).queryRoute3dFeatures()) {
            assertEquals(1, features.getCount());
            features.moveToFirst();
            assertEquals("LINESTRING", features.getString(1));
            assertEquals("Road", features.getString(7));
        }
        assertEquals(1, count(new SurveyDatabaseHelper(activity, (byte) 1).queryCoordinates()));
        assertEquals(activity.getString(R.string.finish), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(false, activity.importFromMenu);
        // Imported as data, not as a layer: the saved line is drawn as the screen's own data.
        assertEquals(1, activity.map.getPolylines().size());
        assertEquals(new com.google.android.gms.maps.model.LatLng(0.0, 3.0), activity.map.getPolylines().get(0).getPoints().get(0));
    }

    /** KML as data (request 21 after the import menu's "KML as data") on the overlay screen: placemarks are saved and drawn. */
    @Test
    public void kmlImportsAsDataIntoOverlayScreen() throws Exception {
        Uri uri = file("data.kml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><Folder>"
                + "<Placemark><name>Well</name><Point><coordinates>3.0005,0.0005,0</coordinates></Point></Placemark>"
                + "<Placemark><name>Field</name><Polygon><outerBoundaryIs><LinearRing><coordinates>"
                + "3.0,0.0,0 3.001,0.0,0 3.001,0.001,0 3.0,0.001,0 3.0,0.0,0</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>"
                + "</Folder></Document></kml>");
        OverlayActivity activity = Robolectric.buildActivity(OverlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OverlayActivity.class)).setup().get();

        // What the import menu's first item does (OverlayDialogListener2 case 19).
        activity.importAsData = true;
        activity.openDocument(21);
        pick(activity, uri);
        ShadowLooper.idleMainLooper();

        try (Cursor points = new SurveyDatabaseHelper(activity, (byte) 1).queryCoordinates()) {
            assertEquals(1, points.getCount());
            points.moveToFirst();
            assertEquals("5.0E-4,3.0005", points.getString(1));
        }
        try (Cursor features = new SurveyDatabaseHelper(activity, (byte) 0).queryRoute3dFeatures()) {
            assertEquals(1, features.getCount());
            features.moveToFirst();
            assertEquals("POLYGON", features.getString(1));
            assertEquals("Field", features.getString(7));
        }
        assertEquals(1, activity.mapController.getPolygons().size());
        assertEquals(null, activity.mapOverlay);
        // The imported layer went into the screen's managers: a saved polygon and a saved point still open their menus.
        activity.mapController.performPolygonClick(activity.drawnPolygons.get(0));
        assertTrue(shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().contains("Field"));
        activity.mapController.performMarkerClick(activity.pointMarkers.get(0));
        assertTrue(shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().contains("Well"));
    }

    /** TXT (request 5, "name latitude longitude elevation" lines) on the marker map: the points are saved and shown. */
    @Test
    public void txtImportsIntoMarkerMap() throws Exception {
        Uri uri = file("points.txt", "P1 -8.65 115.2 30\nP2\t-8.651\t115.201\t31\n");
        MapFullscreenActivity activity = Robolectric.buildActivity(MapFullscreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MapFullscreenActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();

        activity.openDocument(5);
        pick(activity, uri);
        activity.backgroundExecutor.shutdown();
        assertTrue(activity.backgroundExecutor.awaitTermination(20, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();

        try (Cursor cursor = new SurveyDatabaseHelper(activity, (byte) 1).queryCoordinates()) {
            assertEquals(2, cursor.getCount());
        }
        assertEquals(2, activity.googleMap.getMarkers().size());
        assertEquals(activity.getString(R.string.finish), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** KML (request 21, the layers dialog) on the marker map: the file's shapes are drawn over the points. */
    @Test
    public void kmlImportsIntoMarkerMap() throws Exception {
        Uri uri = file("layer.kml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>"
                + "<Placemark><name>Field</name><Polygon><outerBoundaryIs><LinearRing><coordinates>"
                + "3.0,0.0,0 3.001,0.0,0 3.001,0.001,0 3.0,0.001,0 3.0,0.0,0</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>"
                + "</Document></kml>");
        MapFullscreenActivity activity = Robolectric.buildActivity(MapFullscreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MapFullscreenActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();

        activity.openDocument(21);
        pick(activity, uri);
        activity.backgroundExecutor.shutdown();
        assertTrue(activity.backgroundExecutor.awaitTermination(20, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();

        assertTrue(activity.kmlLayer.isLayerOnMap());
        assertEquals(1, activity.googleMap.getPolygons().size());
        assertEquals(3.001, activity.googleMap.getPolygons().get(0).getPoints().get(1).longitude, 1e-9);
    }

    /** KML (request 21) on the overlay screen: the file's shapes are drawn as the reference layer. */
    @Test
    public void kmlImportsIntoOverlayScreen() throws Exception {
        Uri uri = file("field.kml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>"
                + "<Placemark><name>Road</name><LineString><coordinates>3.0,0.0,0 3.001,0.001,0</coordinates></LineString></Placemark>"
                + "<Placemark><name>Field</name><Polygon><outerBoundaryIs><LinearRing><coordinates>"
                + "3.0,0.0,0 3.001,0.0,0 3.001,0.001,0 3.0,0.001,0 3.0,0.0,0</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>"
                + "</Document></kml>");
        OverlayActivity activity = Robolectric.buildActivity(OverlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OverlayActivity.class)).setup().get();

        activity.openDocument(21);
        pick(activity, uri);
        ShadowLooper.idleMainLooper();

        assertTrue(activity.mapOverlay.isLayerOnMap());
        assertEquals(1, activity.mapController.getPolygons().size());
        assertEquals(1, activity.mapController.getPolylines().size());
    }

    /**
     * DXF (request 119 from the import menu's DXF item, coordinates as latitude/longitude) on the overlay
     * screen: a LINE and an open LWPOLYLINE are saved as lines, latitude first, and drawn.
     */
    @Test
    public void dxfImportsIntoOverlayScreen() throws Exception {
        Uri uri = file("plan.dxf", "0\nSECTION\n2\nENTITIES\n"
                + "0\nLINE\n8\nRoads\n10\n3.0\n20\n0.0\n30\n0.0\n11\n3.001\n21\n0.001\n31\n0.0\n"
                + "0\nLWPOLYLINE\n8\nFences\n90\n3\n70\n0\n10\n3.0\n20\n0.0\n10\n3.002\n20\n0.0\n10\n3.002\n20\n0.002\n"
                + "0\nENDSEC\n0\nEOF\n");
        OverlayActivity activity = importDxfIntoOverlay(uri);

        try (Cursor features = new SurveyDatabaseHelper(activity, (byte) 0).queryRoute3dFeatures()) {
            assertEquals(2, features.getCount());
            features.moveToFirst();
            assertEquals("LINESTRING", features.getString(1));
            assertEquals("LINESTRING (0 3, 0.001 3.001)", features.getString(2));
            assertEquals("LINE", features.getString(7));
            features.moveToNext();
            assertEquals("LINESTRING (0 3, 0 3.002, 0.002 3.002)", features.getString(2));
            assertEquals("LWPOLYLINE", features.getString(7));
        }
        assertEquals(2, activity.mapController.getPolylines().size());
        assertEquals(activity.getString(R.string.finish), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** DXF on the overlay screen: a LINE on a frozen layer is hidden in the drawing and is not imported. */
    @Test
    public void dxfImportLeavesOutFrozenLayer() throws Exception {
        Uri uri = file("frozen.dxf", "0\nSECTION\n2\nTABLES\n0\nTABLE\n2\nLAYER\n0\nLAYER\n2\nOld\n70\n1\n62\n7\n0\nENDTAB\n0\nENDSEC\n"
                + "0\nSECTION\n2\nENTITIES\n"
                + "0\nLINE\n8\nOld\n10\n3.0\n20\n0.0\n30\n0.0\n11\n3.001\n21\n0.001\n31\n0.0\n"
                + "0\nLINE\n8\nRoads\n10\n3.0\n20\n0.0\n30\n0.0\n11\n3.002\n21\n0.002\n31\n0.0\n"
                + "0\nENDSEC\n0\nEOF\n");
        OverlayActivity activity = importDxfIntoOverlay(uri);

        try (Cursor features = new SurveyDatabaseHelper(activity, (byte) 0).queryRoute3dFeatures()) {
            assertEquals(1, features.getCount());
            features.moveToFirst();
            assertEquals("LINESTRING (0 3, 0.002 3.002)", features.getString(2));
        }
    }

    /** The overlay screen's import menu, DXF item (coordinates as latitude/longitude), with the file picked. */
    private static OverlayActivity importDxfIntoOverlay(Uri uri) throws Exception {
        OverlayActivity activity = Robolectric.buildActivity(OverlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OverlayActivity.class)).setup().get();
        new unnamed.OverlayDialogListener2(activity, (byte) 19).onClick(new android.app.Dialog(activity), 4);
        ShadowLooper.idleMainLooper();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        pick(activity, uri);
        activity.backgroundExecutor.shutdown();
        assertTrue(activity.backgroundExecutor.awaitTermination(20, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** A file under the app's cache dir with the given bytes. */
    static Uri file(String name, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return Uri.fromFile(file);
    }

    /** The 100-byte header of a polyline .shp or .shx of the given length, with the box of the test line. */
    static ByteBuffer shapeHeader(int length) {
        ByteBuffer buffer = ByteBuffer.allocate(length);
        buffer.putInt(0, 9994).putInt(24, length / 2);
        buffer.order(ByteOrder.LITTLE_ENDIAN).putInt(28, 1000).putInt(32, 3)
                .putDouble(36, 3.0).putDouble(44, 0.0).putDouble(52, 3.001).putDouble(60, 0.001);
        return buffer.order(ByteOrder.BIG_ENDIAN);
    }

    /**
     * Shapefile (request 120 from the import menu's SHP item, coordinates as latitude/longitude) on the overlay
     * screen: the .shp, .shx and .dbf picked together give one line, named by the .dbf's NAME field.
     */
    @Test
    public void shapefileImportsIntoOverlayScreen() throws Exception {
        // One polyline record: two points, longitude first, after the record header (number 1, 40 words).
        ByteBuffer shp = shapeHeader(188);
        shp.putInt(100, 1).putInt(104, 40);
        shp.order(ByteOrder.LITTLE_ENDIAN).putInt(108, 3).putDouble(112, 3.0).putDouble(120, 0.0).putDouble(128, 3.001)
                .putDouble(136, 0.001).putInt(144, 1).putInt(148, 2).putInt(152, 0)
                .putDouble(156, 3.0).putDouble(164, 0.0).putDouble(172, 3.001).putDouble(180, 0.001);
        ByteBuffer shx = shapeHeader(108);
        shx.putInt(100, 50).putInt(104, 40);
        // A .dbf with one record and one 10-character field NAME.
        ByteBuffer dbf = ByteBuffer.allocate(77).order(ByteOrder.LITTLE_ENDIAN);
        dbf.put(0, (byte) 3).putInt(4, 1).putShort(8, (short) 65).putShort(10, (short) 11);
        dbf.position(32);
        dbf.put("NAME".getBytes(StandardCharsets.US_ASCII));
        dbf.put(43, (byte) 'C').put(48, (byte) 10).put(64, (byte) 0x0D);
        dbf.position(65);
        dbf.put(" Road      ".getBytes(StandardCharsets.US_ASCII)).put((byte) 0x1A);
        ClipData picked = ClipData.newRawUri("", file("roads.shp", shp.array()));
        picked.addItem(new ClipData.Item(file("roads.shx", shx.array())));
        picked.addItem(new ClipData.Item(file("roads.dbf", dbf.array())));
        OverlayActivity activity = Robolectric.buildActivity(OverlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OverlayActivity.class)).setup().get();

        // The import menu's SHP item opens the SHP dialog; its coordinate type stays on latitude/longitude.
        new unnamed.OverlayDialogListener2(activity, (byte) 19).onClick(new android.app.Dialog(activity), 5);
        ShadowLooper.idleMainLooper();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        assertTrue(request.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        activity.backgroundExecutor.shutdown();
        assertTrue(activity.backgroundExecutor.awaitTermination(20, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();

        try (Cursor features = new SurveyDatabaseHelper(activity, (byte) 0).queryRoute3dFeatures()) {
            assertEquals(1, features.getCount());
            features.moveToFirst();
            assertEquals("LINESTRING", features.getString(1));
            assertEquals("LINESTRING (0 3, 0.001 3.001)", features.getString(2));
            assertEquals("Road", features.getString(7));
        }
        assertEquals(1, activity.mapController.getPolylines().size());
        assertEquals(activity.getString(R.string.finish), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
