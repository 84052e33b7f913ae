/*
 * Robolectric tests of the recycle bin for points and for 3D lines, run with the static
 * AppSettings3.backupBeforeDelete switched on. The first test seeds one point and one line through
 * SurveyDatabaseHelper, copies each with DataRestoreUtil, deletes it, and then reads the parallel
 * ids, names and latLongs lists of ListRecyclePointActivity and ListRecycleMeasureActivity. The
 * second test goes through the UI instead: Delete from ListActivity's row menu, Restore from the
 * bin, then a pause and resume of the first list.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppSettings3;
import unnamed.DataRestoreUtil;
import unnamed.SurveyDatabaseHelper;

/** A deleted point and deleted lines go to the recycle bin when it is on; a restored point comes back. */
@RunWith(RobolectricTestRunner.class)
public class DeleteToRecycleBinTest {

    @Test
    public void deletedRowsShowInTheBin() {
        // Byte 1 gives the helper these tests use for coordinate rows, and 126 passes 0 for the
        // helper that holds 3D line features; the row is stored under AppSettings3.activeProject.
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        points.insertCoordinate("-6.2,106.8", "6°12'S", "48M 700000 9300000", "48MXU", "gate", "2026-01-01", "12",
                null, null, "EPSG:4326", "3", "Gate", "1", null, null, null, null, null, AppSettings3.activeProject);
        String id;
        // Only one row exists, so column 0 of the first row is the new point's id, which
        // backupPoint and deleteCoordinate both take.
        try (Cursor cursor = points.queryCoordinates()) {
            cursor.moveToFirst();
            id = cursor.getString(0);
        }

        // What the row menu's delete does: the copy first, while the bin is on, then the delete
        AppSettings3.backupBeforeDelete = true;
        DataRestoreUtil.backupPoint(RuntimeEnvironment.getApplication(), id);
        points.deleteCoordinate(id);

        SurveyDatabaseHelper measures = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        measures.insertRoute3dFeature("LINESTRING", "LINESTRING (1 2, 2 3)", "120 m", "fence", "-16776961", null,
                "Fence line", "4", "0", "0", null, null, AppSettings3.activeProject);
        // Unlike backupPoint, backupData takes no id; the line is then removed with
        // deleteByProject, and the bin should hold exactly that one row, named Fence line.
        DataRestoreUtil.backupData(RuntimeEnvironment.getApplication());
        measures.deleteByProject();

        // setup() runs create, start and resume, so the bin has read its rows before the lists are
        // checked; index 0 of ids, names and latLongs all belong to the one deleted point.
        ListRecyclePointActivity pointBin = Robolectric.buildActivity(ListRecyclePointActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListRecyclePointActivity.class)).setup().get();
        assertEquals(1, pointBin.ids.size());
        assertEquals("Gate", pointBin.names.get(0));
        assertEquals("-6.2,106.8", pointBin.latLongs.get(0));
        // The live table is empty, so the row the bin shows can only come from the backup copy.
        try (Cursor cursor = points.queryCoordinates()) {
            assertEquals(0, cursor.getCount());
        }

        ListRecycleMeasureActivity measureBin = Robolectric.buildActivity(ListRecycleMeasureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListRecycleMeasureActivity.class)).setup().get();
        assertEquals(1, measureBin.ids.size());
        assertEquals("Fence line", measureBin.names.get(0));
    }

    @Test
    public void pointDeletedFromTheListComesBackOnRestore() {
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        points.insertCoordinate("-6.2,106.8", "6°12'S", "48M 700000 9300000", "48MXU", "gate", "2026-01-01", "12",
                null, null, "EPSG:4326", "3", "Gate", "1", null, null, null, null, null, AppSettings3.activeProject);
        AppSettings3.backupBeforeDelete = true;
        ActivityController<ListActivity> controller = Robolectric.buildActivity(ListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListActivity.class)).setup();
        ListActivity list = controller.get();

        // The row menu's Delete, then Yes: the point leaves the list and the table
        MarkerDetailActivityTest.tapRow(list.listView, 0);
        // Index 10 of the row menu is Delete; clickYes then confirms it and idles the looper, so
        // the adapter count is read after the list refreshes.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(10);
        clickYes();
        assertEquals(0, list.listView.getAdapter().getCount());
        try (Cursor cursor = points.queryCoordinates()) {
            assertEquals(0, cursor.getCount());
        }

        // In the bin: the row menu's Restore, then Yes
        ListRecyclePointActivity bin = Robolectric.buildActivity(ListRecyclePointActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListRecyclePointActivity.class)).setup().get();
        assertEquals(1, bin.listView.getAdapter().getCount());
        MarkerDetailActivityTest.tapRow(bin.listView, 0);
        // In the bin's row menu, Restore is index 0, unlike Delete at index 10 in the points list
        // menu.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        clickYes();
        assertEquals(0, bin.listView.getAdapter().getCount());

        // Back on the points list, the point shows again
        controller.pause().resume();
        // The list was built before the restore, and the count of 1 is read only after the
        // controller's pause and resume.
        assertEquals(1, list.listView.getAdapter().getCount());
        assertEquals("Gate", list.names.get(0));
        assertEquals("-6.2,106.8", list.latLongs.get(0));
    }

    /**
     * Presses the positive button of the most recent dialog, then drains the main looper so any
     * work it posted runs before the next assertion.
     */
    private static void clickYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
