/*
 * Click handler for dialogs in the TIN activity. Both modes dismiss the dialog and save the
 * contour layer; mode 0 first deletes the project's saved contours from the linear database.
 */
package unnamed;

import android.content.DialogInterface;

import info.evdeza.utmgeomap.TINActivity;

public final class TinDialogClickListener2 implements DialogInterface.OnClickListener {
    /**
     * 0 selects delete-then-save; any other value only saves.
     */
    public final byte mode;
    public final TinDialogClickListener listener;

    public TinDialogClickListener2(TinDialogClickListener tinDialogClickListener, byte b) {
        this.mode = b;
        this.listener = tinDialogClickListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte b = this.mode;
        TinDialogClickListener tinDialogClickListener = this.listener;
        switch (b) {
            case 0: {
                dialogInterface.dismiss();
                TINActivity activity = tinDialogClickListener.activity;
                // The deletion runs before saveContourLayer, so only contours saved earlier are
                // removed.
                activity.linearDatabase.deleteContourSavesByProject();
                activity.saveContourLayer();
                return;
            }
            default: {
                dialogInterface.dismiss();
                TINActivity activity = tinDialogClickListener.activity;
                activity.saveContourLayer();
                return;
            }
        }
    }
}
