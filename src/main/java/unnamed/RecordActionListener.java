package unnamed;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Toast;

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

/**
 * Kind 5: yes of "delete route data" after a route was copied as a feature (RouteDialogClickListener):
 * the route and its photo file are deleted and the measurements drawn again.
 */
public final class RecordActionListener implements DialogInterface.OnClickListener {
    public final OverlayActivity activity;
    public final String routeId;
    public final byte kind;

    public RecordActionListener(OverlayActivity activity, String routeId, byte kind) {
        this.activity = activity;
        this.routeId = routeId;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Cursor cursor = activity.dbHelper.queryRouteById(routeId);
        while (cursor.moveToNext()) {
            // Column 6 holds the photo path; the file goes before the row that names it.
            String photo = cursor.getString(6);
            if (photo != null) {
                Lists.deleteFile(photo);
            }
        }
        cursor.close();
        if (activity.dbHelper.deleteRoute(routeId) > 0) {
            activity.resetMeasurements();
        } else {
            DialogUtils.showToast(activity, R.string.delete_failed, activity, Toast.LENGTH_SHORT);
        }
    }
}
