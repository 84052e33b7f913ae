package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import info.evdeza.utmgeomap.GriddingActivity;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.TINActivity;

/**
 * A list dialog opened from a MapsGpsActivity button (MapsActionClickListener). Kind 0: the
 * "select DTM" list, 0 opens the TIN surface, 1 the grid DTM made from the points.
 */
public final class NestedDialogListener implements DialogInterface.OnClickListener {
    public final MapsGpsActivity activity;
    public final byte kind;

    public NestedDialogListener(MapsGpsActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MapsGpsActivity activity = this.activity;
        dialog.dismiss();
        switch (kind) {
            case 0:
                if (which == 0) {
                    activity.startActivity(new Intent(activity, TINActivity.class));
                } else if (which == 1) {
                    Intent intent = new Intent(activity, GriddingActivity.class);
                    intent.putExtra("source", "point");
                    activity.startActivity(intent);
                }
                return;
            default:
                return;
        }
    }
}
