/*
 * Neutral-button handler of the mode-3 dialog in ContourActivity2ActionListener. It only closes
 * the dialog, so g2 stays unchanged and I1 is not called.
 */
package info.evdeza.utmgeomap;

import android.content.DialogInterface;

class ContourActivity2NeutralListener implements DialogInterface.OnClickListener {

    final ContourActivity2ActionListener outer;

    ContourActivity2NeutralListener(ContourActivity2ActionListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
