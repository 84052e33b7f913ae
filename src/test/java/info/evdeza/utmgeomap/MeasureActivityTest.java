package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.Marker;

import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.MeasureDialogListener4;
import unnamed.SurveyDatabaseHelper;

/** Job 23: a polygon tapped on the measure screen is measured and saved. */
@RunWith(RobolectricTestRunner.class)
public class MeasureActivityTest {

    /** The number in a label such as "Area: 12364.3 m²". */
    private static double number(TextView view) {
        String text = view.getText().toString();
        return Double.parseDouble(text.replaceAll("^[^0-9]*([0-9.]+).*$", "$1"));
    }

    @Test
    public void tappedSquareShowsAreaAndPerimeterAndIsSaved() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), measureActivity.class);
        measureActivity activity = Robolectric.buildActivity(measureActivity.class, intent).setup().get();

        // A square of 0.001 degree at the equator: sides of about 111.2 m on the maps sphere.
        activity.map.performMapClick(new LatLng(0.0, 0.0));
        activity.map.performMapClick(new LatLng(0.0, 0.001));
        activity.map.performMapClick(new LatLng(0.001, 0.001));
        activity.map.performMapClick(new LatLng(0.001, 0.0));

        assertEquals(12364.3, number(activity.findViewById(R.id.measure_area_text)), 2.0);
        assertEquals(444.78, number(activity.findViewById(R.id.measure_length_text)), 0.1);
        assertTrue(((TextView) activity.findViewById(R.id.measure_area_text)).getText().toString().contains("m\u00b2"));

        activity.findViewById(R.id.measure_save_button).performClick();
        try (Cursor cursor = new SurveyDatabaseHelper(activity, (byte) 0).queryRoute3dFeatures()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("POLYGON", cursor.getString(1));
            assertTrue(cursor.getString(2).startsWith("POLYGON ((0 0, 0 0.001"));
            // The fill colour of the settings (half-transparent red by default) as "a,r,g,b".
            assertEquals("128,255,0,0", cursor.getString(5));
        }
    }

    /** Saved contours, lines, polygons and points are drawn when the measure screen opens: the shapes, the point's marker and each feature's id label. */
    @Test
    public void savedFeaturesAndPointsAreDrawnOnOpening() {
        SurveyDatabaseHelper measures = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        measures.insertRoute3dSimple("POLYGON", "POLYGON ((0 0, 0 0.001, 0.001 0.001, 0.001 0, 0 0))", "Area: 12364.3 m\u00b2", null,
                "128,0,0,255", null, "Field", "3", "1", "255,0,0,255");
        measures.insertRoute3dSimple("LINESTRING", "LINESTRING (0 0, 0.002 0.002)", "Length: 314.5 m", null, "255,255,0,0", null, "Fence", "5", "1", null);
        measures.insertContour("LINESTRING (0.01 0.01, 0.011 0.011, 0.012 0.012)", "100", null, "255,0,128,0", "3");
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1).insertCoordinateDefault("0.0005,0.0005", null, null, null, null, null, null, null, "Well", null);

        measureActivity activity = Robolectric.buildActivity(measureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), measureActivity.class)).setup().get();

        assertEquals(1, activity.map.getPolygons().size());
        assertEquals(new LatLng(0.001, 0.001), activity.map.getPolygons().get(0).getPoints().get(2));
        assertEquals(android.graphics.Color.argb(128, 0, 0, 255), activity.map.getPolygons().get(0).getFillColor());
        // The contour (drawn first) and the line.
        assertEquals(2, activity.map.getPolylines().size());
        assertEquals(android.graphics.Color.argb(255, 0, 128, 0), activity.map.getPolylines().get(0).getColor());
        assertEquals(android.graphics.Color.argb(255, 255, 0, 0), activity.map.getPolylines().get(1).getColor());
        assertTrue(activity.hasContourData);
        // The point's marker (its name as snippet, its id as title) and each feature's id label.
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Marker marker : activity.map.getMarkers()) {
            names.add(marker.getSnippet());
        }
        java.util.List<String> labels = new java.util.ArrayList<>();
        for (com.google.maps.android.clustering.ClusterItem item : activity.markerCollection.getAlgorithm().getItems()) {
            labels.add(item.getTitle());
        }
        assertTrue(names.toString(), names.contains("Well"));
        assertTrue(labels.toString(), labels.contains("1") && labels.contains("2"));
    }

    /** A single tapped vertex confirmed as a point is saved to the points with its coordinate texts and shown as a marker. */
    @Test
    public void singleVertexIsSavedAsPoint() throws Exception {
        measureActivity activity = Robolectric.buildActivity(measureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), measureActivity.class)).setup().get();
        activity.map.performMapClick(new LatLng(-6.2, 106.8));

        android.app.Dialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity).create();
        new MeasureDialogListener4(activity, (byte) 9).onClick(dialog, 0);
        activity.backgroundExecutor.shutdown();
        assertTrue(activity.backgroundExecutor.awaitTermination(20, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();

        String name;
        try (Cursor cursor = new SurveyDatabaseHelper(activity, (byte) 1).queryCoordinates()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("-6.2,106.8", cursor.getString(1));
            assertTrue(cursor.getString(3), cursor.getString(3).startsWith("48"));
            name = cursor.getString(12);
        }
        boolean shown = false;
        for (Marker marker : activity.map.getMarkers()) {
            shown |= name.equals(marker.getSnippet());
        }
        assertTrue(shown);
        assertTrue(activity.pointStack.isEmpty());
    }

    /** The data options dialog (reopened by MeasureDialogListener4 kind 11) saves the name prefix of lines and polygons. */
    @Test
    public void dataOptionsSaveTheNamePrefix() {
        measureActivity activity = Robolectric.buildActivity(measureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), measureActivity.class)).setup().get();

        new MeasureDialogListener4(activity, (byte) 11).onClick(new androidx.appcompat.app.AlertDialog.Builder(activity).create(), 0);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.editTextPointNamePrefix)).setText("LOT_");
        ((android.widget.CheckBox) dialog.findViewById(R.id.checkBox_detect_covered_polygon)).setChecked(true);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("LOT_", activity.prefs.getString("namePrefixValueMeasure", null));
        assertTrue(activity.prefs.getBoolean("isCheckContainOverlapPolygonValue", false));
    }

    /** The marker search dialog (MeasureDialogClickListener3 kind 1, a typed name) moves the camera to the saved point of that name. */
    @Test
    public void typedNameSearchMovesToThePoint() {
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1).insertCoordinateDefault("-6.2,106.8", null, null, null, null, null, null, null, "Well 7", null);
        measureActivity activity = Robolectric.buildActivity(measureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), measureActivity.class)).setup().get();

        android.widget.EditText typed = new android.widget.EditText(activity);
        typed.setText("well 7");
        new unnamed.MeasureDialogClickListener3(activity, null, typed, (byte) 1)
                .onClick(new androidx.appcompat.app.AlertDialog.Builder(activity).create(), 0);

        assertEquals(-6.2, activity.map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(106.8, activity.map.getCameraPosition().target.longitude, 1e-9);
    }
}
