/*
 * Handles Yes on the fullscreen map's confirmations for one saved line or polygon, choosing the
 * action by kind. Kinds 0 and 1 hand the feature id to updateDataSelection; kind 2 reads the
 * feature's stored geometry and inserts each vertex as a point; any other kind backs the feature
 * up when that setting is on, deletes it and reports the outcome. Every path ends in resetMapData,
 * so the map redraws from the changed data.
 */
package unnamed;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Toast;

import org.locationtech.jts.geom.Coordinate;

import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.R;

/**
 * "Yes" of the confirmations of the fullscreen map's object menus (MapMenuClickListener), for the
 * saved line or polygon menu.featureId. Kind 0 deletes the saved points inside it, 1 those
 * outside it, 2 saves each of its vertices as a point, 3 deletes the object itself (recycle bin
 * first when backups are on).
 */
public final class ConfirmYesListener implements DialogInterface.OnClickListener {
    public final MapMenuClickListener menu;
    public final byte kind;

    public ConfirmYesListener(MapMenuClickListener menu, byte kind) {
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MapFullscreenActivity activity = menu.activity;
        dialog.dismiss();
        switch (kind) {
            case 0:
            case 1:
                // Kind 0 passes true and kind 1 passes false.
                activity.updateDataSelection(menu.featureId, kind == 0);
                break;
            case 2: {
                // Column 2 of each row holds the geometry text that geometryParser reads.
                Cursor cursor = activity.database.queryRoute3dById(menu.featureId);
                while (cursor.moveToNext()) {
                    // The try sits inside the loop, so a row that fails to parse shows a toast and
                    // the next rows are still read. Vertices already inserted from that row stay.
                    try {
                        for (Coordinate c : activity.geometryParser.read(cursor.getString(2)).getCoordinates()) {
                            // x is latitude and y is longitude, joined as "lat,lng". Every vertex
                            // gets the same name "Vertex", and the insert result is not checked.
                            activity.pointDatabase.insertCoordinateDefault(c.x + "," + c.y, CoordinateFormatter.toDms(c.x, c.y), CoordinateFormatter.toUtm(c.x, c.y),
                                    CoordinateFormatter.toMgrs(c.x, c.y), null, null, CoordinateFormatter.convertToCrs(c.x, c.y), null, "Vertex", null);
                        }
                    } catch (Exception e) {
                        DialogUtils.showToast(activity, R.string.failed, activity, Toast.LENGTH_SHORT);
                    }
                }
                cursor.close();
                break;
            }
            default:
                if (AppSettings3.backupBeforeDelete) {
                    // The backup runs first, while the row still exists to be copied.
                    DataRestoreUtil.backupFeature(activity, menu.featureId);
                }
                // Zero rows deleted shows the delete_failed message instead.
                if (activity.database.deleteRoute3d(menu.featureId) > 0) {
                    Toast.makeText(activity, activity.getString(R.string.data_deleted), Toast.LENGTH_SHORT).show();
                } else {
                    DialogUtils.showToast(activity, R.string.delete_failed, activity, Toast.LENGTH_SHORT);
                }
                break;
        }
        activity.resetMapData();
    }
}
