package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SurveyDatabaseHelper;

/** Job 9: several typed "id latitude longitude" lines are converted and saved as points. */
@RunWith(RobolectricTestRunner.class)
public class BatchLatlongActivityKtTest {

    @Test
    public void convertsAndSavesEveryLine() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatchLatlongActivityKt.class);
        BatchLatlongActivityKt activity = Robolectric.buildActivity(BatchLatlongActivityKt.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.editTextBatchLatlong_latlong)).setText("P1 10 3\nP2 -7.25 112.75\nP3 x y");
        ((CheckBox) activity.findViewById(R.id.checkBox_batch_converter_latlong)).setChecked(true);
        activity.findViewById(R.id.button_BatchGo_latlong).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String shown = ((TextView) activity.findViewById(R.id.fileContents_batch_converter_latlong)).getText().toString();
        assertTrue(shown, shown.contains("1105412.49mN"));
        assertTrue(shown, shown.contains("Error, failed to read Coordinates.."));
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        try (Cursor cursor = points.queryCoordinates()) {
            assertEquals(2, cursor.getCount());
        }
    }
}
