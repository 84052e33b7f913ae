/*
 * Drives the CRS-to-CRS screen end to end: the source and target CRS codes go into shared
 * preferences before launch, the coordinates are typed and Go is clicked, and the transformed
 * coordinates are read back from the target fields.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A point in one CRS is transformed into another (WGS 84 to UTM zone 31N). */
@RunWith(RobolectricTestRunner.class)
public class CRSToCRSKtTest {

    @Test
    public void transformsWgs84ToUtm() {
        // Written with commit before the activity is built, so the screen finds these codes when
        // it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit()
                .putString("sourceCRSCodeValue", "EPSG:4326").putString("targetCRSCodeValue", "EPSG:32631").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CRSToCRSKt.class);
        CRSToCRSKt activity = Robolectric.buildActivity(CRSToCRSKt.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // x is the longitude, y the latitude.
        ((EditText) activity.findViewById(R.id.editText_crsX_crs_to_crs)).setText("3");
        ((EditText) activity.findViewById(R.id.editText_crsY_crs_to_crs)).setText("10");
        activity.findViewById(R.id.buttonGo_crs_to_crs).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Commas become points so the field parses whether the screen shows a decimal comma or a
        // decimal point.
        double x = Double.parseDouble(((EditText) activity.findViewById(R.id.editText_crsXTarget_crs_to_crs)).getText().toString().replace(',', '.'));
        double y = Double.parseDouble(((EditText) activity.findViewById(R.id.editText_crsYTarget_crs_to_crs)).getText().toString().replace(',', '.'));
        // Longitude 3 is the central meridian of UTM zone 31, so the easting is exactly the 500000
        // m false easting; latitude 10 gives a northing near 1105412 m.
        assertEquals(500000.0, x, 0.01);
        assertEquals(1105412.49, y, 0.05);
    }
}
