/*
 * After confirmation, reads the rows for the point id from s0.m0 and passes each row's column 2 to
 * M0.v. It then calls B1 with the result, using 1 when Y1 is true and 2 otherwise.
 */
package info.evdeza.utmgeomap;

import android.content.DialogInterface;
import android.database.Cursor;

import p5.q_2;

class ContourActivity2ReloadConfirmListener implements DialogInterface.OnClickListener {

    final ContourActivity2ActionListener outer;

    ContourActivity2ReloadConfirmListener(ContourActivity2ActionListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        Cursor results = outer.activity.s0.m0(outer.id);
        q_2 project = null;
        if (results.getCount() != 0) {
            // With several rows, project keeps the value from the last row whose M0.v call
            // succeeded. Exceptions are swallowed, so when there are no rows or every call fails,
            // B1 receives null.
            while (results.moveToNext()) {
                try {
                    String ppath = results.getString(2);
                    project = outer.activity.M0.v(ppath);
                } catch (Exception e) {
                }
            } //while
        } //if
        results.close();
        if (outer.activity.Y1)
            ContourActivity2.B1(outer.activity, project, 1);
        else
            ContourActivity2.B1(outer.activity, project, 2);
    }
}
