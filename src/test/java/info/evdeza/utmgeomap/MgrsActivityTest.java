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

/** Job 4: a typed MGRS reference is shown as latitude and longitude and UTM. */
@RunWith(RobolectricTestRunner.class)
public class MgrsActivityTest {

    @Test
    public void convertsKnownMgrs() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MgrsActivity.class);
        MgrsActivity activity = Robolectric.buildActivity(MgrsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.button_go_mgrs_to_latLong).performClick();
        assertEquals(activity.getString(R.string.mgrs_coordinates_is_empty), ShadowToast.getTextOfLatestToast());

        // 10 N 3 E at 1 m precision.
        ((EditText) activity.findViewById(R.id.mgrs_text_input_mgrs_to_latLong)).setText("31PEM0000005412");
        activity.findViewById(R.id.button_go_mgrs_to_latLong).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(10.0, activity.latitude, 1e-4);
        assertEquals(3.0, activity.longitude, 1e-4);
        String shown = ((TextView) activity.findViewById(R.id.textResults_mgrs_to_latLong)).getText().toString();
        assertTrue(shown, shown.contains("500000.00mE"));
    }
}
