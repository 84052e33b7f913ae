package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import info.evdeza.utmgeomap.TINActivity;

/**
 * A colour button of the TIN style dialogs: mode 0 picks a saved line's colour (lineColor), mode 1 picks the outline colour (polygonColor),
 * mode 2 the fill colour (fillColor). The colour picker opens on the current colour; the picked
 * colour is kept on the activity and shown on the button, and the dialog's OK button saves it.
 */
public final class ColorPickListener implements View.OnClickListener, ColorPickerCallback {
    public final TINActivity activity;
    public final Button button;
    public final byte mode;

    public ColorPickListener(TINActivity activity, Button button, byte mode) {
        this.activity = activity;
        this.button = button;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        int color = mode == 0 ? activity.lineColor : mode == 1 ? activity.polygonColor : activity.fillColor;
        ColorPickerDialog dialog = new ColorPickerDialog(activity, Color.alpha(color), Color.red(color),
                Color.green(color), Color.blue(color));
        dialog.show();
        dialog.autoClose = true;
        dialog.colorCallback = this;
    }

    @Override
    public final void onColorChosen(int color) {
        switch (mode) {
            case 0:
                activity.lineColor = color;
                break;
            case 1:
                activity.polygonColor = color;
                break;
            case 2:
                activity.fillColor = color;
                break;
            default:
                return;
        }
        button.setBackgroundColor(color);
    }
}
