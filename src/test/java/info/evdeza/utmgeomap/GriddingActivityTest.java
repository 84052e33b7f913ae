package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import unnamed.SurveyDatabaseHelper;

/** Job 31: a grid from saved points interpolates the expected elevations. */
@RunWith(RobolectricTestRunner.class)
public class GriddingActivityTest {

    @Test
    public void gridFromPointsInterpolates() throws Exception {
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        // Four corners of a plane z = 100 + 1000 * lat + 2000 * lng.
        points.insertCoordinateDefault("0.0,0.0", null, null, null, "100 m", null, null, null, "P1", null);
        points.insertCoordinateDefault("0.01,0.0", null, null, null, "110 m", null, null, null, "P2", null);
        points.insertCoordinateDefault("0.0,0.01", null, null, null, "120 m", null, null, null, "P3", null);
        points.insertCoordinateDefault("0.01,0.01", null, null, null, "130 m", null, null, null, "P4", null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GriddingActivity.class);
        intent.putExtra("source", "point");
        GriddingActivity activity = Robolectric.buildActivity(GriddingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, activity.googleMap.getMarkers().size());

        activity.gridRows = 3;
        activity.gridColumns = 3;
        activity.findViewById(R.id.gridding_start_button).performClick();
        activity.backgroundExecutor.shutdown();
        assertTrue(activity.backgroundExecutor.awaitTermination(30, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        double[] grid = activity.elevationGrid;
        assertNotNull(grid);
        assertEquals(9, grid.length);
        // Row i steps north, column j east: the corners are the points, the centre their mean.
        assertEquals(100.0, grid[0], 1e-6);
        assertEquals(120.0, grid[2], 1e-6);
        assertEquals(110.0, grid[6], 1e-6);
        assertEquals(130.0, grid[8], 1e-6);
        assertEquals(115.0, grid[4], 1e-6);
        assertEquals(1, activity.googleMap.getPolygons().size());
    }
}
