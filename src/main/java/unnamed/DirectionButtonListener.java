package unnamed;

import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

/**
 * The direction button of the measure screen: it asks for the driving route from the first to the
 * last vertex. OK goes on with DirectionDialogListener kind 0 (the free use or the purchase),
 * Help with kind 1.
 */
public final class DirectionButtonListener implements View.OnClickListener {
    public final measureActivity activity;

    public DirectionButtonListener(measureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.isFinishing()) {
            return;
        }
        new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme)
                .setTitle(activity.getString(R.string.direction))
                .setMessage(activity.getString(R.string.direction_route_caption))
                .setPositiveButton(activity.getString(R.string.ok), new DirectionDialogListener(this, (byte) 0))
                .setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener6((byte) 0))
                .setNeutralButton(activity.getString(R.string.help), new DirectionDialogListener(this, (byte) 1))
                .show();
    }
}
