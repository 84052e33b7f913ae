/*
 * Runs when the user confirms deleting the point id held by the owning
 * ContourActivity2OptionsListener. For each row returned by r0.E(id) it deletes the file whose
 * path is in column 9, then calls r0.g(id). A positive result shows a success toast and calls v1
 * and then R0 with an empty string; any other result shows an error toast.
 */
package info.evdeza.utmgeomap;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Toast;

import java.io.File;

class ContourActivity2DeleteConfirmListener implements DialogInterface.OnClickListener {

    final ContourActivity2OptionsListener outer;

    ContourActivity2DeleteConfirmListener(ContourActivity2OptionsListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        Cursor results = outer.activity.r0.E(outer.id);
        if (results.getCount() != 0) {
            while (results.moveToNext()) {
                // A null path is skipped, and the result of File.delete() is not checked, so a
                // missing file does not stop the later r0.g call.
                String path = results.getString(9);
                File of = null;

                if (path != null)
                    of = new File(path);

                if (of != null) of.delete();
            }
        }

        results.close();

        if (outer.activity.r0.g(outer.id) > 0) {
            Toast.makeText(outer.activity, outer.activity.getString(R.string.cpSuccessfullyDeleted),
                    Toast.LENGTH_LONG).show();

            ContourActivity2.v1(outer.activity);
            ContourActivity2.R0(outer.activity, "");
        } else
            Toast.makeText(outer.activity, outer.activity.getString(R.string.errorDeleting),
                    Toast.LENGTH_LONG).show();
    }
}
