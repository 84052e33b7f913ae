package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.MeasureDetail3DActivity;
import info.evdeza.utmgeomap.R;

/**
 * The menu of a tapped feature on CompassMap, picked by kind. Kinds 2 (line) and 3 (polygon),
 * in the order of their arrays: 0 set the target on it, 1 set the position on it, 2 its details.
 * Kind 0 (contour): 0 tells the contour's elevation, 1 draws the contour labels.
 */
public final class MenuItemClickListener implements DialogInterface.OnClickListener {
    public final CompassMap map;
    public final String featureId;
    public final byte kind;

    public MenuItemClickListener(CompassMap map, String featureId, byte kind) {
        this.map = map;
        this.featureId = featureId;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (kind) {
            case 0: {
                if (which == 0) {
                    String elevation = null;
                    try (Cursor cursor = map.dbHelper.queryContourSaveById(featureId)) {
                        if (cursor.moveToFirst()) elevation = cursor.getString(3);
                    }
                    Toast.makeText(map, map.getString(R.string.contour) + ": " + elevation, Toast.LENGTH_LONG).show();
                } else {
                    map.drawContourLabels();
                }
                return;
            }
            default: {
                boolean polygon = kind == 3;
                String type = polygon ? "Polygon" : "Line";
                if (which == 0) {
                    map.showTargetOnRouteDialog(featureId, type, polygon);
                } else if (which == 1) {
                    map.showRouteGotoDialog(featureId, type, polygon);
                } else {
                    Intent intent = new Intent(map, MeasureDetail3DActivity.class);
                    intent.putExtra("1", featureId);
                    map.startActivity(intent);
                }
            }
        }
    }
}
