package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.SurveyDatabaseHelper;

/** Job 14: the real-time map saves a point at the position the location service reports. */
@RunWith(RobolectricTestRunner.class)
public class MapsGpsActivityTest {

    @Test
    public void savesPointAtFedPosition() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapsGpsActivity.class);
        MapsGpsActivity activity = Robolectric.buildActivity(MapsGpsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // What DispatchReceiver case 8 does with a fix from LocationUpdatesService.
        activity.updateGpsInfo(-7.25, 112.75, 4.0f, 12.0);
        activity.findViewById(R.id.button_save_maps_gps).performClick();

        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        try (Cursor cursor = points.queryCoordinates()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("-7.25,112.75", cursor.getString(1));
        }
        boolean drawn = false;
        for (Marker marker : activity.googleMap.getMarkers()) {
            drawn |= marker.getPosition().latitude == -7.25 && marker.getPosition().longitude == 112.75 && marker.getSnippet() != null;
        }
        assertTrue(drawn);
    }
}
