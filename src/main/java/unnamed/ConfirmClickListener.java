package unnamed;

import android.content.DialogInterface;

import info.evdeza.utmgeomap.ListActivity;
import info.evdeza.utmgeomap.R;

/**
 * Yes buttons of the saved point row menu (MarkerMenuClickListener): kind 0 offers the elevation
 * purchase, kind 1 deletes the point (a copy goes to the recycle bin first when it is on).
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final byte kind;

    public ConfirmClickListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ListActivity activity = (ListActivity) ((MarkerMenuClickListener) target).host.target;
        switch (kind) {
            case 0:
                activity.billingManager.showElevationDialog();
                return;
            default:
                if (AppSettings3.backupBeforeDelete) {
                    DataRestoreUtil.logDeletion(activity, activity.pointId);
                }
                if (activity.dbHelper.deleteCoordinate(activity.pointId) > 0) {
                    StringFormatter.showToast(activity, R.string.data_deleted, activity, 0);
                }
                activity.loadData();
        }
    }
}
