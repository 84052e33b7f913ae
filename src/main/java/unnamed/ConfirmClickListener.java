package unnamed;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.ListActivity;
import info.evdeza.utmgeomap.ListCRSActivityKt;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

/**
 * Yes buttons of the saved point row menu (MarkerMenuClickListener): kind 0 offers the elevation
 * purchase, kind 1 deletes the point (a copy goes to the recycle bin first when it is on). With the
 * two ends of a path (from, to), the buttons of the elevation profile's "more than 2 vertices"
 * question (ElevationMenuClickListener): Yes (0) asks for the route through every vertex, No (1)
 * for the route between the ends only. On the measure screen (a direction asked over more than two
 * vertices, from and to the first and last vertex as "lat,lng"), kind 0 is yes: the route between
 * those two; kind 1 is no. On the real-time map's route menu (RouteMenuClickListener), kind 0 saves
 * each vertex of the route as a point, kind 1 deletes the route. On the working-CRS screen, the Yes
 * of the warning about a WKT that is not supported opens the WKT editor of the chosen code again.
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
            profile.executor.execute(new RouteRequestTask(profile, from, to, kind == 0 ? (byte) 1 : (byte) 0));
            return;
        }
        if (target instanceof measureActivity) {
            if (kind == 0) {
                ((measureActivity) target).calculateDirection(from, to);
            }
            return;
        }
        if (target instanceof ListCRSActivityKt) {
            ListCRSActivityKt crsActivity = (ListCRSActivityKt) target;
            crsActivity.showWktEditor(crsActivity.selectedCode);
            return;
        }
        if (target instanceof RouteMenuClickListener) {
            MapsGpsActivity map = ((RouteMenuClickListener) target).activity;
            String routeId = ((RouteMenuClickListener) target).itemId;
            if (kind == 1) {
                map.database.deleteRoute(routeId);
                map.reloadMap();
                return;
            }
            // Each vertex is stored like savePoint stores the position, with the next increment number in its name.
            Cursor route = map.database.queryRouteById(routeId);
            while (route.moveToNext()) {
                for (LatLng p : PolyUtil.decode(route.getString(2))) {
                    if (map.dbHelper.insertCoordinateDefault(p.latitude + "," + p.longitude, CoordinateFormatter.toDms(p.latitude, p.longitude),
                            CoordinateFormatter.toUtm(p.latitude, p.longitude), CoordinateFormatter.toMgrs(p.latitude, p.longitude), null, null,
                            CoordinateFormatter.convertToCrs(p.latitude, p.longitude), null, AppSettings3.namePrefix + (AppSettings3.currentIncrementNumber + 1), null)) {
                        AppSettings3.currentIncrementNumber++;
                    }
                }
            }
            route.close();
            map.preferences.edit().putInt("currentIncrementNumberValue", AppSettings3.currentIncrementNumber).apply();
            Toast.makeText(map, map.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
            map.reloadMap();
            return;
        }
        ListActivity activity = (ListActivity) ((MarkerMenuClickListener) target).host.target;
        switch (kind) {
            case 0:
                activity.billingManager.showElevationDialog();
                return;
            default:
                if (AppSettings3.backupBeforeDelete) {
                    DataRestoreUtil.backupPoint(activity, activity.pointId);
                }
                if (activity.dbHelper.deleteCoordinate(activity.pointId) > 0) {
                    StringFormatter.showToast(activity, R.string.data_deleted, activity, Toast.LENGTH_SHORT);
                }
                activity.loadData();
        }
    }
}
