package unnamed;

import android.app.AlertDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import info.evdeza.utmgeomap.GeoFence;
import info.evdeza.utmgeomap.R;

/**
 * Clicks on the features of the geofence screen. A polygon or line drawn from the database carries
 * its feature id as z-index; clicking it offers to toggle the fill or to use it as the geofence
 * (ClickDispatcher kind 4). Marker clicks keep the map's default behaviour.
 */
public final class TapListener implements GoogleMap.OnMarkerClickListener,
        GoogleMap.OnPolygonClickListener, GoogleMap.OnPolylineClickListener {
    public final GeoFence geoFence;

    public TapListener(GeoFence geoFence) {
        this.geoFence = geoFence;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public final void onPolygonClick(Polygon polygon) {
        showFeatureDialog(polygon.getZIndex());
    }

    @Override
    public final void onPolylineClick(Polyline polyline) {
        showFeatureDialog(polyline.getZIndex());
    }

    public final void showFeatureDialog(float zIndex) {
        GeoFence geoFence = this.geoFence;
        if (geoFence.isFinishing()) {
            return;
        }
        String id = String.valueOf((int) zIndex);
        String[] items = {geoFence.getString(R.string.geofence_fill), geoFence.getString(R.string.use_as_geofence)};
        AlertDialog.Builder builder = new AlertDialog.Builder(geoFence);
        builder.setItems(items, new ClickDispatcher(geoFence, id, (byte) 4));
        builder.create().show();
    }
}
