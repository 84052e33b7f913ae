/*
 * Negative-button handler of the delete confirmation built by ContourActivity2OptionsListener. It
 * only dismisses the dialog, so neither r0.g nor any file deletion runs.
 */
package info.evdeza.utmgeomap;

import android.content.DialogInterface;

class ContourActivity2DeleteCancelListener implements DialogInterface.OnClickListener {

    final ContourActivity2OptionsListener outer;

    ContourActivity2DeleteCancelListener(ContourActivity2OptionsListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
