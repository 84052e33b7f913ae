/*
 * Writes a KML, a GeoJSON and a GPX text into the app's cache directory and launches
 * MapsActivityKt on each, passing the file's URI as the "uriText" extra and a type tag as "ida".
 * Each test then counts the markers, polygons and polylines on the activity's map and checks the
 * coordinates that reach them.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import com.google.android.gms.maps.model.Polyline;

/** Jobs 26 and 39: a KML, a GeoJSON and a GPX file chosen in the launcher open on the map. */
@RunWith(RobolectricTestRunner.class)
public class MapsActivityKtTest {

    /**
     * One point placemark and one polygon whose four coordinates close on the first vertex,
     * longitude first as KML orders them; the test expects one marker and a polygon that keeps all
     * four points.
     */
    private static final String KML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>\n"
            + "<Placemark><name>Well</name><Point><coordinates>106.80,-6.20,0</coordinates></Point></Placemark>\n"
            + "<Placemark><name>Field</name><Polygon><outerBoundaryIs><LinearRing><coordinates>"
            + "106.80,-6.20,0 106.81,-6.20,0 106.81,-6.21,0 106.80,-6.20,0</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>\n"
            + "</Document></kml>\n";

    /**
     * A single LineString from (-6.20, 106.80) to (-6.21, 106.81); GeoJSON puts longitude first,
     * so the second point read back has latitude -6.21.
     */
    private static final String GEOJSON = "{\"type\":\"FeatureCollection\",\"features\":["
            + "{\"type\":\"Feature\",\"properties\":{\"name\":\"Road\"},\"geometry\":{\"type\":\"LineString\","
            + "\"coordinates\":[[106.80,-6.20],[106.81,-6.21]]}}]}";

    /**
     * One waypoint and a three-point track; only the first point has a time and the last has no
     * elevation, so the track must be drawn with those values absent.
     */
    private static final String GPX = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<gpx version=\"1.1\" creator=\"test\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n"
            + "<wpt lat=\"-6.25\" lon=\"106.85\"><name>Camp</name></wpt>\n"
            + "<trk><name>Walk</name><trkseg>\n"
            + "<trkpt lat=\"-6.20\" lon=\"106.80\"><ele>10</ele><time>2024-05-01T08:00:00Z</time></trkpt>\n"
            + "<trkpt lat=\"-6.21\" lon=\"106.81\"><ele>12</ele></trkpt>\n"
            + "<trkpt lat=\"-6.22\" lon=\"106.82\"></trkpt>\n"
            + "</trkseg></trk>\n"
            + "</gpx>\n";

    /** Starts the viewer the way MainActivity does after the file picker. */
    private static MapsActivityKt open(String name, String content, String ida) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is fully written, as UTF-8, before the activity starts reading the URI.
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapsActivityKt.class);
        intent.putExtra("ida", ida);
        intent.putExtra("uriText", Uri.fromFile(file).toString());
        // setup() takes the activity through create, start and resume; idling the main looper
        // afterwards runs what it posted, so the layers are on the map before the assertions.
        MapsActivityKt activity = Robolectric.buildActivity(MapsActivityKt.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void kmlFileShowsItsPlacemarks() throws IOException {
        MapsActivityKt activity = open("places.kml", KML, "KML");
        assertEquals(1, activity.map.getMarkers().size());
        assertEquals(1, activity.map.getPolygons().size());
        assertEquals(4, activity.map.getPolygons().get(0).getPoints().size());
    }

    @Test
    public void geoJsonFileShowsItsFeatures() throws IOException {
        // The GeoJSON file is opened with the same ida value, "KML", as the KML file.
        MapsActivityKt activity = open("roads.json", GEOJSON, "KML");
        assertEquals(1, activity.map.getPolylines().size());
        assertEquals(-6.21, activity.map.getPolylines().get(0).getPoints().get(1).latitude, 1e-9);
    }

    @Test
    public void gpxFileShowsTrackAndWaypoint() throws IOException {
        MapsActivityKt activity = open("walk.gpx", GPX, "GPX");
        assertEquals(1, activity.map.getPolylines().size());
        Polyline track = activity.map.getPolylines().get(0);
        assertEquals(3, track.getPoints().size());
        // The third point's latitude, -6.22, shows that a point with neither elevation nor time is
        // not dropped from the track.
        assertEquals(-6.22, track.getPoints().get(2).latitude, 1e-9);
        // one marker per track point and one for the waypoint
        assertEquals(4, activity.map.getMarkers().size());
    }
}
