package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 3: a typed UTM zone, easting and northing is shown as latitude and longitude. */
@RunWith(RobolectricTestRunner.class)
public class UtmToLatlongTest {

    @Test
    public void convertsKnownUtmToLatLong() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UtmToLatlong.class);
        UtmToLatlong activity = Robolectric.buildActivity(UtmToLatlong.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.button_go_utm_to_latLong).performClick();
        assertEquals(activity.getString(R.string.utm_zone_is_empty), ShadowToast.getTextOfLatestToast());

        // Zone 31, band P: the central meridian (3 E) at 10 N.
        ((EditText) activity.findViewById(R.id.editText_zone_utm_to_latLong)).setText("31P");
        ((EditText) activity.findViewById(R.id.editText_easting_utm_to_latLong)).setText("500000");
        ((EditText) activity.findViewById(R.id.editText_northing_utm_to_latLong)).setText("1105412.49");
        activity.findViewById(R.id.button_go_utm_to_latLong).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(10.0, activity.latitude, 1e-5);
        assertEquals(3.0, activity.longitude, 1e-6);
        String shown = ((TextView) activity.findViewById(R.id.textResults_utm_to_latLong)).getText().toString();
        assertTrue(shown, shown.contains(activity.coordinatePair));
        assertTrue(shown, shown.contains("31PEM"));
    }
}
