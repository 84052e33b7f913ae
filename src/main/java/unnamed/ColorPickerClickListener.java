/*
 * Edits one of six colour settings held in static fields of AppSettings3. A click splits the
 * current colour into alpha, red, green and blue to seed a picker dialog, and the dialog calls
 * onColorChosen, which writes the new colour back to the same field. The type byte links the two
 * methods, so both switches must map each value to the same field.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

/**
 * Each instance opens one colour picker from the drawer's style dialogs; the type byte picks which
 * stored colour seeds it, and the chosen colour is stored back there (onColorChosen).
 */
public final class ColorPickerClickListener implements View.OnClickListener, ColorPickerCallback {
    /**
     * Selects the colour field in both switches; every value outside 0 to 4 falls into the same
     * default branch.
     */
    public final byte type;
    /**
     * The activity the picker dialog is created on.
     */
    public final Activity activity;
    public final Button button;

    /**
     * The type is fixed at construction: 0 edits the TIN line colour, 1 and 2 the buffer line and
     * fill colours, 3 the line colour, 4 the polygon outline and any other value the polygon fill.
     */
    public ColorPickerClickListener(Activity activity, Button button, byte type) {
        this.type = type;
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        // Each branch reads its field at click time, so the dialog opens at the last chosen
        // colour: 0x80FF0000 opens at alpha 128, red 255, green 0, blue 0.
        switch (this.type) {
            case 0:
                int alpha1 = Color.alpha(AppSettings3.tinLineColor);
                int red1 = Color.red(AppSettings3.tinLineColor);
                int green1 = Color.green(AppSettings3.tinLineColor);
                int blue1 = Color.blue(AppSettings3.tinLineColor);
                ColorPickerDialog d1 = new ColorPickerDialog(this.activity, alpha1, red1, green1, blue1);
                // Assigning this as colorCallback is what routes the picked colour into
                // onColorChosen, and autoClose is turned on for every picker.
                d1.show();
                d1.autoClose = true;
                d1.colorCallback = this;
                return;
            case 1:
                int alpha2 = Color.alpha(AppSettings3.bufferLineColor);
                int red2 = Color.red(AppSettings3.bufferLineColor);
                int green2 = Color.green(AppSettings3.bufferLineColor);
                int blue2 = Color.blue(AppSettings3.bufferLineColor);
                ColorPickerDialog d2 = new ColorPickerDialog(this.activity, alpha2, red2, green2, blue2);
                d2.show();
                d2.autoClose = true;
                d2.colorCallback = this;
                return;
            case 2:
                int alpha3 = Color.alpha(AppSettings3.bufferPolygonColor);
                int red3 = Color.red(AppSettings3.bufferPolygonColor);
                int green3 = Color.green(AppSettings3.bufferPolygonColor);
                int blue3 = Color.blue(AppSettings3.bufferPolygonColor);
                ColorPickerDialog d3 = new ColorPickerDialog(this.activity, alpha3, red3, green3, blue3);
                d3.show();
                d3.autoClose = true;
                d3.colorCallback = this;
                return;
            case 3:
                int alpha4 = Color.alpha(AppSettings3.drawingLineColor);
                int red4 = Color.red(AppSettings3.drawingLineColor);
                int green4 = Color.green(AppSettings3.drawingLineColor);
                int blue4 = Color.blue(AppSettings3.drawingLineColor);
                ColorPickerDialog d4 = new ColorPickerDialog(this.activity, alpha4, red4, green4, blue4);
                d4.show();
                d4.autoClose = true;
                d4.colorCallback = this;
                return;
            case 4:
                int alpha5 = Color.alpha(AppSettings3.drawingPolygonStrokeColor);
                int red5 = Color.red(AppSettings3.drawingPolygonStrokeColor);
                int green5 = Color.green(AppSettings3.drawingPolygonStrokeColor);
                int blue5 = Color.blue(AppSettings3.drawingPolygonStrokeColor);
                ColorPickerDialog d5 = new ColorPickerDialog(this.activity, alpha5, red5, green5, blue5);
                d5.show();
                d5.autoClose = true;
                d5.colorCallback = this;
                return;
            default:
                int alpha6 = Color.alpha(AppSettings3.drawingPolygonColor);
                int red6 = Color.red(AppSettings3.drawingPolygonColor);
                int green6 = Color.green(AppSettings3.drawingPolygonColor);
                int blue6 = Color.blue(AppSettings3.drawingPolygonColor);
                ColorPickerDialog d6 = new ColorPickerDialog(this.activity, alpha6, red6, green6, blue6);
                d6.show();
                d6.autoClose = true;
                d6.colorCallback = this;
                return;
        }
    }

    /** The colour chosen in the picker is kept in the setting this button edits and shown on it. */
    @Override
    public final void onColorChosen(int color) {
        // Uses the same type mapping as onClick, so a picker opened from this button writes back
        // the field it was seeded from.
        switch (this.type) {
            case 0:
                AppSettings3.tinLineColor = color;
                break;
            case 1:
                AppSettings3.bufferLineColor = color;
                break;
            case 2:
                AppSettings3.bufferPolygonColor = color;
                break;
            case 3:
                AppSettings3.drawingLineColor = color;
                break;
            case 4:
                AppSettings3.drawingPolygonStrokeColor = color;
                break;
            default:
                AppSettings3.drawingPolygonColor = color;
                break;
        }
        // The button is repainted only after the setting has been updated, alpha included.
        this.button.setBackgroundColor(color);
    }
}
