package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppSettings3;
import unnamed.DataRestoreUtil;
import unnamed.SurveyDatabaseHelper;

/** Job 36: a deleted point and deleted lines go to the recycle bin when it is on. */
@RunWith(RobolectricTestRunner.class)
public class DeleteToRecycleBinTest {

    @Test
    public void deletedRowsShowInTheBin() {
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        points.insertCoordinate("-6.2,106.8", "6°12'S", "48M 700000 9300000", "48MXU", "gate", "2026-01-01", "12",
                null, null, "EPSG:4326", "3", "Gate", "1", null, null, null, null, null, AppSettings3.activeProject);
        String id;
        try (Cursor cursor = points.queryCoordinates()) {
            cursor.moveToFirst();
            id = cursor.getString(0);
        }

        // What the row menu's delete does: the copy first, while the bin is on, then the delete
        AppSettings3.backupBeforeDelete = true;
        DataRestoreUtil.logDeletion(RuntimeEnvironment.getApplication(), id);
        points.deleteCoordinate(id);

        SurveyDatabaseHelper measures = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        measures.insertRoute3dFeature("LINESTRING", "LINESTRING (1 2, 2 3)", "120 m", "fence", "-16776961", null,
                "Fence line", "4", "0", "0", null, null, AppSettings3.activeProject);
        DataRestoreUtil.backupData(RuntimeEnvironment.getApplication());
        measures.deleteByProject();

        ListRecyclePointActivity pointBin = Robolectric.buildActivity(ListRecyclePointActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListRecyclePointActivity.class)).setup().get();
        assertEquals(1, pointBin.ids.size());
        assertEquals("Gate", pointBin.names.get(0));
        assertEquals("-6.2,106.8", pointBin.latLongs.get(0));
        try (Cursor cursor = points.queryCoordinates()) {
            assertEquals(0, cursor.getCount());
        }

        ListRecycleMeasureActivity measureBin = Robolectric.buildActivity(ListRecycleMeasureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListRecycleMeasureActivity.class)).setup().get();
        assertEquals(1, measureBin.ids.size());
        assertEquals("Fence line", measureBin.names.get(0));
    }
}
