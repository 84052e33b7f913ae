package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.locationtech.jts.geom.Coordinate;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The concave hull of the measure screen's points, with its distance tolerance in metres. */
@RunWith(RobolectricTestRunner.class)
public class ConcaveHullListenerTest {

    @Test
    public void concaveHullTakesInTheInnerPoint() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), measureActivity.class);
        measureActivity activity = Robolectric.buildActivity(measureActivity.class, intent).setup().get();
        // A square of 0.002 degree (about 222 m a side) and its centre; x is the latitude.
        activity.measuredPoints.add(new Coordinate(0.0, 0.0));
        activity.measuredPoints.add(new Coordinate(0.0, 0.002));
        activity.measuredPoints.add(new Coordinate(0.002, 0.002));
        activity.measuredPoints.add(new Coordinate(0.002, 0.0));
        activity.measuredPoints.add(new Coordinate(0.001, 0.001));
        EditText tolerance = new EditText(activity);
        tolerance.setText("200");
        AlertDialog dialog = new AlertDialog.Builder(activity).create();

        new ConcaveHullListener(activity, tolerance, (byte) 2).onClick(dialog, DialogInterface.BUTTON_POSITIVE);

        // Sides longer than 200 m are cut in as far as the hull stays one polygon: the centre
        // becomes a vertex and a quarter of the square is left out.
        assertEquals(200.0, activity.concaveDistanceTolerance, 0.0);
        assertEquals(5, activity.pointStack.size());
        String area = ((TextView) activity.findViewById(R.id.measure_area_text)).getText().toString();
        double squareMetres = Double.parseDouble(area.replaceAll("^[^0-9]*([0-9.]+).*$", "$1"));
        assertEquals(0.75 * 49457.0, squareMetres, 300.0);
    }
}
