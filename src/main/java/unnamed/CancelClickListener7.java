package unnamed;

import android.content.DialogInterface;

/**
 * The cancel buttons of the contour CRS dialog (kind 0) and the elevation profile menus (kinds 7
 * and 8): they only close their dialog and change nothing.
 */
public final class CancelClickListener7 implements DialogInterface.OnClickListener {
    public final byte kind;

    public CancelClickListener7(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
