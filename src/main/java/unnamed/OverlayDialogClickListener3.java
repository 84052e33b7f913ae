package unnamed;

import android.content.DialogInterface;

/**
 * Dialog click listener. Kind 0 starts editing the feature; any other kind saves the drawing.
 */
public final class OverlayDialogClickListener3 implements DialogInterface.OnClickListener {
    public final byte kind;
    public final DialogClickHandler host;

    public OverlayDialogClickListener3(DialogClickHandler drawingRenderer, byte b) {
        this.kind = b;
        this.host = drawingRenderer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        DialogClickHandler drawingRenderer = this.host;
        switch (this.kind) {
            case 0:
                // The dialog is dismissed first, and measurements are reset before editing of
                // featureId begins.
                dialog.dismiss();
                drawingRenderer.activity.resetMeasurements();
                drawingRenderer.activity.startEditingContour(drawingRenderer.featureId);
                break;
            default:
                dialog.dismiss();
                drawingRenderer.activity.saveDrawing();
                break;
        }
    }
}
