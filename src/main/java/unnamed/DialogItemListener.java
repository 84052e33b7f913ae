package unnamed;

import android.content.DialogInterface;

import info.evdeza.utmgeomap.GeoFence;

/**
 * The zoom choices of the geofence screen (kind 14): item 0 fits the stored features, item 1
 * centres on the current position.
 */
public final class DialogItemListener implements DialogInterface.OnClickListener {
    public final GeoFence geoFence;
    public final byte kind;

    public DialogItemListener(GeoFence geoFence, byte kind) {
        this.geoFence = geoFence;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == 0) {
            geoFence.zoomToFeatures();
        } else {
            geoFence.centerOnLocation();
        }
    }
}
