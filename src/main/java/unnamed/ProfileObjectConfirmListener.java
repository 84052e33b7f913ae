package unnamed;

import android.content.DialogInterface;

import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.R;

/**
 * Yes buttons of the elevation profile screen's object menu. Kind 1 makes the profile of the saved
 * line or polygon whose id is objectId; kind 5 deletes that object from route_3d_feature and redraws
 * the saved objects.
 */
public final class ProfileObjectConfirmListener implements DialogInterface.OnClickListener {
    public final ElevationProfileActivity activity;
    public final String objectId;
    public final byte kind;

    public ProfileObjectConfirmListener(ElevationProfileActivity activity, String objectId, byte kind) {
        this.activity = activity;
        this.objectId = objectId;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ElevationProfileActivity activity = this.activity;
        dialogInterface.dismiss();
        switch (this.kind) {
            case 1:
                activity.generateProfile(this.objectId);
                return;
            case 5:
                // A count of 0 means no row had that id, so nothing is redrawn.
                if (activity.mainDatabase.deleteRoute3d(this.objectId) > 0) {
                    activity.showMessage(activity.getString(R.string.data_deleted));
                    activity.drawRoutes();
                } else {
                    activity.showMessage(activity.getString(R.string.delete_failed));
                }
                return;
        }
    }
}
