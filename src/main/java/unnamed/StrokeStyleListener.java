package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Spinner;

import info.evdeza.utmgeomap.TINActivity;

public final class StrokeStyleListener
        implements DialogInterface.OnClickListener {

    public final TINActivity activity;
    public final Spinner styleSpinner;
    // 0 applies the polygon stroke settings, any other value the line settings
    public final byte kind;

    public StrokeStyleListener(
            final TINActivity parentActivity,
            final Spinner spinner,
            final byte kind
    ) {
        this.kind = kind;

        this.activity = parentActivity;
        this.styleSpinner = spinner;
    }

    @Override
    public final void onClick(final DialogInterface parent, final int which) {
        switch (kind) {
            case 0 -> {
                parent.dismiss();
                if (AppSettings3.polygonStrokeWidth < 1) {
                    AppSettings3.polygonStrokeWidth = 1;
                }

                final String style = styleSpinner.getSelectedItem().toString();

                if (style.equalsIgnoreCase("Normal")) {
                    AppSettings3.polygonStrokeStyle = "0";
                } else if (style.equalsIgnoreCase("Dash")) {
                    AppSettings3.polygonStrokeStyle = "1";
                } else if (style.equalsIgnoreCase("Dot")) {
                    AppSettings3.polygonStrokeStyle = "2";
                } else {
                    AppSettings3.polygonStrokeStyle = "3";
                }

                SharedPreferences.Editor editor = activity.preferences.edit();
                editor.putInt("drawingPolygonStrokeWidthValue", AppSettings3.polygonStrokeWidth);
                editor.putString("drawingPolygonStrokeStyleValue", AppSettings3.polygonStrokeStyle);
                editor.apply();
                activity.updateDrawingControls();
            }
            default -> {
                parent.dismiss();
                if (AppSettings3.lineWidth < 1) {
                    AppSettings3.lineWidth = 1;
                }

                final String style = styleSpinner.getSelectedItem().toString();

                if (style.equalsIgnoreCase("Normal")) {
                    AppSettings3.lineStyle = "0";
                } else if (style.equalsIgnoreCase("Dash")) {
                    AppSettings3.lineStyle = "1";
                } else if (style.equalsIgnoreCase("Dot")) {
                    AppSettings3.lineStyle = "2";
                } else {
                    AppSettings3.lineStyle = "3";
                }

                SharedPreferences.Editor editor = activity.preferences.edit();
                editor.putInt("drawingLineWidthValue", AppSettings3.lineWidth);
                editor.putString("drawingLineStyleValue", AppSettings3.lineStyle);
                editor.apply();
                activity.updateDrawingControls();
            }
        }
    }
}
