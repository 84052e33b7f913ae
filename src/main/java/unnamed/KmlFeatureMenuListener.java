/*
 * Acts on the row picked from a feature's menu, after dismissing that menu. The kind decides how
 * the feature's geometry is cast, so a kind that does not match the geometry throws
 * ClassCastException. Latitude and longitude are moved into JTS Coordinates with x holding
 * latitude and y longitude, and savePoints reads them back in that same order. Saved points go
 * into pointsDbHelper, and the markers are reloaded afterwards so they appear on the map.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;

import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.data.Feature;
import com.google.maps.android.data.kml.KmlLineString;
import com.google.maps.android.data.kml.KmlPoint;
import com.google.maps.android.data.kml.KmlPolygon;

import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;

/**
 * Menu of a KML feature tapped on MapsGpsActivity (MapsGpsClickHandler). The kind is the feature:
 * 0 a point (save it, or find it with the compass), 1 a polygon (show its centroid or interior
 * point, or save its vertices), 2 a line (save its vertices).
 */
public final class KmlFeatureMenuListener implements DialogInterface.OnClickListener {
    public final MapsGpsActivity activity;
    public final Feature source;
    /**
     * Must match the geometry of source: 0 a point, 1 a polygon, anything else a line string.
     */
    public final byte kind;

    public KmlFeatureMenuListener(MapsGpsActivity activity, Feature source, byte kind) {
        this.activity = activity;
        this.source = source;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MapsGpsActivity activity = this.activity;
        dialog.dismiss();
        switch (kind) {
            case 0: {
                LatLng position = ((KmlPoint) source.getGeometry()).getGeometryObject();
                double y = position.latitude;
                double x = position.longitude;
                switch (which) {
                    case 0: {
                        // A missing description or name is stored as null.
                        String description = source.hasProperty("description") ? source.getProperty("description") : null;
                        String name = source.hasProperty("name") ? source.getProperty("name") : null;
                        String utm = AppSettings3.utmLetter ? CoordinateFormatter.toUtmWithLetter(y, x) : CoordinateFormatter.toUtm(y, x);
                        // The id string uses Java's default double text, e.g. latitude 12.5 and
                        // longitude -3.25 give "12.5,-3.25".
                        activity.pointsDbHelper.insertCoordinateNoElev(y + "," + x, CoordinateFormatter.toDms(y, x), utm, CoordinateFormatter.toMgrs(y, x), description, CoordinateFormatter.convertToCrs(y, x), name);
                        activity.loadMarkers("");
                        break;
                    }
                    case 1:
                        // Compass code "2" reads the target from the id as "lat,lng".
                        activity.compassTargetId = y + "," + x;
                        activity.compassTargetType = "2";
                        // The target fields are set even when the device has no compass; only the
                        // start is skipped.
                        if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
                            activity.startCompass();
                        } else {
                            activity.showMessage(activity.getString(R.string.no_compass));
                        }
                        break;
                }
                return;
            }
            case 1: {
                ArrayList<Coordinate> points = new ArrayList<>();
                for (LatLng point : ((KmlPolygon) source.getGeometry()).getOuterBoundaryCoordinates()) {
                    // x holds latitude and y longitude, the reverse of the usual JTS order; every
                    // later reader here uses the same order.
                    points.add(new Coordinate(point.latitude, point.longitude));
                }
                switch (which) {
                    case 0:
                    case 1: {
                        // A JTS polygon shell must end on its first point, so an open ring A, B, C
                        // becomes A, B, C, A.
                        if (!CoordinateFormatter.isClosed(points)) {
                            points.add(new Coordinate(points.get(0).x, points.get(0).y));
                        }
                        org.locationtech.jts.geom.Polygon polygon = activity.projection.createPolygon(points.toArray(new Coordinate[0]));
                        if (which == 0) {
                            // The centroid of a concave polygon can lie outside it, while the JTS
                            // interior point always lies inside.
                            activity.addMarkers(polygon.getCentroid(), "Centroid Point");
                        } else {
                            activity.addMarkers(polygon.getInteriorPoint(), "Interior Point");
                        }
                        break;
                    }
                    case 2:
                        // The ring is not closed on this path, so a boundary that already repeats
                        // its first point saves that point twice.
                        savePoints(points);
                        break;
                }
                return;
            }
            default: {
                // Only row 0 acts for a line; other rows just close the menu.
                if (which == 0) {
                    ArrayList<Coordinate> points = new ArrayList<>();
                    for (LatLng point : ((KmlLineString) source.getGeometry()).getGeometryObject()) {
                        points.add(new Coordinate(point.latitude, point.longitude));
                    }
                    savePoints(points);
                }
            }
        }
    }

    /** Saves every vertex as a point named "Vertex" and draws the points again. */
    private void savePoints(ArrayList<Coordinate> points) {
        for (Coordinate point : points) {
            // Undoes the swap made when the list was built: x is latitude, y is longitude.
            double y = point.x;
            double x = point.y;
            String utm = AppSettings3.utmLetter ? CoordinateFormatter.toUtmWithLetter(y, x) : CoordinateFormatter.toUtm(y, x);
            activity.pointsDbHelper.insertCoordinateDefault(y + "," + x, CoordinateFormatter.toDms(y, x), utm, CoordinateFormatter.toMgrs(y, x), null, null, activity.formatCoordinates(y, x), null, "Vertex", null);
        }
        // Markers are reloaded once, after all vertices are inserted.
        activity.loadMarkers("");
    }
}
