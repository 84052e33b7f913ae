/*
 * Negative-button handler of the mode-3 dialog. It calls s1 and N1 on the activity, stores the
 * point id in g2 and then calls I1, without the W0 step that ContourActivity2ClearSwitchListener
 * runs first.
 */
package info.evdeza.utmgeomap;

import android.content.DialogInterface;

class ContourActivity2SwitchListener implements DialogInterface.OnClickListener {

    final ContourActivity2ActionListener outer;

    ContourActivity2SwitchListener(ContourActivity2ActionListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        ContourActivity2.s1(outer.activity);
        ContourActivity2.N1(outer.activity);
        outer.activity.g2 = outer.id;
        ContourActivity2.I1(outer.activity);
    }
}
