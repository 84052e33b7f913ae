package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Job 30: the 3D view of TIN points starts and shows the terrain's legend (GL does not draw here). */
@RunWith(RobolectricTestRunner.class)
public class DTM3DViewActivityTest {

    @Test
    public void threeDViewStartsWithTheTerrainLegend() throws Exception {
        ArrayList<double[]> points = new ArrayList<>();
        points.add(new double[]{0.000, 10.000, 100.0});
        points.add(new double[]{0.000, 10.001, 105.0});
        points.add(new double[]{0.001, 10.001, 120.0});
        points.add(new double[]{0.001, 10.000, 110.0});
        points.add(new double[]{0.0005, 10.0005, 130.0});
        DTM3DViewActivity.pendingPoints = points;

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DTM3DViewActivity.class);
        DTM3DViewActivity activity = Robolectric.buildActivity(DTM3DViewActivity.class, intent).setup().get();
        // the terrain is built on the activity's executor, then shown on the main thread
        activity.executor.shutdown();
        activity.executor.awaitTermination(10, java.util.concurrent.TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.terrainData);
        assertEquals(4, activity.terrainData.triangleCount);
        assertEquals(View.VISIBLE, activity.legendCard.getVisibility());
        assertEquals(View.GONE, activity.progressView.getVisibility());
        assertEquals(activity.getString(R.string.dtm3d_max, "130.00 m"), activity.legendMax.getText().toString());
        assertEquals(activity.getString(R.string.dtm3d_min, "100.00 m"), activity.legendMin.getText().toString());
    }
}
