package unnamed;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Toast;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

/**
 * The Yes button of the marker tools of a measure feature (ActionClickListener kind 9); featureId
 * is the id of the feature in route_3d_feature. The markers are the saved points of the
 * active project (coordinate_table, LATLONG "latitude,longitude"). Kind 0 deletes the markers
 * inside the feature, kind 1 the markers outside it, and kind 2 moves every marker to the nearest
 * place on the feature.
 */
public final class MarkerConfirmListener implements DialogInterface.OnClickListener {
    public final measureActivity activity;
    public final String featureId;
    public final byte kind;

    public MarkerConfirmListener(measureActivity activity, String featureId, byte kind) {
        this.activity = activity;
        this.featureId = featureId;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Geometry feature = null;
        Cursor featureCursor = activity.databaseHelper.queryRoute3dById(featureId);
        try {
            if (featureCursor.moveToNext()) {
                feature = activity.geometryReader.read(featureCursor.getString(2));
            }
        } catch (Exception e) {
            // an unreadable feature is reported below
        } finally {
            featureCursor.close();
        }
        if (feature == null) {
            ToastUtils.showToast(activity, R.string.failed, activity, Toast.LENGTH_SHORT);
            return;
        }
        int changed = 0;
        Cursor points = activity.dbHelper.queryCoordinates();
        while (points.moveToNext()) {
            String id = points.getString(0);
            double[] latLng = DataRestoreUtil.parseLatLng(points.getString(1));
            if (latLng == null) {
                continue;
            }
            switch (kind) {
                case 0:
                case 1:
                    boolean inside = feature.contains(activity.geometryFactory.createPoint(new Coordinate(latLng[0], latLng[1])));
                    if (inside == (kind == 0)) {
                        if (AppSettings3.backupBeforeDelete) {
                            DataRestoreUtil.backupPoint(activity, id);
                        }
                        changed += activity.dbHelper.deleteCoordinate(id);
                    }
                    break;
                default:
                    // The point goes to the nearest place on the feature: a point already inside
                    // a polygon stays where it is. Every coordinate text of the row follows it;
                    // elevation, address and CRS are kept.
                    double[] snapped = WmsMapUtils.snapPointToShape(feature, latLng[0], latLng[1]);
                    String utm = AppSettings3.utmLetter ? CoordinateFormatter.toUtmWithLetter(snapped[0], snapped[1]) : CoordinateFormatter.toUtm(snapped[0], snapped[1]);
                    activity.dbHelper.updateCoordinateRecord(id, StringFormatter2.joinCoordinates(snapped[0], snapped[1], ","),
                            CoordinateFormatter.toDms(snapped[0], snapped[1]), utm, CoordinateFormatter.toMgrs(snapped[0], snapped[1]),
                            points.getString(7), points.getString(8), points.getString(10));
                    changed++;
                    break;
            }
        }
        points.close();
        if (changed > 0) {
            ToastUtils.showToast(activity, kind == 2 ? R.string.data_updated : R.string.data_deleted, activity, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showToast(activity, R.string.no_point_data, activity, Toast.LENGTH_SHORT);
        }
        activity.refreshMarkers();
        activity.resetState();
    }
}
