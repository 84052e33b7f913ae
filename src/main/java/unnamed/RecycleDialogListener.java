/*
 * Click handler for two dialogs on the recycle-list screen, chosen by mode. Mode 0 sets the
 * activity's searchByNote flag from the chosen item. Any other mode empties the backup. It deletes
 * the files named in three columns of each backed-up route feature, then deletes the backup rows.
 * It then either closes the activity and requests a map reload, or shows a failure toast.
 */
package unnamed;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Toast;

import info.evdeza.utmgeomap.ListRecycleMeasureActivity;
import info.evdeza.utmgeomap.R;

public final class RecycleDialogListener implements DialogInterface.OnClickListener {
    public final byte mode;
    public final ListRecycleMeasureActivity activity;

    public RecycleDialogListener(ListRecycleMeasureActivity listRecycleMeasureActivity, byte mode) {
        this.mode = mode;
        this.activity = listRecycleMeasureActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                dialogInterface.dismiss();
                // Only items 0 and 1 change the flag. Any other index just dismisses the dialog.
                if (i == 0) {
                    this.activity.searchByNote = false;
                    return;
                } else if (i == 1) {
                    this.activity.searchByNote = true;
                    return;
                } else {
                    return;
                }
            default:
                dialogInterface.dismiss();
                Cursor cursor = this.activity.dbHelper.queryRoute3dFeaturesBackup();
                if (cursor.getCount() != 0) {
                    while (cursor.moveToNext()) {
                        // Columns 6, 11 and 12 are passed to Lists.deleteFile. Null cells are
                        // skipped, so rows with only some of these set still work.
                        String string = cursor.getString(6);
                        if (string != null) {
                            Lists.deleteFile(string);
                        }
                        String string2 = cursor.getString(11);
                        if (string2 != null) {
                            Lists.deleteFile(string2);
                        }
                        String string3 = cursor.getString(12);
                        if (string3 != null) {
                            Lists.deleteFile(string3);
                        }
                    }
                }
                // Files are removed before the rows that name them. Success depends only on the
                // deleted row count, so a count of 0 shows reset_failed even if files were already
                // deleted.
                if (this.activity.dbHelper.deleteBackupByProject().intValue() > 0) {
                    Toast.makeText(this.activity, this.activity.getString(R.string.all_recycle_data_cleared), Toast.LENGTH_SHORT).show();
                    this.activity.finish();
                    // Set after finish() so a map reload is requested for the next time the map is
                    // shown.
                    AppSettings3.reloadMapRequested = true;
                    return;
                }
                Toast.makeText(this.activity, this.activity.getString(R.string.reset_failed), Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
