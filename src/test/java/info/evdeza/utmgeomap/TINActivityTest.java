package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.SurveyDatabaseHelper;

/** Job 30: a TIN of saved points, its cut and fill against a level plane, and its 3D view. */
@RunWith(RobolectricTestRunner.class)
public class TINActivityTest {

    @Test
    public void tinOfSavedPointsGivesCutAndFillAgainstAPlane() {
        // A square of about 111 m x 111 m rising evenly from 0 m (south) to 10 m (north).
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        points.insertCoordinateDefault("0.000,10.000", null, null, null, "0", null, null, null, "A", null);
        points.insertCoordinateDefault("0.000,10.001", null, null, null, "0", null, null, null, "B", null);
        points.insertCoordinateDefault("0.001,10.001", null, null, null, "10", null, null, null, "C", null);
        points.insertCoordinateDefault("0.001,10.000", null, null, null, "10", null, null, null, "D", null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TINActivity.class);
        TINActivity activity = Robolectric.buildActivity(TINActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // two triangles drawn on the map, four point markers
        assertEquals(2, activity.googleMap.getPolygons().size());
        assertEquals(4, activity.googleMap.getMarkers().size());
        double area = TINActivity.triangleArea(activity.gridPoints.get(0), activity.gridPoints.get(1), activity.gridPoints.get(2))
                + TINActivity.triangleArea(activity.gridPoints.get(0), activity.gridPoints.get(2), activity.gridPoints.get(3));

        // the user asks for the volumes against the plane at 5 m
        activity.findViewById(R.id.tin_cut_fill_button).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = findEditText(ask);
        assertEquals("5.00", input.getText().toString());
        input.setText("5");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog report = ShadowDialog.getLatestDialog();
        TextView message = report.findViewById(android.R.id.message);
        String text = message.getText().toString();
        // half the area lies 0 to 5 m above the plane, half 0 to 5 m below: 1.25 m mean depth each
        assertEquals(1.25 * area, number(text, "Cut: "), 0.01 * area);
        assertEquals(1.25 * area, number(text, "Fill: "), 0.01 * area);
        assertEquals(0.0, number(text, "Net: "), 0.01 * area);

        // the 3D view opens with the TIN points
        activity.findViewById(R.id.tin_3d_button).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DTM3DViewActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull(DTM3DViewActivity.pendingPoints);
        assertEquals(4, DTM3DViewActivity.pendingPoints.size());
    }

    static EditText findEditText(AlertDialog dialog) {
        android.view.View root = dialog.getWindow().getDecorView();
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        collect(root, found);
        for (android.view.View v : found) {
            if (v instanceof EditText) {
                return (EditText) v;
            }
        }
        throw new AssertionError("no input");
    }

    static void collect(android.view.View view, java.util.List<android.view.View> out) {
        out.add(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static double number(String text, String label) {
        Matcher m = Pattern.compile(Pattern.quote(label) + "(-?[0-9.]+)").matcher(text);
        assertTrue(label + " in " + text, m.find());
        return Double.parseDouble(m.group(1));
    }
}
