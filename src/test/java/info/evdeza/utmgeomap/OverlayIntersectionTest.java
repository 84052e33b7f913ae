package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.locationtech.jts.geom.Geometry;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The intersection of two saved polygons tapped on the overlay screen. */
@RunWith(RobolectricTestRunner.class)
public class OverlayIntersectionTest {

    private static void drawSquare(OverlayActivity activity, double lat, double lng, double size) {
        activity.findViewById(R.id.overlay_area_button).performClick();
        activity.mapController.performMapClick(new LatLng(lat, lng));
        activity.mapController.performMapClick(new LatLng(lat, lng + size));
        activity.mapController.performMapClick(new LatLng(lat + size, lng + size));
        activity.mapController.performMapClick(new LatLng(lat + size, lng));
        OverlayActivityTest.save(activity);
    }

    @Test
    public void intersectionOfTwoTappedPolygonsIsSaved() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverlayActivity.class);
        OverlayActivity activity = Robolectric.buildActivity(OverlayActivity.class, intent).setup().get();

        // Two squares of 0.002 degree, the second moved by half a side to the north-east.
        drawSquare(activity, 0.0, 3.0, 0.002);
        drawSquare(activity, 0.001, 3.001, 0.002);
        assertEquals(2, activity.drawnPolygons.size());

        // The first polygon's menu: GIS tools, Overlay, Intersection; then the second polygon is tapped.
        activity.mapController.performPolygonClick(activity.drawnPolygons.get(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        activity.mapController.performPolygonClick(activity.drawnPolygons.get(1));

        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
            assertEquals(3, cursor.getCount());
            cursor.moveToLast();
            assertEquals("POLYGON", cursor.getString(1));
            assertEquals("Overlay Polygon", cursor.getString(7));
            // The common square is 0.001 x 0.001 degree from (0.001, 3.001) to (0.002, 3.002).
            Geometry result = activity.geometryReader.read(cursor.getString(2));
            Geometry expected = activity.geometryReader.read("POLYGON ((0.001 3.001, 0.002 3.001, 0.002 3.002, 0.001 3.002, 0.001 3.001))");
            assertEquals(expected.getArea(), result.getArea(), 1e-12);
            assertEquals(0.0, result.symDifference(expected).getArea(), 1e-12);
        }

        // Both source polygons kept; the operation is over, so a tap on the result opens its menu.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        activity.mapController.performPolygonClick(activity.drawnPolygons.get(2));
        assertEquals("Polygon (Overlay Polygon)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
            assertEquals(3, cursor.getCount());
        }
    }

    @Test
    public void intersectionOfPolygonsThatOnlyShareAnEdgeSaysNoResults() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverlayActivity.class);
        OverlayActivity activity = Robolectric.buildActivity(OverlayActivity.class, intent).setup().get();

        // Two squares of 0.25 degree side by side: they share the edge at longitude 3.25.
        drawSquare(activity, 0.0, 3.0, 0.25);
        drawSquare(activity, 0.0, 3.25, 0.25);

        activity.mapController.performPolygonClick(activity.drawnPolygons.get(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        activity.mapController.performPolygonClick(activity.drawnPolygons.get(1));

        // The common part is a line, not an area: nothing is saved and the user is told so.
        assertEquals(activity.getString(R.string.error_no_results),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
            assertEquals(2, cursor.getCount());
        }
    }
}
