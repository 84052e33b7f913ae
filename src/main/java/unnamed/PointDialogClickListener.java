/*
 * Before any option runs, the point's row is read by pointId: column 0 is its row id and column 1
 * a "lat,lng" string. If no row is found or the coordinates do not parse, a toast is shown and no
 * option runs with the zero defaults. Otherwise which picks the action on map.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.MarkerDetailActivity;
import info.evdeza.utmgeomap.R;

/**
 * The options of a tapped point on CompassMap (kind 0), in the order of
 * on_click_dialog_item_compass_map: 0 set as target, 1 set as position, 2 offset point from it,
 * 3 its details. The point is found by its id, the marker's title.
 */
public final class PointDialogClickListener implements DialogInterface.OnClickListener {
    public final CompassMap map;
    public final String pointId;
    public final String name;
    public final String layerType;
    public final byte kind;

    public PointDialogClickListener(CompassMap map, String pointId, String name, String layerType, byte kind) {
        this.map = map;
        this.pointId = pointId;
        this.name = name;
        this.layerType = layerType;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // rowId also serves as the found flag: null after the read means no usable point.
        String rowId = null;
        double lat = 0;
        double lng = 0;
        Cursor cursor = map.pointDatabase.queryCoordinateById(pointId);
        try {
            if (cursor.moveToFirst()) {
                rowId = cursor.getString(0);
                // For example "12.5, -3.25" splits into "12.5" and " -3.25", and trim gives 12.5
                // and -3.25; a value without a comma throws ArrayIndexOutOfBoundsException, caught
                // below.
                String[] latLng = cursor.getString(1).split(",");
                lat = Double.parseDouble(latLng[0].trim());
                lng = Double.parseDouble(latLng[1].trim());
            }
        } catch (RuntimeException e) {
            // A parse or index failure discards a row id that was already read, so the check below
            // stops.
            rowId = null;
        } finally {
            // The cursor is closed on every path, including after a caught exception.
            cursor.close();
        }
        if (rowId == null) {
            Toast.makeText(map, R.string.error_saving_data, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (which) {
            case 0:
                // The target becomes this single point; the bearing line from the current position
                // is redrawn before the target marker is placed.
                map.isTargetLinePoly = false;
                map.targetLat = lat;
                map.targetLng = lng;
                map.updateBearingLine(map.posLat, map.posLng, map.targetLat, map.targetLng);
                map.setTargetMarker(map.targetLat, map.targetLng);
                return;
            case 1:
                map.setPosition(lat, lng);
                return;
            case 2:
                map.showOffsetPointDialog(lat, lng);
                return;
            // Any which above 2 opens the details, passing the row id under the extra key "1".
            default: {
                Intent intent = new Intent(map, MarkerDetailActivity.class);
                intent.putExtra("1", rowId);
                map.startActivity(intent);
            }
        }
    }
}
