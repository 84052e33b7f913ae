package unnamed;

import android.content.DialogInterface;

import info.evdeza.utmgeomap.CompassMap;

/**
 * OK in the CompassMap line width dialog of a route (kind 1): the width set on the seek bar is
 * stored for the route and the map is redrawn with it.
 */
public final class LineWidthClickListener implements DialogInterface.OnClickListener {
    public final CompassMap map;
    public final String routeId;
    public final byte kind;

    public LineWidthClickListener(CompassMap map, String routeId, byte kind) {
        this.map = map;
        this.routeId = routeId;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        map.dbHelper.updateRouteWidth(routeId, String.valueOf(map.strokeWidth));
        map.reloadMap();
    }
}
