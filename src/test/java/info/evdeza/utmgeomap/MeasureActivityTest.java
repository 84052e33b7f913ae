package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SurveyDatabaseHelper;

/** Job 23: a polygon tapped on the measure screen is measured and saved. */
@RunWith(RobolectricTestRunner.class)
public class MeasureActivityTest {

    /** The number in a label such as "Area: 12364.3 m²". */
    private static double number(TextView view) {
        String text = view.getText().toString();
        return Double.parseDouble(text.replaceAll("^[^0-9]*([0-9.]+).*$", "$1"));
    }

    @Test
    public void tappedSquareShowsAreaAndPerimeterAndIsSaved() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), measureActivity.class);
        measureActivity activity = Robolectric.buildActivity(measureActivity.class, intent).setup().get();

        // A square of 0.001 degree at the equator: sides of about 111.2 m on the maps sphere.
        activity.map.performMapClick(new LatLng(0.0, 0.0));
        activity.map.performMapClick(new LatLng(0.0, 0.001));
        activity.map.performMapClick(new LatLng(0.001, 0.001));
        activity.map.performMapClick(new LatLng(0.001, 0.0));

        assertEquals(12364.3, number(activity.findViewById(R.id.measure_area_text)), 2.0);
        assertEquals(444.78, number(activity.findViewById(R.id.measure_length_text)), 0.1);
        assertTrue(((TextView) activity.findViewById(R.id.measure_area_text)).getText().toString().contains("m\u00b2"));

        activity.findViewById(R.id.measure_save_button).performClick();
        try (Cursor cursor = new SurveyDatabaseHelper(activity, (byte) 0).queryRoute3dFeatures()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("POLYGON", cursor.getString(1));
            assertTrue(cursor.getString(2).startsWith("POLYGON ((0 0, 0 0.001"));
        }
    }
}
