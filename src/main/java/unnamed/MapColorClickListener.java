package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import info.evdeza.utmgeomap.MapFullscreenActivity;

/**
 * Opens a ColorPickerDialog for the smart selector's colour button (mode 3): the dialog starts from
 * four fields of the activity, and ActionHandler kind 22 takes the chosen colour.
 */
public final class MapColorClickListener implements View.OnClickListener {
    public final byte mode;
    public final MapFullscreenActivity activity;
    public final Button button;

    public MapColorClickListener(MapFullscreenActivity activity, Button button, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            default:
                // The four starting values (alpha, red, green, blue) are read from the activity.
                MapFullscreenActivity activity = this.activity;
                int alpha = activity.selectorAlpha;
                int red = activity.selectorRed;
                int green = activity.selectorGreen;
                int blue = activity.selectorBlue;
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(activity, alpha, red, green, blue);
                colorPickerDialog.show();
                colorPickerDialog.withAlpha = true;
                colorPickerDialog.colorCallback = new ActionHandler(this, (byte) 22);
                return;
        }
    }
}
