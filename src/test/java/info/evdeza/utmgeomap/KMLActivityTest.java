/*
 * Drives the KML screen as a user would, through Robolectric. One test loads a one-polygon KML
 * through the screen's own file picker, taps the drawn polygon, saves it and reads the stored
 * feature back. The file is read on an AsyncTask, so that test waits on the task's serial executor
 * before idling the main looper to deliver the result. The other test picks area units and a map
 * type in their dialogs, then checks both the screen and the saved preferences.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.maps.android.SphericalUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import unnamed.AppSettings3;
import unnamed.SurveyDatabaseHelper;

/** A polygon of an opened KML file, tapped and saved, becomes a POLYGON row with its area. */
@RunWith(RobolectricTestRunner.class)
public class KMLActivityTest {

    /**
     * The ring's first and last coordinates match, so it lists four vertices around three distinct
     * corners; KML writes longitude before latitude.
     */
    private static final String KML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><Folder>\n"
            + "<Placemark><name>Field</name><Polygon><outerBoundaryIs><LinearRing><coordinates>"
            + "106.80,-6.20,0 106.81,-6.20,0 106.81,-6.21,0 106.80,-6.20,0</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>\n"
            + "</Folder></Document></kml>\n";

    @Test
    public void tracedKmlPolygonIsSavedWithItsArea() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "field.kml");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(KML.getBytes(StandardCharsets.UTF_8));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KMLActivity.class);
        KMLActivity activity = Robolectric.buildActivity(KMLActivity.class, intent).setup().get();
        // Idling runs the work the screen queued on the main looper while it was being set up.
        shadowOf(Looper.getMainLooper()).idle();

        // The screen opens the file picker itself (request 2); the picked file comes back.
        Intent picked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picked.getAction());
        shadowOf(activity).receiveResult(picked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowLooper.idleMainLooper();
        // The file is read by an AsyncTask: wait for its serial executor, then run its result.
        FutureTask<Void> done = new FutureTask<>(() -> null);
        // The serial executor runs its tasks one at a time in order, so once this empty task has
        // run, the file-reading task queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get(10, TimeUnit.SECONDS);
        // Idling afterwards runs the task's result on the main thread, after which the file's
        // polygon is on the map.
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping the file's polygon traces it.
        Polygon kmlPolygon = activity.map.getPolygons().get(0);
        activity.map.performPolygonClick(kmlPolygon);
        shadowOf(Looper.getMainLooper()).idle();
        // Four entries, the same count as the coordinates listed in the file's ring.
        assertEquals(4, activity.pointStack.size());

        activity.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the three distinct corners are needed for the area. A 0.01 by 0.01 degree right
        // triangle near 6.2° south is about 1105.7 m by 1106.7 m, halved: roughly 6.12e5 m². That
        // is why the range check brackets it between 6.0e5 and 6.3e5.
        List<LatLng> ring = Arrays.asList(new LatLng(-6.20, 106.80), new LatLng(-6.20, 106.81), new LatLng(-6.21, 106.81));
        double area = SphericalUtil.computeArea(ring);
        assertTrue(area > 6.0e5 && area < 6.3e5);
        // A separate helper on the application context reads the rows the screen wrote; columns 1
        // to 3 are the type, the WKT geometry and the formatted area text.
        SurveyDatabaseHelper db = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        try (Cursor cursor = db.queryRoute3dFeatures()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("POLYGON", cursor.getString(1));
            assertTrue(cursor.getString(2).startsWith("POLYGON"));
            // The expected text uses the screen's own number format, so it follows the same digits
            // and locale the screen used.
            assertEquals(activity.numberFormat.format(area) + " m\u00B2", cursor.getString(3));
        }
    }

    @Test
    public void unitsAndMapTypeChosenInTheirDialogsAreAppliedAndKept() {
        // areaUnits is static and shared between tests, so it is set before the screen starts and
        // set again at the end.
        AppSettings3.areaUnits = 0;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KMLActivity.class);
        KMLActivity activity = Robolectric.buildActivity(KMLActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Units: area, then hectares; the trace's text is shown again in the new unit.
        activity.unitsButton.performClick();
        // The first list picks the kind of unit (area), the second picks item 5, which the screen
        // shows as hectares and keeps as 5 under areaUnitsValue.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        // With nothing traced the value is zero, so the text is the zero shown again in the newly
        // picked unit.
        assertEquals("0 ha", activity.valueText.getText().toString());
        assertEquals(5, activity.preferences.getInt("areaUnitsValue", 0));

        // Map type: satellite (item 1) is the map type 2, kept as 1.
        activity.mapTypeButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(2, activity.map.getMapType());
        assertEquals(1, activity.preferences.getInt("mapTypeValue", 0));
        AppSettings3.areaUnits = 0;
    }
}
