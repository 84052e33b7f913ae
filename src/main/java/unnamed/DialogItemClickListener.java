/*
 * Forwards an item click in an alert dialog's list to the params' listener with the dialog and
 * clicked position, then dismisses the dialog unless keepOpen is set.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    public final AlertDialogController controller;
    public final DialogParams params;

    public DialogItemClickListener(DialogParams dialogParams, AlertDialogController alertDialogController) {
        this.params = dialogParams;
        this.controller = alertDialogController;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.params.onClickListener.onClick(this.controller.dialog, position);
        // The listener always runs before any dismiss.
        if (!this.params.keepOpen) {
            this.controller.dialog.dismiss();
        }
    }
}
