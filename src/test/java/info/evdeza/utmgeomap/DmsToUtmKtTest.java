/*
 * Robolectric test of the degrees-minutes-seconds to UTM screen. It presses the go button three
 * times: first with every field empty, expecting the invalid-coordinate toast; then with 10° N and
 * 3° E typed into the six fields, checking the UTM text; and last with both hemisphere spinners
 * switched, checking the activity's decimal latitude and longitude.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Typed degrees, minutes and seconds are shown in UTM and the other formats. */
@RunWith(RobolectricTestRunner.class)
public class DmsToUtmKtTest {

    @Test
    public void convertsKnownDms() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DmsToUtmKt.class);
        DmsToUtmKt activity = Robolectric.buildActivity(DmsToUtmKt.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // No field is filled yet, so this first click should only raise the error toast.
        activity.findViewById(R.id.button_go_dms_to_utm).performClick();
        assertEquals(activity.getString(R.string.error_invalid_coordinate), ShadowToast.getTextOfLatestToast());

        // 10 0' 0" N, 3 0' 0" E lies on the central meridian of zone 31.
        ((EditText) activity.findViewById(R.id.editText_dd_lat_dms_to_utm)).setText("10");
        ((EditText) activity.findViewById(R.id.editText_mm_lat_dms_to_utm)).setText("0");
        ((EditText) activity.findViewById(R.id.editText_ss_lat_dms_to_utm)).setText("0");
        ((EditText) activity.findViewById(R.id.editText_dd_lng_dms_to_utm)).setText("3");
        ((EditText) activity.findViewById(R.id.editText_mm_lng_dms_to_utm)).setText("0");
        ((EditText) activity.findViewById(R.id.editText_ss_lng_dms_to_utm)).setText("0");
        activity.findViewById(R.id.button_go_dms_to_utm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = activity.resultTextView.getText().toString();
        // Zone 31 runs from 0° to 6° E and has its central meridian at 3° E, where the easting is
        // the 500000 m false easting; band P covers 8° N to 16° N, which holds 10° N.
        assertTrue(shown, shown.contains("31 P 500000.00mE 1105412.49mN"));

        // South and west.
        ((Spinner) activity.findViewById(R.id.spinner_dms_to_utm)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.spinner2_dms_to_utm)).setSelection(1);
        activity.findViewById(R.id.button_go_dms_to_utm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 of each spinner makes the same typed values negative: 10 becomes -10.0 and 3
        // becomes -3.0.
        assertEquals(-10.0, activity.latitude, 1e-9);
        assertEquals(-3.0, activity.longitude, 1e-9);
    }
}
