/*
 * Handles the positive button of a route confirmation. It takes the activity and route id from the
 * menu listener and dismisses the dialog. Depending on kind, it then either turns each vertex of
 * the stored route into a numbered point and redraws the markers, or deletes the route and resets
 * the map.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Toast;

import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.R;

/**
 * "Yes" button of the route confirmations opened by RouteMenuClickListener2. Kind 0 saves every
 * vertex of the route as a point, kind 1 deletes the route.
 */
public final class RouteActionConfirmListener implements DialogInterface.OnClickListener {
    public final RouteMenuClickListener2 menu;
    public final byte kind;

    public RouteActionConfirmListener(RouteMenuClickListener2 menu, byte kind) {
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MapFullscreenActivity act = menu.activity;
        dialog.dismiss();
        switch (kind) {
            case 0: {
                // Each vertex is stored like savePoint stores the map centre, with the next
                // increment number in its name.
                Cursor cur = act.database.queryRouteById(menu.routeId);
                // Every row returned for the id is walked, and column 2 of each row holds an
                // encoded polyline.
                while (cur.moveToNext()) {
                    for (LatLng p : PolyUtil.decode(cur.getString(2))) {
                        String name = AppSettings3.namePrefix + (AppSettings3.currentIncrementNumber + 1);
                        if (act.pointDatabase.insertCoordinateDefault(p.latitude + "," + p.longitude, CoordinateFormatter.toDms(p.latitude, p.longitude),
                                CoordinateFormatter.toUtm(p.latitude, p.longitude), CoordinateFormatter.toMgrs(p.latitude, p.longitude), null, null,
                                CoordinateFormatter.convertToCrs(p.latitude, p.longitude), null, name, null)) {
                            // The counter advances only on a successful insert, so a failed vertex
                            // leaves its number free for the next one; for example, prefix P,
                            // counter 4 and three vertices give P5, P6 and P7 and leave the
                            // counter at 7.
                            AppSettings3.currentIncrementNumber++;
                        }
                    }
                }
                cur.close();
                // Storing the counter lets the numbering carry on where it stopped the next time
                // the preferences are read.
                act.preferences.edit().putInt("currentIncrementNumberValue", AppSettings3.currentIncrementNumber).apply();
                Toast.makeText(act, act.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                act.loadMarkers("");
                break;
            }
            case 1:
                act.database.deleteRoute(menu.routeId);
                act.resetMapData();
                break;
            default:
                break;
        }
    }
}
