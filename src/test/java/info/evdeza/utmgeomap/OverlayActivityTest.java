package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import unnamed.BufferDialogClickListener;

/** Job 25: a 10 m buffer of a saved line on the overlay screen. */
@RunWith(RobolectricTestRunner.class)
public class OverlayActivityTest {

    @Test
    public void bufferOfSavedLineHasTheRightArea() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverlayActivity.class);
        OverlayActivity activity = Robolectric.buildActivity(OverlayActivity.class, intent).setup().get();

        // A line of 0.001 degree north along the central meridian of UTM zone 31 (about 110.6 m).
        activity.findViewById(R.id.overlay_line_button).performClick();
        activity.mapController.performMapClick(new LatLng(0.0, 3.0));
        activity.mapController.performMapClick(new LatLng(0.001, 3.0));
        activity.findViewById(R.id.overlay_save_button).performClick();

        ArrayList<LatLng> line = new ArrayList<>();
        line.add(new LatLng(0.0, 3.0));
        line.add(new LatLng(0.001, 3.0));
        EditText distance = new EditText(activity);
        distance.setText("10");
        DialogInterface dialog = new DialogInterface() {
            @Override public void cancel() { }
            @Override public void dismiss() { }
        };
        new BufferDialogClickListener(activity, distance, line, false).onClick(dialog, DialogInterface.BUTTON_POSITIVE);

        // Round caps: 2 x 10 m x 110.6 m plus a circle of 10 m (about 2524 m²).
        String info = ((TextView) activity.findViewById(R.id.overlay_info_text)).getText().toString();
        assertTrue(info, info.startsWith("Buffer Polygon: Area: "));
        double area = Double.parseDouble(info.replaceAll("^Buffer Polygon: Area: ([0-9.]+).*$", "$1"));
        assertEquals(2524.0, area, 40.0);
        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
            assertEquals(2, cursor.getCount());
            cursor.moveToLast();
            assertEquals("POLYGON", cursor.getString(1));
            assertEquals("Buffer Polygon", cursor.getString(7));
        }
    }
}
