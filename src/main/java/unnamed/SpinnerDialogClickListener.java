/*
 * Dialog button handler for OverlayActivity that saves a stored item's appearance or project under
 * key, then resets measurements and shows a toast. Mode 0 saves line colour, width and style. Mode
 * 1 saves polygon fill colour, outline width, style and outline colour. Any other mode saves the
 * project named by the selected spinner entry. Every mode dismisses the dialog first.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.Toast;

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

public final class SpinnerDialogClickListener implements DialogInterface.OnClickListener {
    public final OverlayActivity activity;
    public final byte mode;
    public final Spinner spinner;
    public final String key;

    public SpinnerDialogClickListener(OverlayActivity activity, Spinner spinner, String key, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.spinner = spinner;
        this.key = key;
    }

    @Override // android.content.DialogInterface$OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                // Width is raised to at least 1 before saving; e.g. 0 is stored as 1.
                if (activity.lineWidth < 1) {
                    activity.lineWidth = 1;
                }
                // The spinner text maps case-insensitively to style codes: Normal 0, Dash 1, Dot
                // 2, and any other text 3.
                String appearance = spinner.getSelectedItem().toString();
                if (appearance.equalsIgnoreCase("Normal")) {
                    activity.lineStyle = "0";
                } else if (appearance.equalsIgnoreCase("Dash")) {
                    activity.lineStyle = "1";
                } else if (appearance.equalsIgnoreCase("Dot")) {
                    activity.lineStyle = "2";
                } else {
                    activity.lineStyle = "3";
                }
                // The colour string is built by the Lists helpers from the single colour value,
                // with commas passed as separators.
                StringBuilder sb = new StringBuilder();
                Lists.appendAlpha(activity.lineColor, ",", sb);
                Lists.appendRed(activity.lineColor, ",", sb);
                Lists.appendGreen(activity.lineColor, ",", sb);
                String rgb = Lists.finishColor(activity.lineColor, sb);
                // Line mode passes null as the last argument, where polygon mode passes its
                // outline colour.
                activity.dbHelper.updateRoute3dAppearance(key, rgb, String.valueOf(activity.lineWidth), activity.lineStyle, null);
                activity.resetMeasurements();
                Toast.makeText(activity, activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                return;
            case 1:
                dialog.dismiss();
                if (activity.polygonLineWidth < 1) {
                    activity.polygonLineWidth = 1;
                }
                // Same style mapping as mode 0, applied to the polygon outline style.
                String appearance2 = spinner.getSelectedItem().toString();
                if (appearance2.equalsIgnoreCase("Normal")) {
                    activity.polygonLineStyle = "0";
                } else if (appearance2.equalsIgnoreCase("Dash")) {
                    activity.polygonLineStyle = "1";
                } else if (appearance2.equalsIgnoreCase("Dot")) {
                    activity.polygonLineStyle = "2";
                } else {
                    activity.polygonLineStyle = "3";
                }
                // Fill and outline colours are encoded separately with the same helper sequence.
                StringBuilder sbSurf = new StringBuilder();
                Lists.appendAlpha(activity.polygonFillColor, ",", sbSurf);
                Lists.appendRed(activity.polygonFillColor, ",", sbSurf);
                Lists.appendGreen(activity.polygonFillColor, ",", sbSurf);
                String surfStr = Lists.finishColor(activity.polygonFillColor, sbSurf);
                StringBuilder sbLine = new StringBuilder();
                Lists.appendAlpha(activity.polygonLineColor, ",", sbLine);
                Lists.appendRed(activity.polygonLineColor, ",", sbLine);
                Lists.appendGreen(activity.polygonLineColor, ",", sbLine);
                String lineStr = Lists.finishColor(activity.polygonLineColor, sbLine);
                // The polygon fill takes the colour slot used by line mode, and the outline colour
                // fills the last argument.
                activity.dbHelper.updateRoute3dAppearance(key, surfStr, String.valueOf(activity.polygonLineWidth), activity.polygonLineStyle, lineStr);
                activity.resetMeasurements();
                Toast.makeText(activity, activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                return;
            default:
                dialog.dismiss();
                String project = spinner.getSelectedItem().toString();
                // The spinner's text is saved unchanged as the project name.
                activity.dbHelper.updateRoute3dProject(key, project);
                Toast.makeText(activity, activity.getString(R.string.project_updated), Toast.LENGTH_SHORT).show();
                activity.resetMeasurements();
                return;
        }
    }
}
