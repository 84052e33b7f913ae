/*
 * Fills the two backup tables, coordinates through the helper opened with flag 1 and route3d rows
 * through the helper with flag 0. It then builds the point bin and the measure bin screens and
 * reads their parallel lists. Restores are driven through RestoreMeasureListener and
 * RestorePointListener with a positive click, after setting the row ID each screen's listener
 * reads. The test checks that the row leaves the bin and appears in the live table.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppSettings3;
import unnamed.RestoreMeasureListener;
import unnamed.RestorePointListener;
import unnamed.SurveyDatabaseHelper;

/** The bin lists the rows of the backup tables of the active project and restores them. */
@RunWith(RobolectricTestRunner.class)
public class ListRecycleActivityTest {

    @Test
    public void binListsBackedUpRows() {
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        // Positional arguments; the test reads back the first, the lat-long text, and the twelfth,
        // the name "Gate".
        points.insertCoordinateBackup("-6.2,106.8", "6°12'S", "48M 700000 9300000", "48MXU", "gate", "2026-01-01",
                "12", null, null, "EPSG:4326", "3", "Gate", null, null, null, null, null, null, AppSettings3.activeProject);
        SurveyDatabaseHelper measures = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        measures.insertRoute3dBackup("LINESTRING", "LINESTRING (1 2, 2 3)", "120 m", "fence", "-16776961", null,
                "Fence line", "4", "0", "0", null, null, AppSettings3.activeProject);

        ListRecyclePointActivity pointBin = Robolectric.buildActivity(ListRecyclePointActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListRecyclePointActivity.class)).setup().get();
        assertEquals(1, pointBin.ids.size());
        assertEquals("Gate", pointBin.names.get(0));
        assertEquals("-6.2,106.8", pointBin.latLongs.get(0));
        // A term matching nothing empties the lists, which is why loadData runs again before the
        // point restore.
        pointBin.filterList("nothing");
        assertEquals(0, pointBin.ids.size());

        ListRecycleMeasureActivity measureBin = Robolectric.buildActivity(ListRecycleMeasureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListRecycleMeasureActivity.class)).setup().get();
        assertEquals(1, measureBin.ids.size());
        assertEquals("Fence line", measureBin.names.get(0));
        assertEquals("120 m", measureBin.results.get(0));

        // Restore, as the row menu's Yes does after a row click set the clicked ID.
        measureBin.recordId = measureBin.ids.get(0);
        new RestoreMeasureListener(measureBin, (byte) 0).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        // The bin list is refreshed after restore, so the restored row no longer shows in it.
        assertEquals(0, measureBin.ids.size());
        try (Cursor restored = measures.queryRoute3dFeatures()) {
            assertEquals(1, restored.getCount());
            restored.moveToFirst();
            // Column 7 of the live route3d table holds the name.
            assertEquals("Fence line", restored.getString(7));
        }

        // Reloads the point list emptied by the "nothing" filter, so ids.get(0) exists.
        pointBin.loadData();
        pointBin.pointId = pointBin.ids.get(0);
        new RestorePointListener(pointBin, (byte) 0).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, pointBin.ids.size());
        try (Cursor restored = points.queryCoordinates()) {
            assertEquals(1, restored.getCount());
            restored.moveToFirst();
            // Column 12 of the coordinates table holds the name.
            assertEquals("Gate", restored.getString(12));
        }
    }

    /**
     * Dialog handed to both listeners in place of the row menu's dialog; cancel and dismiss do
     * nothing, so onClick runs without a shown dialog.
     */
    private final DialogInterface dialog = new DialogInterface() {
        @Override public void cancel() { }
        @Override public void dismiss() { }
    };
}
