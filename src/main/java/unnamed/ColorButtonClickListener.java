package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import info.evdeza.utmgeomap.MapsGpsActivity;

/**
 * Kind 3: the point colour button of the GPS map's smart selector (MapsMenuClickListener). It opens
 * a colour picker at the activity's current colour; the colour picked is kept on the activity
 * (alpha, red, green and blue in selectorAlpha, selectorRed, selectorGreen and selectorBlue, the whole
 * colour in selectorColor) and shown on the button.
 */
public final class ColorButtonClickListener implements View.OnClickListener, ColorPickerCallback {
    public final MapsGpsActivity activity;
    public final Button button;
    public final byte kind;

    public ColorButtonClickListener(MapsGpsActivity activity, Button button, byte kind) {
        this.activity = activity;
        this.button = button;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ColorPickerDialog picker = new ColorPickerDialog(activity, activity.selectorAlpha, activity.selectorRed, activity.selectorGreen, activity.selectorBlue);
        picker.show();
        picker.withAlpha = true;
        picker.colorCallback = this;
    }

    @Override
    public final void onColorChosen(int color) {
        activity.selectorAlpha = Color.alpha(color);
        activity.selectorRed = Color.red(color);
        activity.selectorGreen = Color.green(color);
        activity.selectorBlue = Color.blue(color);
        button.setBackgroundColor(color);
        activity.selectorColor = color;
    }
}
