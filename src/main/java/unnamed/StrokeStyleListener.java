/*
 * Applies a stroke style chosen in a Spinner to either the polygon or the line drawing settings
 * when a dialog button is pressed, then saves them and refreshes the TINActivity's drawing
 * controls. Both branches dismiss the dialog, raise a width below 1 to 1, and map the spinner
 * label to a style code. They then write the width and style to the activity's preferences with
 * apply and call updateDrawingControls.
 */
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
                // A width of 0 or less becomes 1 before it is saved, so the saved width is never
                // below 1.
                if (AppSettings3.drawingPolygonStrokeWidth < 1) {
                    AppSettings3.drawingPolygonStrokeWidth = 1;
                }

                final String style = styleSpinner.getSelectedItem().toString();

                // Labels are matched without regard to case: Normal gives 0, Dash 1, Dot 2, and
                // any other label 3.
                if (style.equalsIgnoreCase("Normal")) {
                    AppSettings3.drawingPolygonStrokeStyle = "0";
                } else if (style.equalsIgnoreCase("Dash")) {
                    AppSettings3.drawingPolygonStrokeStyle = "1";
                } else if (style.equalsIgnoreCase("Dot")) {
                    AppSettings3.drawingPolygonStrokeStyle = "2";
                } else {
                    AppSettings3.drawingPolygonStrokeStyle = "3";
                }

                SharedPreferences.Editor editor = activity.preferences.edit();
                editor.putInt("drawingPolygonStrokeWidthValue", AppSettings3.drawingPolygonStrokeWidth);
                editor.putString("drawingPolygonStrokeStyleValue", AppSettings3.drawingPolygonStrokeStyle);
                // apply commits the edit in the background; the AppSettings3 fields were already
                // set above.
                editor.apply();
                activity.updateDrawingControls();
            }
            // Every kind other than 0 lands here and uses the line width and line style keys
            // instead of the polygon ones.
            default -> {
                parent.dismiss();
                if (AppSettings3.drawingLineWidth < 1) {
                    AppSettings3.drawingLineWidth = 1;
                }

                final String style = styleSpinner.getSelectedItem().toString();

                if (style.equalsIgnoreCase("Normal")) {
                    AppSettings3.drawingLineStyle = "0";
                } else if (style.equalsIgnoreCase("Dash")) {
                    AppSettings3.drawingLineStyle = "1";
                } else if (style.equalsIgnoreCase("Dot")) {
                    AppSettings3.drawingLineStyle = "2";
                } else {
                    AppSettings3.drawingLineStyle = "3";
                }

                SharedPreferences.Editor editor = activity.preferences.edit();
                editor.putInt("drawingLineWidthValue", AppSettings3.drawingLineWidth);
                editor.putString("drawingLineStyleValue", AppSettings3.drawingLineStyle);
                editor.apply();
                activity.updateDrawingControls();
            }
        }
    }
}
