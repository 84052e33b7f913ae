package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import info.evdeza.utmgeomap.OverlayActivity;

/**
 * A colour button of the overlay's feature style dialogs (DialogClickHandler): kind 0 picks the
 * polyline colour (lineColor), 1 the polygon outline colour (polygonLineColor) and 2 the polygon
 * fill colour (polygonFillColor). The colour picker opens on the current colour; the picked colour
 * is kept on the activity and shown on the button, and the dialog's OK button saves it.
 */
public final class OverlayColorButtonListener implements View.OnClickListener, ColorPickerCallback {
    public final OverlayActivity activity;
    public final Button button;
    public final byte kind;

    public OverlayColorButtonListener(OverlayActivity activity, Button button, byte kind) {
        this.activity = activity;
        this.button = button;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        int color;
        switch (kind) {
            case 0:
                color = activity.lineColor;
                break;
            case 1:
                color = activity.polygonLineColor;
                break;
            default:
                color = activity.polygonFillColor;
                break;
        }
        ColorPickerDialog dialog = new ColorPickerDialog(activity, Color.alpha(color), Color.red(color),
                Color.green(color), Color.blue(color));
        dialog.show();
        dialog.autoClose = true;
        dialog.colorCallback = this;
    }

    @Override
    public final void onColorChosen(int color) {
        switch (kind) {
            case 0:
                activity.lineColor = color;
                break;
            case 1:
                activity.polygonLineColor = color;
                break;
            default:
                activity.polygonFillColor = color;
                break;
        }
        button.setBackgroundColor(color);
    }
}
