package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppSettings3;
import unnamed.SurveyDatabaseHelper;

/** Job 29: the elevation profile of a saved 3D line shows the elevations of its vertices (the free run). */
@RunWith(RobolectricTestRunner.class)
public class ElevationProfileActivityTest {

    @Test
    public void profileOfASaved3DLineShowsItsElevations() {
        SurveyDatabaseHelper measure = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        measure.insertRoute3dSimple("LINESTRING", "LINESTRING Z (0 10 100, 0.001 10 120, 0.002 10 110)", "222 m", null,
                "255,0,0,255", null, "Track", "3", "0", null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElevationProfileActivity.class);
        ElevationProfileActivity activity = Robolectric.buildActivity(ElevationProfileActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Polyline line = activity.map.getPolylines().get(0);
        activity.map.performPolylineClick(line);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, activity.pointStack.size());
        assertEquals(View.VISIBLE, activity.elevationView.getVisibility());
        assertEquals(100.0, activity.elevationView.profile.minElevation, 1e-6);
        assertEquals(120.0, activity.elevationView.profile.maxElevation, 1e-6);
        String summary = activity.summaryText.getText().toString();
        assertTrue(summary, summary.contains("Min: 100.00 m") && summary.contains("Max: 120.00 m"));
        // the free run is used
        assertEquals("done", activity.getSharedPreferences("myPref", 0).getString("elevationDemoValue", ""));
    }

    @Test
    public void cameraMoveShowsTheElevationOfTheSavedContoursAtTheMapCentre() {
        AppSettings3.elevationMetric = true;
        // Two saved contours, 100 m along the equator and 200 m 0.01 degrees north of it.
        SurveyDatabaseHelper measure = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        measure.insertContour("LINESTRING (0 0, 0 0.02)", "100", null, "255,0,0", "3");
        measure.insertContour("LINESTRING (0.01 0, 0.01 0.02)", "200", null, "255,0,0", "3");
        ElevationProfileActivity activity = Robolectric.buildActivity(ElevationProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ElevationProfileActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.elevation_profile_layers).performClick();
        activity.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(0.005, 0.01)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.cursorDialogText.getVisibility());
        assertEquals("Elevation: 150.00 m", activity.cursorDialogText.getText().toString());
    }
}
