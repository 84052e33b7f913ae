package unnamed;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

import info.evdeza.utmgeomap.CompassMap;

/**
 * Map callbacks of CompassMap, picked by kind. Kind 6: a tap on a cluster's info window moves
 * the map to that cluster. Kind 7: while the map is dragged and no GPS track is recorded, the
 * position follows the map centre and the bearing line to the target is redrawn from it.
 */
public final class CompassMapListener implements GoogleMap.OnCameraMoveListener, ClusterManager.OnClusterInfoWindowClickListener<MarkerData> {
    public final CompassMap map;
    public final byte kind;

    public CompassMapListener(CompassMap map, byte kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public final void onCameraMove() {
        if (map.isRecording || map.googleMap == null) {
            return;
        }
        LatLng center = map.googleMap.getCameraPosition().target;
        map.posLat = center.latitude;
        map.posLng = center.longitude;
        map.updateBearingLine(map.posLat, map.posLng, map.targetLat, map.targetLng);
    }

    @Override
    public final void onClusterInfoWindowClick(Cluster<MarkerData> cluster) {
        map.animateToLocation(cluster.getPosition().latitude, cluster.getPosition().longitude);
    }
}
