package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.Spinner;

import info.evdeza.utmgeomap.MainActivity;

/**
 * OK of the drawer's default style dialogs on the main screen: kind 0 the line style, kind 1 the
 * polygon style. The width slider and the colour buttons have already put their values in
 * AppSettings3; this adds the stroke style from the spinner (its position is the style code:
 * 0 plain, 1 dashed, 2 dotted, 3 the last entry) and the segment length box, and saves all of
 * them to "myPref".
 */
public final class LineStyleOkListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final MainActivity activity;
    public final Spinner styleSpinner;
    public final CheckBox segmentLengthBox;

    public LineStyleOkListener(MainActivity activity, Spinner styleSpinner, CheckBox segmentLengthBox, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.styleSpinner = styleSpinner;
        this.segmentLengthBox = segmentLengthBox;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        int position = this.styleSpinner.getSelectedItemPosition();
        String style = position >= 0 && position <= 2 ? String.valueOf(position) : "3";
        AppSettings3.showSegmentLength = this.segmentLengthBox.isChecked();
        SharedPreferences.Editor editor = this.activity.preferences.edit();
        switch (this.kind) {
            case 0:
                // A width below 1 would draw nothing, so it is raised to 1.
                if (AppSettings3.drawingLineWidth < 1) {
                    AppSettings3.drawingLineWidth = 1;
                }
                AppSettings3.drawingLineStyle = style;
                editor.putInt("drawingLineColorValue", AppSettings3.drawingLineColor);
                editor.putInt("drawingLineWidthValue", AppSettings3.drawingLineWidth);
                editor.putString("drawingLineStyleValue", AppSettings3.drawingLineStyle);
                break;
            case 1:
                if (AppSettings3.drawingPolygonStrokeWidth < 1) {
                    AppSettings3.drawingPolygonStrokeWidth = 1;
                }
                AppSettings3.drawingPolygonStrokeStyle = style;
                editor.putInt("drawingPolygonColorValue", AppSettings3.drawingPolygonColor);
                editor.putInt("drawingPolygonStrokeColorValue", AppSettings3.drawingPolygonStrokeColor);
                editor.putInt("drawingPolygonStrokeWidthValue", AppSettings3.drawingPolygonStrokeWidth);
                editor.putString("drawingPolygonStrokeStyleValue", AppSettings3.drawingPolygonStrokeStyle);
                break;
            default:
                return;
        }
        editor.putBoolean("isShowSegmentLengthValue", AppSettings3.showSegmentLength);
        editor.apply();
    }
}
