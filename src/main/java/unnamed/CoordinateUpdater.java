/*
 * Listens to the map held by MapsGpsActivity. When the camera stops, it copies the camera target
 * into the activity's latitude and longitude, rewrites the two coordinate labels in the format
 * chosen by AppSettings3.coordinatesType, and then has the activity refresh its displays. When a
 * marker's info window is tapped, it looks up that marker's stored name and description and opens
 * the activity's marker menu.
 */
package unnamed;

import android.database.Cursor;
import com.google.maps.android.clustering.ClusterManager;
import com.google.android.gms.maps.GoogleMap;

import info.evdeza.utmgeomap.MapsGpsActivity;

// Updates the coordinate labels from the camera position and opens the menu of a selected marker
public final class CoordinateUpdater implements ClusterManager.OnClusterItemInfoWindowClickListener<MarkerData>, GoogleMap.OnCameraIdleListener {
    public final MapsGpsActivity activity;

    public CoordinateUpdater(MapsGpsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCameraIdle() {
        // The target is stored before formatting, so every branch and refreshCoordinateDisplays
        // afterwards work from the same position.
        activity.latitude = activity.googleMap.getCameraPosition().target.latitude;
        activity.longitude = activity.googleMap.getCameraPosition().target.longitude;
        // With showCoordinates off, the labels are left untouched, but the stored position and the
        // refresh below still update.
        if (AppSettings3.showCoordinates) {
            // Types 0 to 5 each pick a format; any other value leaves both labels as they were.
            switch (AppSettings3.coordinatesType) {
                case 0:
                    activity.latitudeTextView.setText(String.valueOf(CoordinateFormatter.roundCoordinate(activity.latitude.doubleValue())));
                    activity.longitudeText.setText(String.valueOf(CoordinateFormatter.roundCoordinate(activity.longitude.doubleValue())));
                    break;
                case 1:
                    try {
                        // The formatter's text is split on " | ", with the first part going to the
                        // latitude label and the second to the longitude label.
                        String[] parts = CoordinateFormatter.toDms(activity.latitude, activity.longitude).split(" \\| ");
                        activity.latitudeTextView.setText(parts[0]);
                        activity.longitudeText.setText(parts[1]);
                    } catch (Exception e) {
                        // the labels keep their previous text
                    }
                    break;
                case 2:
                    try {
                        String[] parts = CoordinateFormatter.toDdm(activity.latitude, activity.longitude).split(" \\| ");
                        activity.latitudeTextView.setText(parts[0]);
                        activity.longitudeText.setText(parts[1]);
                    } catch (Exception e) {
                        // the labels keep their previous text
                    }
                    break;
                case 3:
                    try {
                        // The space-separated UTM text is split so that the third and first tokens
                        // share the latitude label and the second token fills the longitude label.
                        String[] parts = CoordinateFormatter.formatUtm(activity.latitude, activity.longitude).split(" ");
                        activity.latitudeTextView.setText(parts[2] + " " + parts[0]);
                        activity.longitudeText.setText(parts[1]);
                    } catch (Exception e) {
                        // the labels keep their previous text
                    }
                    break;
                case 4:
                    try {
                        String[] parts = CoordinateFormatter.formatMgrs(activity.latitude, activity.longitude).split(" ");
                        // The first two MGRS tokens are joined without a space and the third
                        // follows after one; the fourth token goes to the longitude label.
                        activity.latitudeTextView.setText(parts[0] + parts[1] + " " + parts[2]);
                        activity.longitudeText.setText(parts[3]);
                    } catch (Exception e) {
                        // the labels keep their previous text
                    }
                    break;
                case 5:
                    try {
                        String[] parts = activity.formatCoordinates(activity.latitude, activity.longitude).split(" ");
                        activity.latitudeTextView.setText(parts[0]);
                        activity.longitudeText.setText(parts[1]);
                    } catch (Exception e) {
                        // the labels keep their previous text
                    }
                    break;
            }
        }
        activity.refreshCoordinateDisplays();
    }

    @Override
    public final void onClusterItemInfoWindowClick(MarkerData markerData) {
        String markerId = markerData.title;
        MapsGpsActivity activity = this.activity;
        // The marker's title is used as the record id for the database lookup.
        Cursor cursor = activity.dbHelper.queryCoordinateById(markerId);
        String markerName = null;
        String markerDescription = null;
        if (cursor.getCount() != 0) {
            // Columns 5 and 12 hold the name and description. If several rows match, the last
            // row's values win; with no rows, both stay null and are passed on as null.
            while (cursor.moveToNext()) {
                markerName = cursor.getString(5);
                markerDescription = cursor.getString(12);
            }
        }
        cursor.close();
        activity.showMarkerMenu(markerId, markerName, markerDescription);
    }
}
