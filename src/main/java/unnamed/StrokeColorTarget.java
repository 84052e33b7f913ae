package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import info.evdeza.utmgeomap.MeasureDetail3DActivity;
import info.evdeza.utmgeomap.R;

/**
 * The colour buttons of a saved line or polygon (MeasureDetail3DActivity): kind 0 the line or
 * outline colour (lineColor, the STROKE column), kind 1 the polygon fill, or a line's colour
 * (polygonColor, the ARGB column). The picker opens on the current colour; the colour picked is
 * kept on the screen, shown on the button and saved as "alpha,red,green,blue".
 */
public final class StrokeColorTarget implements View.OnClickListener, ColorPickerCallback {
    public final MeasureDetail3DActivity activity;
    public final Button button;
    public final byte kind;

    public StrokeColorTarget(MeasureDetail3DActivity activity, Button button, byte kind) {
        this.activity = activity;
        this.button = button;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        int color = kind == 0 ? activity.lineColor : activity.polygonColor;
        ColorPickerDialog picker = new ColorPickerDialog(activity, Color.alpha(color), Color.red(color),
                Color.green(color), Color.blue(color));
        picker.show();
        picker.autoClose = true;
        picker.colorCallback = this;
    }

    @Override
    public final void onColorChosen(int color) {
        String argb = Color.alpha(color) + "," + Color.red(color) + "," + Color.green(color) + "," + Color.blue(color);
        switch (kind) {
            case 0:
                activity.lineColor = color;
                activity.measureDb.getWritableDatabase().update("route_3d_feature", DialogUtils.valuesOf("STROKE", argb),
                        "ID = ?", new String[]{activity.measureId});
                break;
            default:
                activity.polygonColor = color;
                activity.measureDb.updateRoute3dArgb(activity.measureId, argb);
                break;
        }
        button.setBackgroundColor(color);
        Toast.makeText(activity, activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
    }
}
