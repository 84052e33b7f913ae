package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.io.WKTReader;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import unnamed.ContourTask2;
import unnamed.SurveyDatabaseHelper;

/** Job 28: contours through a known elevation grid come out at the right levels and are saved. */
@RunWith(RobolectricTestRunner.class)
public class ContourActivityTest {

    @Test
    public void contoursAtIntervalLevelsAreDrawnAndSaved() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContourActivity.class);
        ContourActivity activity = Robolectric.buildActivity(ContourActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The contour area, a 20 x 20 grid, and elevations rising northwards by 10 m a row (100 to 290 m).
        activity.minLat = 0.0;
        activity.maxLat = 0.019;
        activity.minLng = 0.0;
        activity.maxLng = 0.019;
        activity.levelMode = "levelInterval";
        activity.defaultInterval = 50.0;
        double[] elevations = new double[activity.gridRows * activity.gridCols];
        for (int r = 0; r < activity.gridRows; r++) {
            for (int c = 0; c < activity.gridCols; c++) {
                elevations[r * activity.gridCols + c] = 100.0 + 10.0 * r;
            }
        }

        // The elevations arrive as from the elevation service.
        new ContourTask2(activity, elevations, (byte) 0).run();
        activity.backgroundExecutor.shutdown();
        assertTrue(activity.backgroundExecutor.awaitTermination(30, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        SurveyDatabaseHelper db = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        WKTReader reader = new WKTReader();
        try (Cursor temps = db.queryContourTemps()) {
            // Levels 100, 150 and 200: 100 m is the lowest row itself, so lines only at 150 and 200 m.
            assertEquals(2, temps.getCount());
            while (temps.moveToNext()) {
                double level = Double.parseDouble(temps.getString(3));
                double latitude = (level - 100.0) / 10.0 * 0.001;
                for (Coordinate c : reader.read(temps.getString(2)).getCoordinates()) {
                    assertEquals(latitude, c.x, 1e-9);
                }
                assertTrue(level == 150.0 || level == 200.0);
            }
        }
        assertEquals(2, activity.googleMap.getPolylines().size());

        activity.findViewById(R.id.contour_save_button).performClick();
        try (Cursor saved = db.queryContourSavesByProject()) {
            assertEquals(2, saved.getCount());
        }
        try (Cursor temps = db.queryContourTemps()) {
            assertEquals(0, temps.getCount());
        }
        assertEquals(2, activity.googleMap.getPolylines().size());
    }
}
