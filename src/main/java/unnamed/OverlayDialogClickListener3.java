/*
 * Handles a dialog button according to kind. Both paths dismiss the dialog first. Kind 0 then
 * clears measurements and starts editing the contour whose id the handler holds. Any other kind
 * saves the drawing. The clicked button index is ignored.
 */
package unnamed;

import android.content.DialogInterface;

public final class OverlayDialogClickListener3 implements DialogInterface.OnClickListener {
    public final byte kind;
    public final DialogClickHandler host;

    public OverlayDialogClickListener3(DialogClickHandler handler, byte b) {
        this.kind = b;
        this.host = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        DialogClickHandler handler = this.host;
        switch (this.kind) {
            case 0:
                dialog.dismiss();
                handler.activity.resetMeasurements();
                handler.activity.startEditingContour(handler.featureId);
                break;
            default:
                dialog.dismiss();
                handler.activity.saveDrawing();
                break;
        }
    }
}
