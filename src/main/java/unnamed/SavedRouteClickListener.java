package unnamed;

import android.app.AlertDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TargetCompassMap;

/**
 * A click on a saved road route of the target map (kind 0). The route's id is its z-index; the
 * choices (details, export, delete) go to DialogClickListener4 kind 1.
 */
public final class SavedRouteClickListener implements GoogleMap.OnPolylineClickListener {
    public final TargetCompassMap map;
    public final byte kind;

    public SavedRouteClickListener(TargetCompassMap map, byte kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public final void onPolylineClick(Polyline polyline) {
        TargetCompassMap map = this.map;
        if (map.isFinishing()) {
            return;
        }
        String id = String.valueOf((int) polyline.getZIndex());
        String[] items = {map.getString(R.string.route_details), map.getString(R.string.export), map.getString(R.string.delete)};
        AlertDialog.Builder builder = new AlertDialog.Builder(map);
        builder.setItems(items, new DialogClickListener4(map, id, id, (byte) 1));
        builder.create().show();
    }
}
