package info.evdeza.utmgeomap;


import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.locationtech.jts.geom.Geometry;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 25: the intersection of two saved polygons tapped on the overlay screen. */
@RunWith(RobolectricTestRunner.class)
public class OverlayIntersectionTest {

    private static void drawSquare(OverlayActivity activity, double lat, double lng, double size) {
        activity.findViewById(R.id.overlay_area_button).performClick();
        activity.mapController.performMapClick(new LatLng(lat, lng));
        activity.mapController.performMapClick(new LatLng(lat, lng + size));
        activity.mapController.performMapClick(new LatLng(lat + size, lng + size));
        activity.mapController.performMapClick(new LatLng(lat + size, lng));
        activity.findViewById(R.id.overlay_save_button).performClick();
    }

    @Test
    public void intersectionOfTwoTappedPolygonsIsSaved() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverlayActivity.class);
        OverlayActivity activity = Robolectric.buildActivity(OverlayActivity.class, intent).setup().get();

        // Two squares of 0.002 degree, the second moved by half a side to the north-east.
        drawSquare(activity, 0.0, 3.0, 0.002);
        drawSquare(activity, 0.001, 3.001, 0.002);
        assertEquals(2, activity.drawnPolygons.size());

        // Overlay mode as the polygon's GIS tools set it: first polygon kept, Intersection chosen.
        activity.prevLabel = String.valueOf(Math.round(activity.drawnPolygons.get(0).getZIndex()));
        activity.operationType = "Intersection";
        activity.gridShown = true;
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
    }
}
