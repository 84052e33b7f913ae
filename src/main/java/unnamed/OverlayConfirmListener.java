package unnamed;

import android.content.DialogInterface;

import info.evdeza.utmgeomap.measureActivity;

/**
 * The yes button of "delete the old data?" on the measure screen, after two saved features were
 * combined into a new one: kind 2 an overlay of two polygons, kind 3 two lines joined into one.
 * Both source rows go from route_3d_feature and the screen is redrawn.
 */
public final class OverlayConfirmListener implements DialogInterface.OnClickListener {
    public final measureActivity activity;
    public final String firstId;
    public final String secondId;
    public final byte kind;

    public OverlayConfirmListener(measureActivity activity, String firstId, String secondId, byte kind) {
        this.activity = activity;
        this.firstId = firstId;
        this.secondId = secondId;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (kind) {
            case 2:
            case 3:
                activity.databaseHelper.deleteRoute3d(firstId);
                activity.databaseHelper.deleteRoute3d(secondId);
                activity.resetState();
                return;
            default:
                return;
        }
    }
}
