/*
 * Writes a KML file holding one point and one square polygon to the app cache, opens the overlay
 * screen, and returns that file as the picker's result. It then checks that the layer is on the
 * map with one polygon, one marker, and the camera at latitude 0.0005.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;

/** A KML file imported as a reference layer shows on the overlay screen. */
@RunWith(RobolectricTestRunner.class)
public class OverlayKmlLayerTest {

    @Test
    public void importedKmlLayerShows() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "field.kml");
        try (FileWriter writer = new FileWriter(file)) {
            // KML gives coordinates as longitude,latitude,altitude, so the square spans latitudes
            // 0 to 0.001 and the well sits at its centre.
            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>"
                    + "<Placemark><name>Well</name><Point><coordinates>3.0005,0.0005,0</coordinates></Point></Placemark>"
                    + "<Placemark><name>Field</name><Polygon><outerBoundaryIs><LinearRing><coordinates>"
                    + "3.0,0.0,0 3.001,0.0,0 3.001,0.001,0 3.0,0.001,0 3.0,0.0,0</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>"
                    + "</Document></kml>");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverlayActivity.class);
        OverlayActivity activity = Robolectric.buildActivity(OverlayActivity.class, intent).setup().get();

        // The import dialog's "KML as reference" item picks a file with request 21.
        activity.openDocument(21);
        Intent picked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picked.getAction());
        // The file URI is returned for the same intent that was started, so it reaches the
        // request-21 handler.
        shadowOf(activity).receiveResult(picked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Runs tasks queued on the main looper so the layer is in place before the checks.
        ShadowLooper.idleMainLooper();

        assertTrue(activity.mapOverlay.isLayerOnMap());
        assertEquals(1, activity.mapController.getPolygons().size());
        assertEquals(1, activity.mapController.getMarkers().size());
        // 0.0005 is both the well's latitude and the middle of the square.
        assertEquals(0.0005, activity.mapController.getCameraPosition().target.latitude, 1e-9);
    }
}
