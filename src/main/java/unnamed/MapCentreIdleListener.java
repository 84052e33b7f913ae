package unnamed;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import info.evdeza.utmgeomap.KMLActivity;

/**
 * KMLActivity's camera idle listener (kind 18): once the map stops moving, the map centre (where
 * the guide lines cross) is kept in storedLatitude and storedLongitude.
 */
public final class MapCentreIdleListener implements GoogleMap.OnCameraIdleListener {
    public final KMLActivity activity;
    public final byte kind;

    public MapCentreIdleListener(KMLActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onCameraIdle() {
        LatLng centre = this.activity.map.getCameraPosition().target;
        this.activity.storedLatitude = centre.latitude;
        this.activity.storedLongitude = centre.longitude;
    }
}
