/*
 * onClick dismisses the dialog and works on the record id and photo paths that the activity holds
 * for the chosen row. Restore copies the backup row back and deletes it from the bin only if a row
 * was found. The other mode removes the row's files and then the row. Both modes end with
 * loadData, so the list shows the bin as it now is.
 */
package unnamed;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Toast;

import info.evdeza.utmgeomap.ListRecycleMeasureActivity;
import info.evdeza.utmgeomap.R;

/**
 * Yes of the recycle bin's measure row dialogs. Mode 0 puts the backup row back into
 * route_3d_feature, mode 1 deletes it for good with its photos. Either way the row leaves the bin.
 */
public final class RestoreMeasureListener implements DialogInterface.OnClickListener {
    public final ListRecycleMeasureActivity activity;
    public final byte mode;

    public RestoreMeasureListener(ListRecycleMeasureActivity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ListRecycleMeasureActivity activity = this.activity;
        dialog.dismiss();
        SurveyDatabaseHelper db = activity.dbHelper;
        switch (mode) {
            case 0: {
                // Columns 1 to 13 of the backup row go in order into insertRoute3dFeature, and
                // column 0, the ID, is not passed.
                Cursor cursor = db.getReadableDatabase().rawQuery("SELECT * FROM route_3d_feature_backup WHERE ID = ?", new String[]{activity.recordId});
                boolean restored = false;
                // If several backup rows match the id, each one is inserted; restored only records
                // that at least one was.
                while (cursor.moveToNext()) {
                    db.insertRoute3dFeature(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
                            cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9),
                            cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13));
                    restored = true;
                }
                cursor.close();
                // The backup row is deleted only when at least one row was copied, so a missing id
                // leaves the bin untouched. The shared reloadMapRequested flag is set as well.
                if (restored) {
                    // The count this returns is not checked after a restore.
                    db.deleteBackupById(activity.recordId);
                    DialogUtils.showToast(activity, R.string.data_restored, activity, Toast.LENGTH_SHORT);
                    AppSettings3.reloadMapRequested = true;
                } else {
                    DialogUtils.showToast(activity, R.string.no_data_can_be_restored, activity, Toast.LENGTH_SHORT);
                }
                break;
            }
            // Any mode other than 0 deletes. The files go before the row, so they are already gone
            // if the row's delete then fails.
            default:
                // The photos of the row go with it: photoPath, photo2Path and photo3Path hold
                // its three photo paths.
                if (activity.photoPath != null) {
                    Lists.deleteFile(activity.photoPath);
                }
                if (activity.photo2Path != null) {
                    Lists.deleteFile(activity.photo2Path);
                }
                if (activity.photo3Path != null) {
                    Lists.deleteFile(activity.photo3Path);
                }
                // A count of 0 means no backup row had that id.
                if (db.deleteBackupById(activity.recordId) <= 0) {
                    DialogUtils.showToast(activity, R.string.delete_failed, activity, Toast.LENGTH_SHORT);
                }
                break;
        }
        // This runs for both modes and every outcome.
        activity.loadData();
    }
}
