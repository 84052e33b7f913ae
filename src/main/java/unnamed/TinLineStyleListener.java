/*
 * Dialog confirm handler in TINActivity that saves the appearance of one stored record. Mode 0
 * saves a line's colour, width and dash style. Any other mode saves a polygon's fill colour,
 * stroke width, line style and outline colour. Both branches raise the width to at least 1, map
 * the spinner label to a style code, and write through linearDatabase.updateRoute3dAppearance
 * under dataKey. They then reload the map layers and show a toast.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.Toast;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;

public final class TinLineStyleListener implements DialogInterface.OnClickListener {
   public final byte mode;
   public final TINActivity activity;
   public final Spinner spinner;
   public final String dataKey;

   public TinLineStyleListener(TINActivity activity, Spinner spinner, String dataKey, byte mode) {
      this.mode = mode;
      this.activity = activity;
      this.spinner = spinner;
      this.dataKey = dataKey;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (this.mode) {
         case 0:
            dialog.dismiss();
            // A width of 0 or below becomes 1 before saving, and the corrected value stays on the
            // activity.
            if (this.activity.lineWidth < 1) {
               this.activity.lineWidth = 1;
            }

            String value = this.spinner.getSelectedItem().toString();
            // Labels are compared ignoring case: Normal gives "0", Dash "1", Dot "2", and any
            // other label "3".
            if (value.equalsIgnoreCase("Normal")) {
               this.activity.fillMode = "0";
            } else if (value.equalsIgnoreCase("Dash")) {
               this.activity.fillMode = "1";
            } else if (value.equalsIgnoreCase("Dot")) {
               this.activity.fillMode = "2";
            } else {
               this.activity.fillMode = "3";
            }

            StringBuilder builder = new StringBuilder();
            // The colour is turned into text by the Lists helpers: alpha, red and green each
            // followed by a comma, then finishColor completes and returns the string from the same
            // colour.
            Lists.appendAlpha(this.activity.lineColor, ",", builder);
            Lists.appendRed(this.activity.lineColor, ",", builder);
            Lists.appendGreen(this.activity.lineColor, ",", builder);
            value = Lists.finishColor(this.activity.lineColor, builder);
            // Line mode passes null as the last argument because it has no separate outline
            // colour.
            this.activity.linearDatabase.updateRoute3dAppearance(this.dataKey, value, String.valueOf(this.activity.lineWidth), this.activity.fillMode, (String)null);
            // Layers are reloaded after the database write so the map draws the saved style.
            this.activity.reloadMapLayers();
            Toast.makeText(this.activity, this.activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
            break;
         default:
            dialog.dismiss();
            if (this.activity.polygonStrokeWidth < 1) {
               this.activity.polygonStrokeWidth = 1;
            }

            value = this.spinner.getSelectedItem().toString();
            if (value.equalsIgnoreCase("Normal")) {
               this.activity.polygonLineStyle = "0";
            } else if (value.equalsIgnoreCase("Dash")) {
               this.activity.polygonLineStyle = "1";
            } else if (value.equalsIgnoreCase("Dot")) {
               this.activity.polygonLineStyle = "2";
            } else {
               this.activity.polygonLineStyle = "3";
            }

            StringBuilder colorBuilder = new StringBuilder();
            Lists.appendAlpha(this.activity.fillColor, ",", colorBuilder);
            Lists.appendRed(this.activity.fillColor, ",", colorBuilder);
            Lists.appendGreen(this.activity.fillColor, ",", colorBuilder);
            value = Lists.finishColor(this.activity.fillColor, colorBuilder);
            // A fresh builder keeps the outline colour from being appended to the fill colour
            // text.
            colorBuilder = new StringBuilder();
            Lists.appendAlpha(this.activity.polygonColor, ",", colorBuilder);
            Lists.appendRed(this.activity.polygonColor, ",", colorBuilder);
            Lists.appendGreen(this.activity.polygonColor, ",", colorBuilder);
            String polygonColorValue = Lists.finishColor(this.activity.polygonColor, colorBuilder);
            // Polygon mode sends the fill colour, stroke width, line style and outline colour
            // together for the same key.
            this.activity.linearDatabase.updateRoute3dAppearance(this.dataKey, value, String.valueOf(this.activity.polygonStrokeWidth), this.activity.polygonLineStyle, polygonColorValue);
            this.activity.reloadMapLayers();
            Toast.makeText(this.activity, this.activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
      }

   }
}
