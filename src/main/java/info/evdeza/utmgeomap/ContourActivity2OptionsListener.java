/*
 * Handles a choice from an item list for one point id, dispatching on the clicked index. Item 0
 * passes each row's column 7, prefixed with the ids string, to h1. Items 1 and 2 call O1 and P1.
 * Item 3 opens a delete confirmation whose button listeners receive this object and read its
 * activity and id.
 */
package info.evdeza.utmgeomap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;

class ContourActivity2OptionsListener implements DialogInterface.OnClickListener {

    final ContourActivity2 activity;
    final String id;

    ContourActivity2OptionsListener(ContourActivity2 activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // An index outside 0 to 3 matches no case, so only the dismissal happens.
        switch (which) {
            case 0:
                Cursor results = activity.r0.E(id);
                // h1 is called once per matching row, so two rows for the id give two calls and an
                // empty cursor gives none.
                if (results.getCount() != 0) {
                    while (results.moveToNext()) {
                        ContourActivity2.h1(activity, activity.getString(R.string.ids)+results.getString(7));
                    }
                }
                results.close();
                break;
            case 1:
                ContourActivity2.O1(activity);
                break;
            case 2:
                ContourActivity2.P1(activity);
                break;
            case 3:
                // The confirmation is skipped while the activity is finishing, so item 3 then does
                // nothing.
                if (!activity.isFinishing()) {

                    AlertDialog.Builder deleteDialog = new AlertDialog.Builder(activity);
                    deleteDialog.setTitle(activity.getString(R.string.confirmation));
                    deleteDialog.setMessage(activity.getString(R.string.sureDeleteCp));
                    deleteDialog.setPositiveButton(activity.getString(R.string.yesButton), new ContourActivity2DeleteConfirmListener(this));

                    deleteDialog.setNegativeButton(activity.getString(R.string.cancelButton), new ContourActivity2DeleteCancelListener(this));
                    deleteDialog.create().show();
                }

                break;
        }
    }
}
