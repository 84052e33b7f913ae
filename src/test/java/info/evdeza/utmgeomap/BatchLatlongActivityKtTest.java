/*
 * Robolectric tests that drive the batch converter screens end to end: each builds the activity,
 * keeps or types input, clicks its Go button, idles the main looper so posted work finishes, and
 * reads the output text. The newer screens also save converted lines as points, checked by
 * counting rows through SurveyDatabaseHelper opened with kind 1. The older screens are checked for
 * their conversions and for their Copy menu item. The helpers goOnSample and goOnOldScreen hold
 * the shared build, click and read steps.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.app.Activity;
import android.content.ClipboardManager;
import android.os.Looper;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import unnamed.SurveyDatabaseHelper;

/** Several typed "id latitude longitude" lines are converted and saved as points. */
@RunWith(RobolectricTestRunner.class)
public class BatchLatlongActivityKtTest {

    @Test
    public void convertsAndSavesEveryLine() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatchLatlongActivityKt.class);
        BatchLatlongActivityKt activity = Robolectric.buildActivity(BatchLatlongActivityKt.class, intent).setup().get();
        // Idles once after setup so any work the screen posts while opening is done before the
        // input is replaced.
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.editTextBatchLatlong_latlong)).setText("P1 10 3\nP2 -7.25 112.75\nP3 x y");
        ((CheckBox) activity.findViewById(R.id.checkBox_batch_converter_latlong)).setChecked(true);
        activity.findViewById(R.id.button_BatchGo_latlong).performClick();
        // Runs anything the click posted to the main thread before the output view is read.
        shadowOf(Looper.getMainLooper()).idle();

        String shown = ((TextView) activity.findViewById(R.id.fileContents_batch_converter_latlong)).getText().toString();
        // The northing is expected from P1's line; P3's letters cannot be read as coordinates and
        // must give the error text instead.
        assertTrue(shown, shown.contains("1105412.49mN"));
        assertTrue(shown, shown.contains("Error, failed to read Coordinates.."));
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        try (Cursor cursor = points.queryCoordinates()) {
            // Only the two readable lines are saved, so the unreadable P3 adds no row.
            assertEquals(2, cursor.getCount());
        }
    }

    /** Go on the sample that the screen opens with; the output shown. */
    private static String goOnSample(Class<? extends Activity> screen, int saveBox, int go, int output) {
        Activity activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) activity.findViewById(saveBox)).setChecked(true);
        activity.findViewById(go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(output)).getText().toString();
    }

    /** Each batch screen's own sample converts on every line; batch MGRS saves the reference in the MGRS column. */
    @Test
    public void samplesConvertAndMgrsSavesTheReference() {
        // The three screens run one after another against the same database, so their saved rows
        // add up.
        String latlong = goOnSample(BatchLatlongActivityKt.class, R.id.checkBox_batch_converter_latlong,
                R.id.button_BatchGo_latlong, R.id.fileContents_batch_converter_latlong);
        String utm = goOnSample(BatchUtmActivityKt.class, R.id.checkBox_batch_converter,
                R.id.button_BatchGo, R.id.fileContents_batch_converter);
        String mgrs = goOnSample(BatchMgrsActivityKt.class, R.id.checkBox_batch_converter_mgrs,
                R.id.button_BatchGo_mgrs, R.id.fileContents_batch_converter_mgrs);
        for (String shown : new String[]{latlong, utm, mgrs}) {
            // Counts the "DMS: " markers: split with limit -1 keeps trailing empty pieces, so n
            // markers give n+1 pieces, and two markers mean two converted lines per sample.
            assertEquals(shown, 2, shown.split("DMS: ", -1).length - 1);
            assertTrue(shown, !shown.contains("Error"));
        }
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        try (Cursor cursor = points.queryCoordinates()) {
            // Two saved points per sample times three screens gives six rows.
            assertEquals(6, cursor.getCount());
            // The MGRS screen ran last, so the last row is its point and its MGRS column holds the
            // sample reference.
            cursor.moveToLast();
            assertEquals("50LKR 04408 43562", cursor.getString(cursor.getColumnIndexOrThrow("MGRS")));
        }
    }

    /** Go on a typed line of the older batch screens, which read the lat/long layout; the output shown. */
    private static String goOnOldScreen(Class<? extends Activity> screen, String line) {
        // Unlike goOnSample, no save box is checked and the typed line replaces whatever the
        // screen opened with.
        Activity activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        ((EditText) activity.findViewById(R.id.editTextBatchLatlong_latlong)).setText(line);
        activity.findViewById(R.id.button_BatchGo_latlong).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(R.id.fileContents_batch_converter_latlong)).getText().toString();
    }

    /** The older lat/long batch screen converts a typed "lat,lon" line. */
    @Test
    public void oldLatlongScreenConvertsATypedLine() {
        String shown = goOnOldScreen(BatchLatlongActivity.class, "-8.65,115.2167");
        assertTrue(shown, shown.contains("MGRS: 50LLR 03775 43383"));
    }

    /** The older MGRS batch screen converts a typed MGRS reference to lat/long. */
    @Test
    public void oldMgrsScreenConvertsATypedLine() {
        // The reverse of the previous test: the same reference must come back near -8.65,
        // 115.2167, with the longitude checked to four decimals only.
        String shown = goOnOldScreen(BatchMgrsActivity.class, "50LLR 03775 43383");
        assertTrue(shown, shown.contains("LatLong: -8.65000") && shown.contains(",115.2166"));
    }

    /** The older batch screens' menu holds the Copy they handle: it puts the converted text on the clipboard. */
    @Test
    public void oldScreensMenuCopiesTheResult() {
        // Both older screens use the same view ids, so one loop covers them, each with an input in
        // its own format.
        for (Class<? extends Activity> screen : Arrays.asList(BatchLatlongActivity.class, BatchMgrsActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
            ((EditText) activity.findViewById(R.id.editTextBatchLatlong_latlong)).setText(
                    screen == BatchMgrsActivity.class ? "50LLR 03775 43383" : "-8.65,115.2167");
            activity.findViewById(R.id.button_BatchGo_latlong).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // RoboMenu lets the test fill the menu through the screen's own onCreateOptionsMenu
            // and then select action_copy directly.
            Menu menu = new RoboMenu(activity);
            activity.onCreateOptionsMenu(menu);
            activity.onOptionsItemSelected(menu.findItem(R.id.action_copy));
            String shown = ((TextView) activity.findViewById(R.id.fileContents_batch_converter_latlong)).getText().toString();
            // The clipboard must hold exactly the whole output text.
            assertEquals(shown, activity.getSystemService(ClipboardManager.class).getText().toString());
        }
    }
}
