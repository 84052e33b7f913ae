/*
 * Exports one saved project through the formats of the launcher's export card, then parses each
 * written file to check its geometry and values. The @Before step seeds three points, a line, a
 * polygon and an encoded route. Each test taps menu items with pick, answers option dialogs with
 * choose, and answers the file picker with save, which hands back a cache file under the request
 * code the app asked with. Exports that run on a worker thread are awaited with waitForResult.
 * written then requires the app's file-saved dialog to be on screen before it returns the file's
 * text.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import unnamed.AppSettings3;
import unnamed.CoordinateFormatter;
import unnamed.NativeAdFileDialog;
import unnamed.SurveyDatabaseHelper;

/**
 * The launcher's "Export File" card: three points, a line, a polygon and a route saved as the app
 * saves them, exported through the card's menus as a user picks them. The file picker's answer (a
 * file in the app's cache) goes back to MainActivity under the request code it asked with, and the
 * file written there is read back.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherExportTest {

    private MainActivity activity;

    @Before
    public void startWithSavedData() {
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        idle();
        // The helper opened with 1 holds the point rows; the one opened with 0 below holds lines,
        // polygons and routes, as the later exports show.
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(activity, (byte) 1);
        // Three points stepping 0.01° south and east. Their elevation text is "1" + i + " m", so
        // 10 m, 11 m and 12 m, which the KML export writes as 10 and the CSV and text exports as
        // 10.0.
        double[][] p = {{-8.65, 115.21}, {-8.66, 115.22}, {-8.67, 115.23}};
        for (int i = 0; i < p.length; i++) {
            double lat = p[i][0], lng = p[i][1];
            // Each insert must report success, so a failed seed stops the test here instead of
            // surfacing later as an export mismatch.
            assertTrue(points.insertCoordinateDefault(lat + "," + lng, CoordinateFormatter.toDms(lat, lng),
                    CoordinateFormatter.toUtm(lat, lng), CoordinateFormatter.toMgrs(lat, lng), "1" + i + " m", null,
                    CoordinateFormatter.convertToCrs(lat, lng), null, "P" + (i + 1), null));
        }
        // Because the stored WKT is latitude first, the KML, GeoJSON and GPX expectations swap the
        // order back: (-8.65 115.21) becomes 115.21,-8.65.
        SurveyDatabaseHelper measures = new SurveyDatabaseHelper(activity, (byte) 0);
        // The app's WKT holds latitude first
        assertTrue(measures.insertRoute3dSimple("LINESTRING", "LINESTRING (-8.65 115.21, -8.66 115.22)", "1.5 km", "a line",
                "255,255,0,0", null, "Line1", "5", "solid", "0,0,0,0"));
        // The polygon's ring closes on its first vertex, which gives four vertices in every ring
        // count checked below.
        assertTrue(measures.insertRoute3dSimple("POLYGON", "POLYGON ((-8.65 115.21, -8.65 115.23, -8.67 115.23, -8.65 115.21))", "2 ha", "a polygon",
                "128,0,255,0", null, "Poly1", "3", "solid", "255,0,0,0"));
        // The route is stored polyline-encoded, which rounds to five decimals, so route checks use
        // tolerances or patterns that accept extra digits.
        assertTrue(measures.insertRoute(PolyUtil.encode(Arrays.asList(new LatLng(-8.65, 115.21), new LatLng(-8.7, 115.25))), "6 km"));
    }

    // ---- the user's steps -------------------------------------------------------------------

    private static void idle() {
        // Runs everything queued on the main looper, so clicks, dialogs and posted results take
        // effect before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog latestDialog() {
        // Fails at once when no dialog opened or it was dismissed, so a step that did nothing is
        // caught where it happened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Taps the export card, then item after item of the lists that open. */
    private void pick(int... items) {
        activity.findViewById(R.id.cardExportFile).performClick();
        idle();
        for (int item : items) {
            Dialog dialog = latestDialog();
            // The menus mix AndroidX and platform alert dialogs, which have no common type
            // offering getListView, so each kind is cast separately.
            ListView list = dialog instanceof androidx.appcompat.app.AlertDialog
                    ? ((androidx.appcompat.app.AlertDialog) dialog).getListView()
                    : ((android.app.AlertDialog) dialog).getListView();
            // Performing the item click fires the list's listener as a tap would; a tap may open
            // the next list, which latestDialog then finds on the next pass.
            list.performItemClick(null, item, item);
            idle();
        }
    }

    /** Picks a choice in the spinner of the dialog on screen and taps its positive button. */
    private static void choose(int spinnerId, int position) {
        Dialog dialog = latestDialog();
        Spinner spinner = dialog.findViewById(spinnerId);
        spinner.setSelection(position);
        // Idling after the selection lets any listener it triggers run before OK is tapped.
        idle();
        Button ok = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        ok.performClick();
        idle();
    }

    /**
     * Answers the file picker the app opened: checks its request code, saves to a file in the
     * app's cache and hands the file back to MainActivity under that code.
     */
    private File save(int expectedRequestCode) throws Exception {
        // The export asks to create a document; the next started-for-result intent is that
        // request, and null would mean the app never opened the picker.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.getAction());
        assertEquals(expectedRequestCode, request.requestCode);
        // The name joins the request code and the suggested title, so two exports in one test land
        // in different files even when their titles match.
        File file = new File(activity.getCacheDir(), request.requestCode + "_" + request.intent.getStringExtra(Intent.EXTRA_TITLE));
        // Deleting first means a file left over from an earlier export cannot pass as this one's
        // output.
        file.delete();
        Uri uri = Uri.fromFile(file);
        // The picker's provider: Robolectric's own file:// descriptors need java.io opened to it,
        // so the stream to the file is handed over here
        shadowOf(activity.getContentResolver()).registerOutputStreamSupplier(uri, () -> {
            try {
                return new FileOutputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        // Returning RESULT_OK with the file's URI delivers the result to the activity under the
        // same request code, and idling runs what that result starts.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        return file;
    }

    /** Waits for a worker-thread export to finish and show its result. */
    private static void waitForResult() throws Exception {
        // Polls up to 200 times at 50 ms, about 10 seconds, idling between sleeps so the worker's
        // posted result can show the file-saved dialog; it stops as soon as that dialog is the
        // latest.
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof NativeAdFileDialog); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** The file saved, and the app's "file saved" dialog on screen. */
    private String written(File file) throws Exception {
        // Anything other than the file-saved dialog is reported with its message text and the
        // latest toast, so a failed export says why.
        Dialog shown = ShadowDialog.getLatestDialog();
        if (!(shown instanceof NativeAdFileDialog)) {
            TextView message = shown == null ? null : shown.findViewById(android.R.id.message);
            throw new AssertionError("Not saved: " + (message != null ? message.getText() : shown)
                    + " / toast: " + ShadowToast.getTextOfLatestToast());
        }
        assertTrue(latestDialog().isShowing());
        assertTrue(file.exists());
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static Document xml(String text) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is required for getNamespaceURI to return the root's namespace in
        // the KML and GPX checks.
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static double attribute(Document xml, String tag, int index, String name) {
        // Reads a numeric attribute of the index-th element with that tag; a missing element or
        // attribute throws instead of giving a default.
        return Double.parseDouble(xml.getElementsByTagName(tag).item(index).getAttributes().getNamedItem(name).getNodeValue());
    }

    /** The DXF's entities as "TYPE x,y x,y ..." (group codes 10 and 20), one string each. */
    private static List<String> dxfEntities(String dxf) {
        // DXF is a flat run of group-code and value line pairs, so lines are read two at a time;
        // the optional \r also splits CRLF output.
        String[] lines = dxf.split("\r?\n");
        List<String> entities = new ArrayList<>();
        boolean inEntities = false;
        StringBuilder entity = null;
        for (int i = 0; i + 1 < lines.length; i += 2) {
            String code = lines[i].trim();
            String value = lines[i + 1].trim();
            // Group 2 naming ENTITIES opens the section, and nothing before it is collected.
            if (code.equals("2") && value.equals("ENTITIES")) {
                inEntities = true;
            } else if (inEntities && code.equals("0")) {
                if (entity != null) {
                    entities.add(entity.toString());
                }
                if (value.equals("ENDSEC")) {
                    break;
                }
                entity = new StringBuilder(value);
            } else if (entity != null && code.equals("10")) {
                entity.append(' ').append(value);
            } else if (entity != null && code.equals("20")) {
                entity.append(',').append(value);
            }
        }
        return entities;
    }

    /** Easting and northing of a point, as the app's UTM text gives them. */
    private static String utm(double lat, double lng) {
        // "50 S 303037.70mE 9043379.64mN"
        String[] parts = CoordinateFormatter.toUtm(lat, lng).split(" ");
        // Parts 2 and 3 carry the mE and mN suffixes. Parsing to double drops trailing zeros, so
        // 303037.70 becomes 303037.7, the form in which the exports' numbers are compared.
        return Double.parseDouble(parts[2].replace("mE", "")) + "," + Double.parseDouble(parts[3].replace("mN", ""));
    }

    // ---- one test a format ------------------------------------------------------------------

    @Test
    public void kml() throws Exception {
        // KML, All data, then the altitude mode "Absolute" and OK
        pick(0, 0);
        // With Absolute, each point carries its stored elevation as a third coordinate, so P1's 10
        // m becomes 115.21,-8.65,10.
        choose(R.id.spinner_kml_altitude_mode, 1);
        String text = written(save(1144));
        Document kml = xml(text);
        assertEquals("http://www.opengis.net/kml/2.2", kml.getDocumentElement().getNamespaceURI());
        assertEquals(3, kml.getElementsByTagName("Point").getLength());
        assertEquals("115.21,-8.65,10", kml.getElementsByTagName("Point").item(0).getTextContent().trim());
        assertEquals(1, kml.getElementsByTagName("LineString").getLength());
        assertEquals(1, kml.getElementsByTagName("Polygon").getLength());
        // The polygon ring comes out longitude first, with 0.0 altitude on each of its four
        // vertices, the closing one included.
        assertEquals(Arrays.asList("115.21,-8.65,0.0", "115.23,-8.65,0.0", "115.23,-8.67,0.0", "115.21,-8.65,0.0"),
                Arrays.asList(kml.getElementsByTagName("LinearRing").item(0).getTextContent().trim().split("\\s+")));
        assertTrue(text.contains("<altitudeMode>absolute</altitudeMode>"));
        assertTrue(text.contains("<name>Line1</name>") && text.contains("<name>Poly1</name>"));
        // KML, Routes
        pick(0, 4);
        String routes = written(save(1145));
        // The route's far end, decoded from the stored polyline, appears as 115.25,-8.7, with any
        // further digits allowed.
        assertTrue(routes, routes.matches("(?s).*115\\.25\\d*,-8\\.7\\d*.*"));
    }

    @Test
    public void csv() throws Exception {
        // CSV, Points
        pick(1, 0);
        // A header and one row per point give four rows.
        String[] rows = written(save(1151)).split("\n");
        assertEquals("ID,Name,Latitude,Longitude,Elevation,UTM,MGRS,Note,Date,Address", rows[0]);
        assertEquals(4, rows.length);
        // The elevation text 10 m is written as 10.0, and the UTM column holds toUtm's full text,
        // so it must match exactly.
        assertTrue(rows[1], rows[1].startsWith("1,P1,-8.65,115.21,10.0," + CoordinateFormatter.toUtm(-8.65, 115.21) + ","));
        assertTrue(rows[3], rows[3].startsWith("3,P3,-8.67,115.23,12.0,"));
        // CSV, Lines and polygons: a row a vertex
        pick(1, 1);
        String[] vertices = written(save(1152)).split("\n");
        assertEquals("ID,Name,Type,Result,Vertex,Latitude,Longitude,Elevation", vertices[0]);
        // One header, the line's two vertices and the polygon's four, the closing vertex included:
        // seven rows.
        assertEquals(1 + 2 + 4, vertices.length);
        // Vertices are numbered from zero. Row 2 is the line's vertex 1, and row 5 is the
        // polygon's vertex 2, (-8.67, 115.23), listed after the polygon's rows 3 and 4.
        assertEquals("1,Line1,LINESTRING,1.5 km,1,-8.66,115.22,0.0", vertices[2]);
        assertEquals("2,Poly1,POLYGON,2 ha,2,-8.67,115.23,0.0", vertices[5]);
    }

    @Test
    public void gpx() throws Exception {
        // GPX, Points
        pick(2, 0);
        Document points = xml(written(save(1161)));
        assertEquals("http://www.topografix.com/GPX/1/1", points.getDocumentElement().getNamespaceURI());
        // The points export writes the three points as trkpt elements of a track.
        assertEquals(3, points.getElementsByTagName("trkpt").getLength());
        // Index 1 is P2.
        assertEquals(-8.66, attribute(points, "trkpt", 1, "lat"), 1e-9);
        assertEquals(115.22, attribute(points, "trkpt", 1, "lon"), 1e-9);
        // GPX, Lines and polygons
        pick(2, 1);
        Document lines = xml(written(save(1162)));
        assertEquals(2, lines.getElementsByTagName("trk").getLength());
        // One trk per feature, holding the line's two points and the polygon's four.
        assertEquals(2 + 4, lines.getElementsByTagName("trkpt").getLength());
        // trkpt 3 comes after the line's two points and the polygon's first, so it is the
        // polygon's second vertex at longitude 115.23.
        assertEquals(115.23, attribute(lines, "trkpt", 3, "lon"), 1e-9);
        // GPX, Routes
        pick(2, 2);
        Document route = xml(written(save(1164)));
        assertEquals(2, route.getElementsByTagName("trkpt").getLength());
        // The small tolerance covers the floating-point error of decoding the stored route.
        assertEquals(-8.7, attribute(route, "trkpt", 1, "lat"), 1e-6);
        assertEquals(115.25, attribute(route, "trkpt", 1, "lon"), 1e-6);
    }

    @Test
    public void dxf() throws Exception {
        // DXF, All data, then UTM in the coordinates spinner and Save
        pick(3, 0);
        // Position 1 writes UTM eastings and northings, which is why each expected vertex is built
        // with utm().
        choose(R.id.spinner_coordinates, 1);
        String dxf = written(save(1172));
        assertTrue(dxf.trim().endsWith("EOF"));
        // Entities follow the stored order: the three points first, then the line and the polygon
        // as LWPOLYLINE, with the polygon's closing vertex repeated.
        assertEquals(Arrays.asList(
                "POINT " + utm(-8.65, 115.21), "POINT " + utm(-8.66, 115.22), "POINT " + utm(-8.67, 115.23),
                "LWPOLYLINE " + utm(-8.65, 115.21) + " " + utm(-8.66, 115.22),
                "LWPOLYLINE " + utm(-8.65, 115.21) + " " + utm(-8.65, 115.23) + " " + utm(-8.67, 115.23) + " " + utm(-8.65, 115.21)),
                dxfEntities(dxf));
        // DXF, Routes, in latitude/longitude
        pick(3, 2);
        // Position 0 writes longitude as x and latitude as y, hence 115.21,-8.65 first in the
        // pattern.
        choose(R.id.spinner_coordinates, 0);
        List<String> routes = dxfEntities(written(save(1177)));
        assertEquals(1, routes.size());
        // \w+ accepts whichever entity type the route export uses, and the digit runs allow the
        // decoded polyline's extra decimals.
        assertTrue(routes.get(0), routes.get(0).matches("\\w+ 115\\.21\\d*,-8\\.65\\d* 115\\.25\\d*,-8\\.7\\d*"));
        // DXF, Routes, in the active CRS (UTM zone 50S chosen earlier), written off the UI thread
        AppSettings3.activeCrsCode = "EPSG:32750";
        pick(3, 2);
        // Position 2 is the active CRS; this export finishes on a worker thread, hence
        // waitForResult before the file is read.
        choose(R.id.spinner_coordinates, 2);
        File file = save(1179);
        waitForResult();
        List<String> projected = dxfEntities(written(file));
        assertEquals(1, projected.size());
        String[] vertices = projected.get(0).split(" ");
        // Three tokens: the entity type, then the route's two vertices.
        assertEquals(3, vertices.length);
        for (int i = 0; i < 2; i++) {
            String[] xy = vertices[i + 1].split(",");
            // Vertex 0 is the route's start, (-8.65, 115.21), and vertex 1 its end, (-8.7,
            // 115.25).
            String[] expected = utm(i == 0 ? -8.65 : -8.7, i == 0 ? 115.21 : 115.25).split(",");
            assertEquals(Double.parseDouble(expected[0]), Double.parseDouble(xy[0]), 0.01);
            assertEquals(Double.parseDouble(expected[1]), Double.parseDouble(xy[1]), 0.01);
        }
    }

    @Test
    public void geoJson() throws Exception {
        // GeoJSON, All data
        pick(5, 0);
        JSONArray features = new JSONObject(written(save(1181))).getJSONArray("features");
        // The points come first, then the line and the polygon: five features. The route is
        // exported separately.
        assertEquals(3 + 2, features.length());
        JSONObject point = features.getJSONObject(0);
        assertEquals("P1", point.getString("id"));
        assertEquals("Point", point.getJSONObject("geometry").getString("type"));
        // Coordinates are longitude, latitude and elevation, with P1's 10 m shown as 10.
        assertEquals("[115.21,-8.65,10]", point.getJSONObject("geometry").getJSONArray("coordinates").toString());
        JSONObject line = features.getJSONObject(3);
        assertEquals("LineString", line.getJSONObject("geometry").getString("type"));
        assertEquals("[[115.21,-8.65,0],[115.22,-8.66,0]]", line.getJSONObject("geometry").getJSONArray("coordinates").toString());
        JSONObject polygon = features.getJSONObject(4);
        assertEquals("Polygon", polygon.getJSONObject("geometry").getString("type"));
        // Index 2 of the first ring is the polygon's third vertex, stored as -8.67 115.23 in the
        // latitude-first WKT.
        assertEquals("[115.23,-8.67,0]", polygon.getJSONObject("geometry").getJSONArray("coordinates").getJSONArray(0).getJSONArray(2).toString());
        // The fill comes from the stored 128,0,255,0: the leading 128 is dropped and 0,255,0
        // becomes #00FF00.
        assertEquals("#00FF00", polygon.getJSONObject("properties").getString("fill"));
        // GeoJSON, Routes
        pick(5, 2);
        JSONArray routes = new JSONObject(written(save(1183))).getJSONArray("features");
        assertEquals(1, routes.length());
        JSONArray coordinates = routes.getJSONObject(0).getJSONObject("geometry").getJSONArray("coordinates");
        // A tolerance of 1e-5 matches the five-decimal precision of the encoded route.
        assertEquals(115.25, coordinates.getJSONArray(1).getDouble(0), 1e-5);
        assertEquals(-8.7, coordinates.getJSONArray(1).getDouble(1), 1e-5);
    }

    @Test
    public void textFile() throws Exception {
        // Text file, then UTM in the data type spinner and OK
        pick(6);
        // Position 1 gives UTM rows: name, zone, easting, northing, elevation.
        choose(R.id.spinner_txt_data_type, 1);
        // The text export asks with request code 6 and finishes off the UI thread.
        File file = save(6);
        waitForResult();
        String[] rows = written(file).split("\n");
        assertEquals("Name,Zone,Easting,Northing,Elevation", rows[0]);
        assertEquals(4, rows.length);
        String[] first = rows[1].split(",");
        assertEquals("P1", first[0]);
        // The zone column joins number and band without a space, 50S, unlike toUtm's "50 S".
        assertEquals("50S", first[1]);
        // Parsing easting and northing and rejoining them gives the same form as utm().
        assertEquals(utm(-8.65, 115.21), Double.parseDouble(first[2]) + "," + Double.parseDouble(first[3]));
        assertEquals("10.0", first[4]);
    }

    @Test
    public void shapefile() throws Exception {
        // Shapefile, latitude/longitude, Save
        pick(4);
        // Position 0 keeps longitude and latitude.
        choose(R.id.spinner_shp_coordinates, 0);
        File file = save(79);
        waitForResult();
        written(file);
        Map<String, byte[]> entries = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(file.toPath()))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                entries.put(entry.getName(), zip.readAllBytes());
            }
        }
        // Each of the three layers must come with its .shp, .shx, .dbf and .prj entries in the
        // zip.
        for (String layer : new String[]{"points", "lines", "polygons"}) {
            for (String extension : new String[]{".shp", ".shx", ".dbf", ".prj"}) {
                assertTrue(layer + extension, entries.containsKey(layer + extension));
            }
        }
        // points.shp: the 100-byte header, then record 1's header and its Point: type 1, x, y
        ByteBuffer shp = ByteBuffer.wrap(entries.get("points.shp"));
        // The file code 9994 at offset 0 is big-endian, so the buffer is read in its default
        // big-endian order before switching to little-endian.
        assertEquals(9994, shp.getInt(0));
        shp.order(ByteOrder.LITTLE_ENDIAN);
        // Offset 32 holds the file's shape type, little-endian; 1 is Point.
        assertEquals(1, shp.getInt(32));
        // Record 1 starts at byte 100 with an 8-byte header, so its shape type is at 108 and its x
        // and y at 112 and 120: longitude, then latitude.
        assertEquals(1, shp.getInt(108));
        assertEquals(115.21, shp.getDouble(112), 1e-9);
        assertEquals(-8.65, shp.getDouble(120), 1e-9);
        // Bytes 4 to 7 of the dBASE header hold the record count, three points here.
        assertEquals(3, ByteBuffer.wrap(entries.get("points.dbf")).order(ByteOrder.LITTLE_ENDIAN).getInt(4));
        assertTrue(new String(entries.get("points.dbf"), StandardCharsets.US_ASCII).contains("P1"));
        // polygons.shp: type 5 with one ring of four vertices
        ByteBuffer polygons = ByteBuffer.wrap(entries.get("polygons.shp")).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(5, polygons.getInt(108));
        // After the 4-byte type and the 32-byte bounding box, offset 36 holds the part count and
        // offset 40 the point count: one ring of four points.
        assertEquals(1, polygons.getInt(108 + 36));
        assertEquals(4, polygons.getInt(108 + 40));
        // The latitude/longitude .prj holds a geographic WKT, hence the GEOGCS prefix.
        assertTrue(new String(entries.get("points.prj"), StandardCharsets.UTF_8).startsWith("GEOGCS["));
    }

    @Test
    public void shapefileInUtm() throws Exception {
        // Shapefile, UTM, Save: the points in easting and northing of the first point's zone
        pick(4);
        choose(R.id.spinner_shp_coordinates, 1);
        File file = save(79);
        waitForResult();
        written(file);
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(file.toPath()))) {
            // points.shp must be the zip's first entry, and its first point's x and y must match
            // utm() within a centimetre.
            assertEquals("points.shp", zip.getNextEntry().getName());
            ByteBuffer shp = ByteBuffer.wrap(zip.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
            String[] utm = utm(-8.65, 115.21).split(",");
            assertEquals(Double.parseDouble(utm[0]), shp.getDouble(112), 0.01);
            assertEquals(Double.parseDouble(utm[1]), shp.getDouble(120), 0.01);
        }
    }

    @Test
    public void contours() throws Exception {
        // A contour as the contour screen saves it: WKT latitude first, level, note, colour, width
        assertTrue(new SurveyDatabaseHelper(activity, (byte) 0).insertContour(
                "LINESTRING (-8.65 115.21, -8.66 115.22)", "100 m", "a contour", "0,128,255", "2"));
        // GeoJSON, Contours
        pick(5, 1);
        JSONArray features = new JSONObject(written(save(1182))).getJSONArray("features");
        assertEquals(1, features.length());
        // The level 100 becomes each vertex's third coordinate, after the swap to longitude first.
        assertEquals("[[115.21,-8.65,100],[115.22,-8.66,100]]",
                features.getJSONObject(0).getJSONObject("geometry").getJSONArray("coordinates").toString());
        // The contour's stored colour 0,128,255 is red, green and blue, so in hex it reads
        // #0080FF.
        assertEquals("#0080FF", features.getJSONObject(0).getJSONObject("properties").getString("stroke"));
        // KML, Contours
        pick(0, 3);
        String kml = written(save(1143));
        // KML colours are aabbggrr, so 0,128,255 becomes ff (opaque), then ff, 80, 00: ffff8000.
        assertTrue(kml.contains("<name>100</name>") && kml.contains("<color>ffff8000</color>"));
        assertTrue(kml, kml.matches("(?s).*<LineString>.*115\\.21,-8\\.65.*115\\.22,-8\\.66.*</LineString>.*"));
        // CSV, Contours, in latitude/longitude
        pick(1, 2);
        choose(R.id.spinner_coordinates, 0);
        String csv = written(save(1154));
        // One row per vertex, numbered by contour, with the level 100 written without its unit,
        // then latitude and longitude.
        assertEquals(Arrays.asList("Contour,Elevation,Latitude,Longitude", "1,100,-8.65,115.21", "1,100,-8.66,115.22"),
                Arrays.asList(csv.trim().split("\n")));
        // DXF, Contours, in UTM: written by the contour export task off the UI thread
        pick(3, 1);
        choose(R.id.spinner_coordinates, 1);
        // The contour DXF in UTM asks with request code 1175 and finishes off the UI thread.
        File file = save(1175);
        waitForResult();
        String dxf = written(file);
        List<String> entities = dxfEntities(dxf);
        assertEquals(1, entities.size());
        // Only the trailing vertex coordinates are pinned down; endsWith leaves the entity type
        // and anything before the vertices open.
        assertTrue(entities.get(0), entities.get(0).endsWith(" " + utm(-8.65, 115.21) + " " + utm(-8.66, 115.22)));
    }

    @Test
    public void emptyProjectShowsTheAppsMessage() {
        // activeProject is static; pointing it at a project with no saved rows makes the export
        // refuse before asking for a file.
        AppSettings3.activeProject = "empty project";
        // KML, All data: the app says there is nothing to export and asks for no file
        pick(0, 0);
        Dialog dialog = latestDialog();
        assertEquals(activity.getString(R.string.no_data_to_export),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Null here shows the picker was never started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
