/*
 * A click handler that, by mode, opens a colour picker for the point, line or fill colour stored
 * in AppSettings3. The picker starts from that colour's alpha, red, green and blue parts, has its
 * alpha control turned on, and reports through a callback object that wraps this listener with a
 * role byte (23, 24 or 22). The callback class differs for each mode.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import info.evdeza.utmgeomap.MapFullscreenActivity;

// Modes of MapColorClickListener that no caller passes (0 point, 1 line, 2 fill colour); moved here
// from MapColorClickListener.java and kept out of the build.
class MapColorClickListenerUncalled {
    /**
     * Picks the colour to edit: 0 point, 1 line, 2 fill; any other value returns without opening a
     * dialog.
     */
    public byte mode;
    public MapFullscreenActivity activity;
    public Button button;

    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MapFullscreenActivity mapFullscreenActivity = this.activity;
                // The stored colour is a packed ARGB int, split into its four channels; for
                // example 0x80FF0000 gives alpha 128, red 255, green 0, blue 0.
                int alpha = Color.alpha(AppSettings3.pointColor);
                int red = Color.red(AppSettings3.pointColor);
                int green = Color.green(AppSettings3.pointColor);
                int blue = Color.blue(AppSettings3.pointColor);
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(mapFullscreenActivity, alpha, red, green, blue);
                colorPickerDialog.show();
                // Alpha editing and the callback are set on the dialog after show(), in the same
                // order in all three modes.
                colorPickerDialog.alphaEnabled = true;
                colorPickerDialog.colorCallback = new MultiRoleHandler(this, (byte) 23);
                return;
            case 1:
                MapFullscreenActivity mapFullscreenActivity2 = this.activity;
                int alpha2 = Color.alpha(AppSettings3.lineColor);
                int red2 = Color.red(AppSettings3.lineColor);
                int green2 = Color.green(AppSettings3.lineColor);
                int blue2 = Color.blue(AppSettings3.lineColor);
                ColorPickerDialog colorPickerDialog2 = new ColorPickerDialog(mapFullscreenActivity2, alpha2, red2, green2, blue2);
                colorPickerDialog2.show();
                colorPickerDialog2.alphaEnabled = true;
                colorPickerDialog2.colorCallback = new MultiHandler(this, (byte) 24);
                return;
            case 2:
                MapFullscreenActivity mapFullscreenActivity3 = this.activity;
                int alpha3 = Color.alpha(AppSettings3.fillColor);
                int red3 = Color.red(AppSettings3.fillColor);
                int green3 = Color.green(AppSettings3.fillColor);
                int blue3 = Color.blue(AppSettings3.fillColor);
                ColorPickerDialog colorPickerDialog3 = new ColorPickerDialog(mapFullscreenActivity3, alpha3, red3, green3, blue3);
                colorPickerDialog3.show();
                colorPickerDialog3.alphaEnabled = true;
                colorPickerDialog3.colorCallback = new ActionHandler2(this, (byte) 22);
                return;
        }
    }
}
