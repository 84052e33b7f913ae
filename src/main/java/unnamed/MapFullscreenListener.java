/*
 * Handles camera movement and the cluster dialog for the full-screen map, keeping all state in the
 * activity. On each camera move, the camera target is stored as the activity's last latitude and
 * longitude. The coordinate readout is redrawn in the chosen format and a snapping preview is
 * drawn. The TIN, Voronoi and convex hull layers are recomputed with the cursor added as an extra
 * point only for that redraw. showClusterDialog builds the clustering dialog, fills it from
 * AppSettings3, and passes the inputs and a preferences editor to the OK handler.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;

import org.locationtech.jts.geom.Coordinate;

public final class MapFullscreenListener implements GoogleMap.OnCameraMoveListener, MapActionListener {

    public final MapFullscreenActivity activity;

    public MapFullscreenListener(MapFullscreenActivity activity){
        this.activity = activity;
    }

    /**
     * Updates the coordinate readout and the preview overlays for the
     * current camera target.
     */
    @Override
    public void onCameraMove(){
        // These are the activity's own lists, not copies. The previews below append the cursor
        // point to them and remove it again after redrawing.
        ArrayList bufferedGeoms = activity.bufferedGeometries;
        ArrayList allCoords = activity.allCoordinates;
        activity.lastLatitude = activity.googleMap.getCameraPosition().target.latitude;
        activity.lastLongitude = activity.googleMap.getCameraPosition().target.longitude;
        // Called even when the readout is hidden, so the activity's coordinate strings always
        // follow the camera.
        activity.updateCoordinateStrings(activity.lastLatitude, activity.lastLongitude);

        if (AppSettings3.showCoordinates) {
            // 0 shows both values passed through roundCoordinate, 1 to 4 split the output of
            // toDms, toDdm, formatUtm or formatMgrs, and 5 uses the activity's projected
            // formatting. Any other value leaves the text views unchanged.
            int fmt = AppSettings3.coordinatesType;
            String[] s;
            if (fmt == 0) {
                activity.latitudeTextView.setText(String.valueOf(CoordinateFormatter.roundCoordinate(activity.lastLatitude.doubleValue())));
                activity.longitudeTextView.setText(String.valueOf(CoordinateFormatter.roundCoordinate(activity.lastLongitude.doubleValue())));
            } else if (fmt == 1) {
                try {
                    // The formatter returns both parts joined by " | ". A formatting error, or
                    // output with fewer than two parts, is swallowed, and the previous text stays.
                    s = CoordinateFormatter.toDms(activity.lastLatitude, activity.lastLongitude).split(" \\| ");
                    activity.latitudeTextView.setText(s[0]);
                    activity.longitudeTextView.setText(s[1]);
                } catch (Exception ignored) {}
            } else if (fmt == 2) {
                try {
                    s = CoordinateFormatter.toDdm(activity.lastLatitude, activity.lastLongitude).split(" \\| ");
                    activity.latitudeTextView.setText(s[0]);
                    activity.longitudeTextView.setText(s[1]);
                } catch (Exception ignored) {}
            } else if (fmt == 3) {
                try {
                    // The UTM output is split on spaces and reordered; for example, "A B C" shows
                    // "C A" in the latitude view and "B" in the longitude view.
                    s = CoordinateFormatter.formatUtm(activity.lastLatitude, activity.lastLongitude).split(" ");
                    activity.latitudeTextView.setText(s[2] + " " + s[0]);
                    activity.longitudeTextView.setText(s[1]);
                } catch (Exception ignored) {}
            } else if (fmt == 4) {
                try {
                    // Parts 0 and 1 are joined with no space; for example, "A B C D" shows "AB C"
                    // in the latitude view and "D" in the longitude view.
                    s = CoordinateFormatter.formatMgrs(activity.lastLatitude, activity.lastLongitude).split(" ");
                    activity.latitudeTextView.setText(s[0] + s[1] + " " + s[2]);
                    activity.longitudeTextView.setText(s[3]);
                } catch (Exception ignored) {}
            } else if (fmt == 5) {
                try {
                    s = activity.formatProjectedCoordinates(activity.lastLatitude, activity.lastLongitude).split(" ");
                    activity.latitudeTextView.setText(s[0]);
                    activity.longitudeTextView.setText(s[1]);
                } catch (Exception ignored) {}
            }
        }

        // While contourPending is set, the camera target is snapped to snapGeometry and the
        // snapped point is shown.
        if (activity.contourPending) {
            // nearest[0] and nearest[1] are used as latitude and longitude of the snapped point.
            Object shape = activity.snapGeometry;
            double[] nearest;
            // isSorted picks nearestVertex; otherwise snapPointToShape projects the target onto
            // snapGeometry.
            if (activity.isSorted) {
                nearest = WmsMapUtils.nearestVertex(activity.snapGeometry, activity.lastLatitude, activity.lastLongitude);
                // The default style draws a 2-pixel line from the camera target to the snapped
                // point; otherwise a marker is placed at the snapped point.
                if (AppSettings3.defaultSnapStyle) {
                    // The previous line is removed first, so only one preview line is on the map
                    // at a time.
                    if (activity.snapLine != null) activity.snapLine.remove();
                    PolylineOptions ls = new PolylineOptions();
                    ls.add(new LatLng(activity.lastLatitude, activity.lastLongitude), new LatLng(nearest[0], nearest[1]));
                    ls.width(2.0f); ls.color(-16776961); ls.geodesic(false);
                    activity.snapLine = activity.googleMap.addPolyline(ls);
                } else {
                    try {
                        if (activity.snapMarker != null) activity.snapMarker.remove();
                        MarkerOptions mo = new MarkerOptions();
                        mo.position(new LatLng(nearest[0], nearest[1]));
                        mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));
                        activity.snapMarker = activity.googleMap.addMarker(mo);
                    } catch (Exception ignored) {
                        if (activity.snapLine != null) activity.snapLine.remove();
                        PolylineOptions ls = new PolylineOptions();
                        ls.add(new LatLng(activity.lastLatitude, activity.lastLongitude), new LatLng(nearest[0], nearest[1]));
                        ls.width(2.0f); ls.color(-16776961); ls.geodesic(false);
                        activity.snapLine = activity.googleMap.addPolyline(ls);
                    }
                }
            } else {
                nearest = WmsMapUtils.snapPointToShape(activity.snapGeometry, activity.lastLatitude, activity.lastLongitude);
                // Same drawing choice as the vertex branch, applied to the point snapped onto the
                // shape.
                if (AppSettings3.defaultSnapStyle) {
                    if (activity.snapLine != null) activity.snapLine.remove();
                    PolylineOptions ls = new PolylineOptions();
                    ls.add(new LatLng(activity.lastLatitude, activity.lastLongitude), new LatLng(nearest[0], nearest[1]));
                    ls.width(2.0f); ls.color(-16776961); ls.geodesic(false);
                    activity.snapLine = activity.googleMap.addPolyline(ls);
                } else {
                    try {
                        if (activity.snapMarker != null) activity.snapMarker.remove();
                        MarkerOptions mo = new MarkerOptions();
                        mo.position(new LatLng(nearest[0], nearest[1]));
                        mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));
                        activity.snapMarker = activity.googleMap.addMarker(mo);
                    } catch (Exception ex) {
                        if (activity.snapLine != null) activity.snapLine.remove();
                        PolylineOptions ls = new PolylineOptions();
                        ls.add(new LatLng(activity.lastLatitude, activity.lastLongitude), new LatLng(nearest[0], nearest[1]));
                        ls.width(2.0f); ls.color(-16776961); ls.geodesic(false);
                        activity.snapLine = activity.googleMap.addPolyline(ls);
                    }
                }
            }
        }

        // The current camera target is appended temporarily to preview the result.
        if (activity.tinWithCursor) {
            // Plain TIN adds the cursor to allCoords; constrained mode turns it into a point
            // through the activity's projection and adds it to bufferedGeoms instead.
            if (!activity.clusterItemsEnabled) {
                allCoords.add(new Coordinate(activity.lastLatitude.doubleValue(), activity.lastLongitude.doubleValue()));
                activity.tinLines.clear();
                activity.tinLines.showAll();
                activity.redrawTin();
                // Removes the appended cursor, so it never stays in the stored coordinates after
                // the redraw.
                allCoords.remove(allCoords.size() - 1);
            } else {
                // added records whether the append happened, so on failure only an appended point
                // is removed from bufferedGeoms.
                boolean added = false;
                try {
                    bufferedGeoms.add(activity.projection.createPoint(new Coordinate(activity.lastLatitude.doubleValue(), activity.lastLongitude.doubleValue())));
                    added = true;
                    activity.tinLines.clear();
                    activity.tinLines.showAll();
                    activity.redrawTin();
                    bufferedGeoms.remove(bufferedGeoms.size() - 1);
                } catch (Exception ignored) {
                    if (added) bufferedGeoms.remove(bufferedGeoms.size() - 1);
                    // Any failure switches to plain TIN for later camera moves and tells the user
                    // with a toast.
                    activity.clusterItemsEnabled = false;
                    Toast.makeText(activity, "Error, calculating constrained TIN, back to normal TIN.", Toast.LENGTH_SHORT).show();
                }
            }
        }

        if (activity.voronoiWithCursor) {
            // When several previews are on, each appends and removes the cursor in turn, so each
            // redraw sees exactly one extra point.
            allCoords.add(new Coordinate(activity.lastLatitude.doubleValue(), activity.lastLongitude.doubleValue()));
            activity.voronoiLayer.clear();
            activity.voronoiLayer.showAll();
            activity.redrawVoronoi();
            allCoords.remove(allCoords.size() - 1);
        }

        if (activity.convexHullWithCursor) {
            allCoords.add(new Coordinate(activity.lastLatitude.doubleValue(), activity.lastLongitude.doubleValue()));
            activity.convexHullLayer.clear();
            activity.convexHullLayer.showAll();
            activity.redrawConvexHull();
            allCoords.remove(allCoords.size() - 1);
        }
    }

    /** Shows the point clustering settings dialog. */
    @Override
    public void showClusterDialog() {
        // No dialog is built for an activity that is finishing.
        if (activity.isFinishing()) return;
        // The editor is created here but only passed to the OK handler; this method writes nothing
        // to preferences.
        SharedPreferences.Editor editor = activity.preferences.edit();
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
        // The layout is inflated with a null parent because the dialog builder takes it as its
        // content view.
        View view = activity.getLayoutInflater().inflate(R.layout.custom_dialog_cluster_threshold, null);
        builder.setView(view);
        builder.setTitle(activity.getString(R.string.point_clustering));
        ((TextView) view.findViewById(R.id.text_header_cluster_threshold_dialog)).setText(activity.getText(R.string.this_is_clustering_point));
        ((TextView) view.findViewById(R.id.text_number_of_points_cluster)).setText(activity.getString(R.string.number_of_points) + " " + CoordinateFormatter.countPoints(activity));
        EditText threshold = view.findViewById(R.id.editText_cluster_threshold);
        // The dialog starts from the current clustering threshold and animation setting in
        // AppSettings3.
        threshold.setText(String.valueOf(AppSettings3.markerClusterThreshold));
        CheckBox animation = view.findViewById(R.id.checkBox_pont_cluster_animation);
        animation.setChecked(AppSettings3.markerClusterAnimation);
        // The OK handler receives the threshold field, the animation checkbox and the editor;
        // Cancel gets its own listener.
        builder.setPositiveButton(activity.getString(R.string.ok),
                new DialogClickHandler2(activity, threshold, animation, editor, (byte) 15));
        builder.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener6((byte) 16));
        builder.show();
    }


}
