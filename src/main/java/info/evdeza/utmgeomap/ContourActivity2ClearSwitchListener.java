/*
 * Positive-button handler of the mode-3 dialog. After closing the dialog it calls W0, s1 and N1 on
 * the activity, then stores the point id in g2 before I1 runs; it differs from
 * ContourActivity2SwitchListener only by the extra W0 call.
 */
package info.evdeza.utmgeomap;

import android.content.DialogInterface;

class ContourActivity2ClearSwitchListener implements DialogInterface.OnClickListener {

    final ContourActivity2ActionListener outer;

    ContourActivity2ClearSwitchListener(ContourActivity2ActionListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        ContourActivity2.W0(outer.activity);
        ContourActivity2.s1(outer.activity);
        ContourActivity2.N1(outer.activity);
        outer.activity.g2 = outer.id;
        ContourActivity2.I1(outer.activity);
    }
}
