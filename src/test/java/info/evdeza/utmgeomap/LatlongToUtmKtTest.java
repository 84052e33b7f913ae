/*
 * Exercises the latitude/longitude converter screen. A valid pair is shown as UTM and MGRS text
 * and saved as a named point row. Malformed or out-of-range input gives the screen's toasts and
 * leaves the results text unchanged. An unusable active CRS code is reported on a line of its own.
 * The second test reaches the screen the way the launcher does, so it runs with the intent the
 * launcher's converter menu builds.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppSettings3;
import unnamed.SurveyDatabaseHelper;

/** A typed latitude and longitude is shown in UTM and MGRS and saved as a point; a malformed one is refused. */
@RunWith(RobolectricTestRunner.class)
public class LatlongToUtmKtTest {

    @Test
    public void convertsKnownPointAndSavesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LatlongToUtmKt.class);
        LatlongToUtmKt activity = Robolectric.buildActivity(LatlongToUtmKt.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // An empty latitude gives the screen's own message.
        activity.findViewById(R.id.button_go_latLong_to_utm).performClick();
        assertEquals(activity.getString(R.string.latitude_is_empty), ShadowToast.getTextOfLatestToast());

        // 10 N 3 E lies on the central meridian of zone 31: easting 500000, northing 1105412.49.
        ((EditText) activity.findViewById(R.id.editText_lat_latLong_to_utm)).setText("10");
        ((EditText) activity.findViewById(R.id.editText_lng_latLong_to_utm)).setText("3");
        // 3° E falls in zone 31, which spans 0° to 6° E with its central meridian at 3° E, so the
        // easting is the 500000 m false easting exactly.
        activity.findViewById(R.id.button_go_latLong_to_utm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = ((TextView) activity.findViewById(R.id.textResults_latLong_to_utm)).getText().toString();
        // The UTM text is zone, latitude band, easting and northing to two decimals; band P covers
        // 8° to 16° N.
        assertTrue(shown, shown.contains("31 P 500000.00mE 1105412.49mN"));
        // MGRS keeps only the offsets within the 100 km square, so the easting 500000 becomes
        // 00000 and the northing 1105412 becomes 05412.
        assertTrue(shown, shown.contains("31PEM 00000 05412"));

        // Saving asks for the point's name first.
        activity.findViewById(R.id.button_save_latLong_to_utm).performClick();
        // The name dialog is the latest alert, and its positive button performs the save.
        AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) nameDialog.findViewById(R.id.editTextPointName)).setText("P10");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A separate helper reads the rows the screen wrote. Column 1 holds the coordinate as
        // latitude,longitude text built from the parsed doubles, hence 10.0,3.0 for the typed 10
        // and 3.
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        try (Cursor cursor = points.queryCoordinates()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("10.0,3.0", cursor.getString(1));
            assertEquals("P10", cursor.getString(cursor.getColumnIndexOrThrow("NAME")));
        }
    }

    @Test
    public void malformedInputGivesTheScreensMessage() {
        // Started as the launcher does: the converter card, item 0.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The card opens a list dialog, and item 0 starts the converter. The intent it started is
        // then used to build a new converter activity.
        main.findViewById(R.id.cardCoordinateConverter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = ShadowAlertDialog.getLatestAlertDialog().getListView();
        menu.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        LatlongToUtmKt activity = Robolectric.buildActivity(LatlongToUtmKt.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText latitude = activity.findViewById(R.id.editText_lat_latLong_to_utm);
        EditText longitude = activity.findViewById(R.id.editText_lng_latLong_to_utm);
        TextView results = activity.findViewById(R.id.textResults_latLong_to_utm);
        // The results text is kept from before any input, so the test can show that refused input
        // changes nothing.
        String before = results.getText().toString();

        // Two decimal points make the latitude unparseable, which gives the invalid-coordinate
        // message rather than a range message.
        latitude.setText("10.5.2");
        longitude.setText("3");
        activity.findViewById(R.id.button_go_latLong_to_utm).performClick();
        assertEquals(activity.getString(R.string.error_invalid_coordinate), ShadowToast.getTextOfLatestToast());

        // 95 parses but lies beyond 90, so the range check is the one that fires; the longitude 3
        // is still set from before.
        latitude.setText("95");
        activity.findViewById(R.id.button_go_latLong_to_utm).performClick();
        assertEquals(activity.getString(R.string.latitude_out_of_range), ShadowToast.getTextOfLatestToast());
        assertEquals(before, results.getText().toString());
    }

    @Test
    public void unusableCrsErrorKeepsItsOwnLine() {
        // activeCrsCode is static and shared, so it is saved here and put back in finally even if
        // an assertion fails.
        String saved = AppSettings3.activeCrsCode;
        // EPSG:0 names no coordinate system, so the conversion into the active CRS cannot succeed
        // and the screen has to report it.
        AppSettings3.activeCrsCode = "EPSG:0";
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LatlongToUtmKt.class);
            LatlongToUtmKt activity = Robolectric.buildActivity(LatlongToUtmKt.class, intent).setup().get();
            ((EditText) activity.findViewById(R.id.editText_lat_latLong_to_utm)).setText("10");
            ((EditText) activity.findViewById(R.id.editText_lng_latLong_to_utm)).setText("3");
            activity.findViewById(R.id.button_go_latLong_to_utm).performClick();
            String shown = ((TextView) activity.findViewById(R.id.textResults_latLong_to_utm)).getText().toString();
            // Splitting on newlines checks that the error is a whole line of its own, the code
            // followed by the app's error string, not merged into another result line.
            assertTrue(shown, Arrays.asList(shown.split("\n")).contains("EPSG:0: " + activity.getString(R.string.error)));
        } finally {
            AppSettings3.activeCrsCode = saved;
        }
    }
}
