package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.measureActivity;

/**
 * The colour button of a style or smart-select dialog: opens the colour picker seeded with the
 * colour the kind edits, and stores the chosen colour back and shows it on the button. Kinds:
 * 0 the contour smart selector's colour (ContourActivity selectorAlpha, selectorRed, selectorGreen and selectorBlue
 * hold its channels, selectorColor and contourColor the whole colour); on measureActivity 3 the
 * linear smart selector's colour (alphaValue to blueValue, selectorColor), 4 the stroke,
 * 5 the fill and 6 the shadow colour.
 */
public final class ColorPickClickListener implements View.OnClickListener, ColorPickerCallback {
    public final measureActivity activity;
    public final ContourActivity contourActivity;
    public final View colorView;
    public final byte kind;

    public ColorPickClickListener(measureActivity activity, View colorView, byte kind) {
        this.activity = activity;
        this.contourActivity = null;
        this.colorView = colorView;
        this.kind = kind;
    }

    public ColorPickClickListener(ContourActivity contourActivity, View colorView, byte kind) {
        this.activity = null;
        this.contourActivity = contourActivity;
        this.colorView = colorView;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Activity host = contourActivity != null ? contourActivity : activity;
        int color;
        switch (kind) {
            case 0:
                color = contourActivity.selectorColor;
                break;
            case 3:
                color = activity.selectorColor;
                break;
            case 4:
                color = activity.strokeColor;
                break;
            case 5:
                color = activity.fillColor;
                break;
            case 6:
                color = activity.featureFillColor;
                break;
            default:
                return;
        }
        ColorPickerDialog dialog = new ColorPickerDialog(host, Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
        dialog.show();
        dialog.autoClose = true;
        dialog.colorCallback = this;
    }

    @Override
    public final void onColorChosen(int color) {
        switch (kind) {
            case 0:
                contourActivity.selectorAlpha = Color.alpha(color);
                contourActivity.selectorRed = Color.red(color);
                contourActivity.selectorGreen = Color.green(color);
                contourActivity.selectorBlue = Color.blue(color);
                contourActivity.selectorColor = color;
                contourActivity.contourColor = color;
                break;
            case 3:
                activity.alphaValue = Color.alpha(color);
                activity.redValue = Color.red(color);
                activity.greenValue = Color.green(color);
                activity.blueValue = Color.blue(color);
                activity.selectorColor = color;
                break;
            case 4:
                activity.strokeColor = color;
                break;
            case 5:
                activity.fillColor = color;
                break;
            case 6:
                activity.featureFillColor = color;
                break;
            default:
                return;
        }
        colorView.setBackgroundColor(color);
    }
}
