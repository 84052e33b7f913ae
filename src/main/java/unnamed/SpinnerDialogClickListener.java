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
                if (activity.routeLineWidth < 1) {
                    activity.routeLineWidth = 1;
                }
                String appearance = spinner.getSelectedItem().toString();
                if (appearance.equalsIgnoreCase("Normal")) {
                    activity.routeLineStyle = "0";
                } else if (appearance.equalsIgnoreCase("Dash")) {
                    activity.routeLineStyle = "1";
                } else if (appearance.equalsIgnoreCase("Dot")) {
                    activity.routeLineStyle = "2";
                } else {
                    activity.routeLineStyle = "3";
                }
                StringBuilder sb = new StringBuilder();
                Lists.appendAlpha(activity.routeLineColor, ",", sb);
                Lists.appendRed(activity.routeLineColor, ",", sb);
                Lists.appendGreen(activity.routeLineColor, ",", sb);
                String rgb = Lists.finishColor(activity.routeLineColor, sb);
                activity.dbHelper.updateRoute3dAppearance(key, rgb, String.valueOf(activity.routeLineWidth), activity.routeLineStyle, null);
                activity.resetMeasurements();
                Toast.makeText(activity, activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                return;
            case 1:
                dialog.dismiss();
                if (activity.surfaceLineWidth < 1) {
                    activity.surfaceLineWidth = 1;
                }
                String appearance2 = spinner.getSelectedItem().toString();
                if (appearance2.equalsIgnoreCase("Normal")) {
                    activity.surfaceLineStyle = "0";
                } else if (appearance2.equalsIgnoreCase("Dash")) {
                    activity.surfaceLineStyle = "1";
                } else if (appearance2.equalsIgnoreCase("Dot")) {
                    activity.surfaceLineStyle = "2";
                } else {
                    activity.surfaceLineStyle = "3";
                }
                StringBuilder sbSurf = new StringBuilder();
                Lists.appendAlpha(activity.surfaceColor, ",", sbSurf);
                Lists.appendRed(activity.surfaceColor, ",", sbSurf);
                Lists.appendGreen(activity.surfaceColor, ",", sbSurf);
                String surfStr = Lists.finishColor(activity.surfaceColor, sbSurf);
                StringBuilder sbLine = new StringBuilder();
                Lists.appendAlpha(activity.surfaceLineColor, ",", sbLine);
                Lists.appendRed(activity.surfaceLineColor, ",", sbLine);
                Lists.appendGreen(activity.surfaceLineColor, ",", sbLine);
                String lineStr = Lists.finishColor(activity.surfaceLineColor, sbLine);
                activity.dbHelper.updateRoute3dAppearance(key, surfStr, String.valueOf(activity.surfaceLineWidth), activity.surfaceLineStyle, lineStr);
                activity.resetMeasurements();
                Toast.makeText(activity, activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                return;
            default:
                dialog.dismiss();
                String project = spinner.getSelectedItem().toString();
                activity.dbHelper.updateRoute3dProject(key, project);
                Toast.makeText(activity, activity.getString(R.string.project_updated), Toast.LENGTH_SHORT).show();
                activity.resetMeasurements();
                return;
        }
    }
}
