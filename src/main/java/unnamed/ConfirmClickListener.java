package unnamed;

import android.content.DialogInterface;

import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.ListActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

/**
 * Yes buttons of the saved point row menu (MarkerMenuClickListener): kind 0 offers the elevation
 * purchase, kind 1 deletes the point (a copy goes to the recycle bin first when it is on). With the
 * two ends of a path (from, to), the buttons of the elevation profile's "more than 2 vertices"
 * question (ElevationMenuClickListener): Yes (0) asks for the route through every vertex, No (1)
 * for the route between the ends only. On the measure screen (a direction asked over more than two
 * vertices, from and to the first and last vertex as "lat,lng"), kind 0 is yes: the route between
 * those two; kind 1 is no.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final byte kind;

    public final String from;
    public final String to;

    public ConfirmClickListener(Object target, byte kind) {
        this(target, null, null, kind);
    }

    public ConfirmClickListener(Object target, String from, String to, byte kind) {
        this.target = target;
        this.from = from;
        this.to = to;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (target instanceof ElevationMenuClickListener) {
            ElevationProfileActivity profile = ((ElevationMenuClickListener) target).activity;
            profile.showProgressDialog(profile.getString(R.string.calculate_direction));
            profile.executor.execute(new ElevationTask(profile, from, to, kind == 0 ? (byte) 1 : (byte) 0));
            return;
        }
        if (target instanceof measureActivity) {
            if (kind == 0) {
                ((measureActivity) target).calculateDirection(from, to);
            }
            return;
        }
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
