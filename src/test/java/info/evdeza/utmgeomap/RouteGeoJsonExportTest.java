/*
 * Checks that RouteFileExporter.exportRoutes writes saved routes as GeoJSON to a document Uri. One
 * route is stored through SurveyDatabaseHelper, and the Uri is bound to an in-memory stream
 * through Robolectric's content resolver shadow. The written bytes are then parsed back as a
 * FeatureCollection whose single LineString feature carries the route's vertices and distance.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import unnamed.RouteFileExporter;
import unnamed.SurveyDatabaseHelper;

/** The routes list's GeoJSON export (request 1183) writes each saved route as a line. */
@RunWith(RobolectricTestRunner.class)
public class RouteGeoJsonExportTest {

    @Test
    public void writesSavedRoutes() throws Exception {
        // The byte argument is 0 here, as in the TIN tests' route and line inserts; their point
        // inserts pass 1.
        SurveyDatabaseHelper routes = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        // Encoded polyline of (38.5, -120.2), (40.7, -120.95), (43.252, -126.453)
        routes.insertRoute("_p~iF~ps|U_ulLnnqC_mqNvxq`@", "1.2 km");

        // A document Uri as ACTION_CREATE_DOCUMENT returns it; what is written to it is kept
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/routes.json");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // registerOutputStream makes the shadow resolver return out when the exporter opens this
        // Uri for writing, so the exported bytes can be read back below with no document provider.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(uri, out);
        assertTrue(RouteFileExporter.exportRoutes(RuntimeEnvironment.getApplication(), uri));

        JSONObject collection = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        JSONArray features = collection.getJSONArray("features");
        assertEquals(1, features.length());
        JSONObject feature = features.getJSONObject(0);
        assertEquals("LineString", feature.getJSONObject("geometry").getString("type"));
        JSONArray coordinates = feature.getJSONObject("geometry").getJSONArray("coordinates");
        assertEquals(3, coordinates.length());
        // GeoJSON puts longitude before latitude, so the first vertex must read -120.2 at index 0
        // and 38.5 at index 1; 1e-5 allows for the five-decimal precision of encoded polylines.
        assertEquals(-120.2, coordinates.getJSONArray(0).getDouble(0), 1e-5);
        assertEquals(38.5, coordinates.getJSONArray(0).getDouble(1), 1e-5);
        assertEquals("1.2 km", feature.getJSONObject("properties").getString("distance"));
    }
}
