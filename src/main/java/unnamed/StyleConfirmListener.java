package unnamed;

import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.Toast;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

/**
 * OK of the style dialog of a saved feature (MeasureDialogListener3 item 3). The spinner position
 * is the style code ("0" plain, "1" dashed, "2" dotted, "3" dash-dot). Kind 1, a line: its colour
 * strokeColor and width lineWidth. Kind 2, a polygon: its fill featureFillColor, outline fillColor
 * and outline width polygonStrokeWidth. Colours are stored as "a,r,g,b".
 */
public final class StyleConfirmListener implements DialogInterface.OnClickListener {
    public final measureActivity activity;
    public final Spinner styleSpinner;
    public final String featureId;
    public final byte kind;

    public StyleConfirmListener(measureActivity activity, Spinner styleSpinner, String featureId, byte kind) {
        this.activity = activity;
        this.styleSpinner = styleSpinner;
        this.featureId = featureId;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String style = String.valueOf(styleSpinner.getSelectedItemPosition());
        switch (kind) {
            case 1:
                activity.databaseHelper.updateRoute3dAppearance(featureId, measureActivity.argbText(activity.strokeColor),
                        String.valueOf(activity.lineWidth), style, null);
                break;
            case 2:
                activity.databaseHelper.updateRoute3dAppearance(featureId, measureActivity.argbText(activity.featureFillColor),
                        String.valueOf(activity.polygonStrokeWidth), style, measureActivity.argbText(activity.fillColor));
                break;
            default:
                return;
        }
        Toast.makeText(activity, activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
        activity.refreshFeatures();
    }
}
