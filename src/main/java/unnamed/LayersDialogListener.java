/*
 * The listener keeps references to the boxes and reads their state only when OK is pressed, after
 * it dismisses the dialog. The stored activity is cast back according to kind, so kind 0 must come
 * from the four-box constructor and kind 1 from the two-box one. Kind 0 changes app-wide static
 * flags and preferences, while kind 1 changes only fields of the contour activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.MapsGpsActivity;

/**
 * The OK button of a layers dialog: the boxes say which layers are shown. Kind 0: MapsGpsActivity,
 * the boxes in order points, measures, contours, routes; the flags are stored under the same
 * "...Value" keys the dialog reads and the map is redrawn. Kind 1: ContourActivity, points and
 * measures only, kept on the screen.
 */
public final class LayersDialogListener implements DialogInterface.OnClickListener {
    /**
     * Held as the shared base type so one field serves both screens.
     */
    public final BaseActivity activity;
    public final CheckBox pointBox;
    public final CheckBox measureBox;
    public final CheckBox contourBox;
    public final CheckBox routeBox;
    public final byte kind;

    public LayersDialogListener(MapsGpsActivity activity, CheckBox pointBox, CheckBox measureBox, CheckBox contourBox, CheckBox routeBox, byte kind) {
        this.activity = activity;
        this.pointBox = pointBox;
        this.measureBox = measureBox;
        this.contourBox = contourBox;
        this.routeBox = routeBox;
        this.kind = kind;
    }

    public LayersDialogListener(ContourActivity activity, CheckBox pointBox, CheckBox measureBox, byte kind) {
        this.activity = activity;
        this.pointBox = pointBox;
        this.measureBox = measureBox;
        // The contour screen has no such boxes, so these stay null, and only kind 0 reads them.
        this.contourBox = null;
        this.routeBox = null;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (kind) {
            case 0: {
                MapsGpsActivity mapsGpsActivity = (MapsGpsActivity) activity;
                // The static AppSettings3 flags are set first, so anything reading them sees the
                // new choice before the preferences are written.
                AppSettings3.showPoint = pointBox.isChecked();
                AppSettings3.showMeasure = measureBox.isChecked();
                AppSettings3.showContour = contourBox.isChecked();
                AppSettings3.showRoute = routeBox.isChecked();
                SharedPreferences.Editor editor = mapsGpsActivity.preferences.edit();
                editor.putBoolean("isShowPointValue", AppSettings3.showPoint);
                // Unlike the other three keys, this one has "New" in its name, and whatever reads
                // it must spell it the same way.
                editor.putBoolean("isShowMeasureNewValue", AppSettings3.showMeasure);
                editor.putBoolean("isShowContourValue", AppSettings3.showContour);
                editor.putBoolean("isShowRouteValue", AppSettings3.showRoute);
                // apply queues the write in the background rather than blocking the click.
                editor.apply();
                mapsGpsActivity.applyPendingActions();
                return;
            }
            default: {
                ContourActivity contourActivity = (ContourActivity) activity;
                // Nothing is saved to preferences here; refreshAll redraws with the new flags.
                contourActivity.showPointLayer = pointBox.isChecked();
                contourActivity.showMeasureLayer = measureBox.isChecked();
                contourActivity.refreshAll();
                return;
            }
        }
    }
}
