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

    public MapColorClickListener(MapFullscreenActivity mapFullscreenActivity, Button button, byte b) {
        this.mode = b;
        this.activity = mapFullscreenActivity;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            default:
                // Same steps as above, but the four starting values are read from the activity
                // rather than from AppSettings.
                MapFullscreenActivity mapFullscreenActivity4 = this.activity;
                int i = mapFullscreenActivity4.maxAlpha;
                int i2 = mapFullscreenActivity4.minAlpha;
                int i3 = mapFullscreenActivity4.rowCount;
                int i4 = mapFullscreenActivity4.columnCount;
                ColorPickerDialog colorPickerDialog4 = new ColorPickerDialog(mapFullscreenActivity4, i, i2, i3, i4);
                colorPickerDialog4.show();
                colorPickerDialog4.withAlpha = true;
                colorPickerDialog4.hexListener = new ActionHandler(this, (byte) 22);
                return;
        }
    }
}
