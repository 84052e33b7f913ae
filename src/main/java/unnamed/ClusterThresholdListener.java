/*
 * Runs when the measure screen's clustering dialog is confirmed with kind 1. The dialog is
 * dismissed first. The text is then checked, parsed and capped, and only when all of that succeeds
 * is the value copied to AppSettings3, written to the preferences and followed by finishing the
 * activity. Any other kind leaves the dialog open and does nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

/**
 * OK of the point clustering dialog of the measure screen (kind 1): the threshold (at most 250)
 * and the animation are kept in AppSettings3 and in the preferences, as on the other maps, and
 * the screen closes.
 */
public final class ClusterThresholdListener implements DialogInterface.OnClickListener {
    public final measureActivity activity;
    public final EditText thresholdText;
    public final CompoundButton animation;
    public final SharedPreferences.Editor editor;
    public final byte kind;

    public ClusterThresholdListener(measureActivity activity, EditText thresholdText, CompoundButton animation, SharedPreferences.Editor editor, byte kind) {
        this.activity = activity;
        this.thresholdText = thresholdText;
        this.animation = animation;
        this.editor = editor;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 1:
                dialog.dismiss();
                // The dialog is already gone at this point, so empty input only shows a toast and
                // nothing is stored.
                if (thresholdText.getText().length() == 0) {
                    ToastUtils.showToast(activity, R.string.point_threshold_empty, activity, Toast.LENGTH_SHORT);
                    return;
                }
                try {
                    // The text is parsed as a decimal and truncated, so "12.9" stores 12. Text
                    // that is no number throws and is caught below before any setting changes.
                    AppSettings3.markerClusterThreshold = (int) Double.parseDouble(thresholdText.getText().toString());
                    // Only the upper bound is applied: 300 becomes 250, while 0 and negative
                    // values are stored as parsed.
                    if (AppSettings3.markerClusterThreshold > 250) {
                        AppSettings3.markerClusterThreshold = 250;
                        Toast.makeText(activity, activity.getString(R.string.maximum_threshold), Toast.LENGTH_LONG).show();
                    }
                    AppSettings3.markerClusterAnimation = animation.isChecked();
                    // The values are saved under these exact keys, capital L included.
                    editor.putInt("markerCLusterThresholdValue", AppSettings3.markerClusterThreshold);
                    editor.putBoolean("markerCLusterAnimationValue", AppSettings3.markerClusterAnimation);
                    editor.apply();
                    activity.finish();
                    Toast.makeText(activity, activity.getString(R.string.threshold_updated), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(activity, activity.getString(R.string.error_) + e, Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }
}
