package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

/** The 3D view of TIN points starts and shows the terrain's legend (GL does not draw here). */
@RunWith(RobolectricTestRunner.class)
public class DTM3DViewActivityTest {

    private static DTM3DViewActivity start() {
        ArrayList<double[]> points = new ArrayList<>();
        points.add(new double[]{0.000, 10.000, 100.0});
        points.add(new double[]{0.000, 10.001, 105.0});
        points.add(new double[]{0.001, 10.001, 120.0});
        points.add(new double[]{0.001, 10.000, 110.0});
        points.add(new double[]{0.0005, 10.0005, 130.0});
        DTM3DViewActivity.pendingPoints = points;

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DTM3DViewActivity.class);
        return Robolectric.buildActivity(DTM3DViewActivity.class, intent).setup().get();
    }

    @Test
    public void threeDViewStartsWithTheTerrainLegend() throws Exception {
        DTM3DViewActivity activity = start();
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

    /** Share: the frame the renderer reads back is saved with its legend as a PNG and offered to other apps. */
    @Test
    public void shareSavesTheViewAsPngAndOffersIt() throws Exception {
        DTM3DViewActivity activity = start();
        for (int i = 0; i < 500 && activity.terrainData == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(activity).clickMenuItem(R.id.action_dtm3d_share);
        // GL does not draw here: hand the frame to the callback the share button set, as the renderer does
        activity.renderer.captureCallback.onCapture(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        Intent chooser = null;
        for (int i = 0; i < 500 && chooser == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(activity.getCacheDir(), "dtm_3d_view.png").length() > 0);
    }
}
