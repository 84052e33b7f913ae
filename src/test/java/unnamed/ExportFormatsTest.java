/*
 * Before each test, saves three points, a line, a polygon and an encoded route into the active
 * project through SurveyDatabaseHelper. Each exporter then writes to a content Uri whose stream
 * the Robolectric resolver sends to an in-memory buffer, and the test parses or searches that
 * buffer. uri(), read() and xml() share the files map, so uri() must be called for a name before
 * that name is read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The launcher's file exports: points, a line, a polygon and a route saved as the app saves them,
 * written through the writer each request code runs, then read back.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportFormatsTest {

    private BaseActivity activity;
    private File dir;

    @Before
    public void saveData() throws Exception {
        // A new activity is built for every test, so the helpers below work against its context.
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        dir = Files.createTempDirectory("export").toFile();
        // This static setting outlives each test, so it is reset before any rows are written;
        // emptyProjectHasNoDataToExport changes it afterwards.
        AppSettings3.activeProject = "no_project";
        // Points go through the helper made with (byte) 1 and the line, polygon and route through
        // the one made with (byte) 0.
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(activity, (byte) 1);
        double[][] p = {{-8.65, 115.21}, {-8.66, 115.22}, {-8.67, 115.23}};
        for (int i = 0; i < p.length; i++) {
            double lat = p[i][0], lng = p[i][1];
            // The elevation strings are "10 m", "11 m" and "12 m", and the names are P1 to P3. The
            // CSV test expects P1's elevation as 10.0.
            assertTrue(points.insertCoordinateDefault(lat + "," + lng, CoordinateFormatter.toDms(lat, lng),
                    CoordinateFormatter.toUtm(lat, lng), CoordinateFormatter.toMgrs(lat, lng), "1" + i + " m", null,
                    CoordinateFormatter.convertToCrs(lat, lng), null, "P" + (i + 1), null));
        }
        SurveyDatabaseHelper measures = new SurveyDatabaseHelper(activity, (byte) 0);
        // The app's WKT holds latitude first
        assertTrue(measures.insertRoute3dSimple("LINESTRING", "LINESTRING (-8.65 115.21, -8.66 115.22)", "1.5 km", "a line",
                "255,255,0,0", null, "Line1", "5", "solid", "0,0,0,0"));
        // The ring is closed by repeating its first vertex, giving four vertices, which the CSV
        // vertex count relies on.
        assertTrue(measures.insertRoute3dSimple("POLYGON", "POLYGON ((-8.65 115.21, -8.65 115.23, -8.67 115.23, -8.65 115.21))", "2 ha", "a polygon",
                "128,0,255,0", null, "Poly1", "3", "solid", "255,0,0,0"));
        // The route is stored as an encoded polyline of two points, and its second point (-8.7,
        // 115.25) appears nowhere else.
        assertTrue(measures.insertRoute(PolyUtil.encode(Arrays.asList(new LatLng(-8.65, 115.21), new LatLng(-8.7, 115.25))), "6 km"));
    }

    /**
     * Maps each file name to the buffer that its Uri's output stream fills.
     */
    private final java.util.Map<String, java.io.ByteArrayOutputStream> files = new java.util.HashMap<>();

    /** A document Uri as ACTION_CREATE_DOCUMENT returns it; what is written to it is kept. */
    private Uri uri(String name) {
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/" + name);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        files.put(name, out);
        // After this, opening an output stream on the Uri through the activity's resolver writes
        // into out.
        org.robolectric.Shadows.shadowOf(activity.getContentResolver()).registerOutputStream(uri, out);
        return uri;
    }

    private String read(String name) throws Exception {
        // The bytes are decoded as UTF-8.
        return new String(files.get(name).toByteArray(), StandardCharsets.UTF_8);
    }

    private Document xml(String name) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness, getNamespaceURI on the root returns null and the namespace
        // checks fail.
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(files.get(name).toByteArray()));
    }

    @Test
    public void kmlAllData() throws Exception {
        // request 1144
        assertTrue(KmlUtils.exportAllToKml(uri("all.kml"), activity, "relativeToGround"));
        Document kml = xml("all.kml");
        assertEquals("http://www.opengis.net/kml/2.2", kml.getDocumentElement().getNamespaceURI());
        // Exactly one LineString is expected, so the encoded route is not written as one in this
        // export.
        assertEquals(3, kml.getElementsByTagName("Point").getLength());
        assertEquals(1, kml.getElementsByTagName("LineString").getLength());
        assertEquals(1, kml.getElementsByTagName("Polygon").getLength());
        // KML writes longitude first, so the latitude-first WKT pair "-8.65 115.21" comes out as
        // "115.21,-8.65".
        assertTrue(read("all.kml").contains("115.21,-8.65"));
        // request 1141 (points) and 1145 (routes)
        assertNull(KmlUtils.writePointsKml(activity, uri("points.kml")));
        assertEquals(3, xml("points.kml").getElementsByTagName("Placemark").getLength());
        assertTrue(KmlUtils.exportRoutesKml(activity, uri("routes.kml")));
        // These values come only from the encoded route, so finding them shows the route was
        // written.
        assertTrue(read("routes.kml").contains("115.25") && read("routes.kml").contains("-8.7"));
    }

    @Test
    public void gpxPointsLinesAndRoutes() throws Exception {
        // request 1161: points
        assertTrue(GeoFileUtils.exportTrackGpx(activity, uri("points.gpx")));
        Document gpx = xml("points.gpx");
        assertEquals("http://www.topografix.com/GPX/1/1", gpx.getDocumentElement().getNamespaceURI());
        assertEquals("1.1", gpx.getDocumentElement().getAttribute("version"));
        // One track point is expected for each of the three saved points.
        assertEquals(3, gpx.getElementsByTagName("trkpt").getLength());
        // request 1162: lines and polygons
        assertTrue(GeoFileUtils.exportPolygonsGpx(activity, uri("lines.gpx")));
        // Two line vertices plus four polygon vertices give at least six.
        assertTrue(xml("lines.gpx").getElementsByTagName("trkpt").getLength() >= 6);
        // request 1164: routes
        assertTrue(GeoFileUtils.exportLatLngGpx(activity, uri("routes.gpx")));
        Document routes = xml("routes.gpx");
        assertEquals(2, routes.getElementsByTagName("trkpt").getLength());
        // item(1) is the second route point; its lat attribute holds -8.7.
        assertEquals(-8.7, Double.parseDouble(routes.getElementsByTagName("trkpt").item(1).getAttributes().getNamedItem("lat").getNodeValue()), 1e-6);
    }

    @Test
    public void csvPointsAndLines() throws Exception {
        // request 1151: points
        assertNull(DataRestoreUtil.exportPointsCsv(activity, uri("points.csv")));
        String[] rows = read("points.csv").split("\n");
        assertEquals("ID,Name,Latitude,Longitude,Elevation,UTM,MGRS,Note,Date,Address", rows[0]);
        // A header plus three point rows gives four lines.
        assertEquals(4, rows.length);
        // ID 1 and name P1, then latitude and longitude in stored order, then "10 m" written as
        // 10.0.
        assertTrue(rows[1].startsWith("1,P1,-8.65,115.21,10.0,"));
        // request 1152: lines and polygons, one row per vertex
        assertNull(DataRestoreUtil.exportFeaturesCsv(activity, uri("lines.csv")));
        String[] vertices = read("lines.csv").split("\n");
        // A header, the line's two vertices and the polygon's four; the route adds no rows.
        assertEquals(1 + 2 + 4, vertices.length);
        // Row 3 is the polygon's first vertex: feature 2, its measure, vertex index 0, then
        // latitude before longitude.
        assertTrue(vertices[3].startsWith("2,Poly1,POLYGON,2 ha,0,-8.65,115.21,"));
    }

    @Test
    public void dxfAllData() throws Exception {
        // request 1171: longitude and latitude
        assertTrue(CoordinateExporter.exportToUri(uri("all.dxf"), activity, 0));
        String dxf = read("all.dxf");
        assertTrue(dxf.contains("ENTITIES"));
        // A DXF file ends with the EOF marker.
        assertTrue(dxf.trim().endsWith("EOF"));
        assertTrue(dxf.contains("115.21"));
        // request 1177: routes
        assertTrue(CoordinateExporter.exportRoutesDxf(uri("routes.dxf"), activity, 0));
        assertTrue(read("routes.dxf").contains("115.25"));
    }

    @Test
    public void emptyProjectHasNoDataToExport() throws Exception {
        // No points or measures were saved under this project name.
        AppSettings3.activeProject = "empty project";
        // The launcher checks this before it opens the file picker
        assertFalse(CoordinateFormatter.hasAnyData(activity));
        assertNull(KmlUtils.writePointsKml(activity, uri("empty.kml")));
        // The file is still written and parses as XML, just with no Placemark.
        assertEquals(0, xml("empty.kml").getElementsByTagName("Placemark").getLength());
    }
}
