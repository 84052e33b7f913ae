package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import unnamed.SurveyDatabaseHelper;

/** Job 24: the marker map shows every saved point, and a tapped point can be deleted. */
@RunWith(RobolectricTestRunner.class)
public class MapFullscreenActivityTest {

    @Test
    public void showsSavedPointsAndDeletesOne() {
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        points.insertCoordinateDefault("-6.2,106.8", null, null, null, null, null, null, null, "PT_1", null);
        points.insertCoordinateDefault("-6.3,106.9", null, null, null, null, null, null, null, "PT_2", null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapFullscreenActivity.class);
        MapFullscreenActivity activity = Robolectric.buildActivity(MapFullscreenActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<Marker> markers = activity.googleMap.getMarkers();
        assertEquals(2, markers.size());
        Marker second = markers.get(0).getTitle().equals("PT_2") ? markers.get(0) : markers.get(1);
        assertEquals(-6.3, second.getPosition().latitude, 1e-9);

        activity.googleMap.performMarkerClick(second);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, activity.googleMap.getMarkers().size());
        assertEquals("PT_1", activity.googleMap.getMarkers().get(0).getTitle());
        try (Cursor cursor = points.queryCoordinates()) {
            assertEquals(1, cursor.getCount());
        }
    }
}
