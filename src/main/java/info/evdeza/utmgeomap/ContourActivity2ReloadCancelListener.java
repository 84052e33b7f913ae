/*
 * Negative-button handler of the mode-2 confirmation dialog. It only dismisses that dialog, so
 * s0.m0 and B1 are not called.
 */
package info.evdeza.utmgeomap;

import android.content.DialogInterface;

class ContourActivity2ReloadCancelListener implements DialogInterface.OnClickListener {

    final ContourActivity2ActionListener outer;

    ContourActivity2ReloadCancelListener(ContourActivity2ActionListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
