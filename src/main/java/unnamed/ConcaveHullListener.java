package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

import org.locationtech.jts.algorithm.hull.ConcaveHull;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * OK buttons of two measure-screen dialogs that read one text field. Kind 2: the concave hull
 * dialog; the field is the distance tolerance in metres, and the hull of the stored points becomes
 * the measured polygon. Kind 3: the shapefile export dialog; the field is the EPSG code of the
 * output, and the save-file picker for the zip opens (request code 79).
 */
public final class ConcaveHullListener implements DialogInterface.OnClickListener {
    public final measureActivity activity;
    public final EditText input;
    public final byte kind;

    public ConcaveHullListener(measureActivity activity, EditText input, byte kind) {
        this.activity = activity;
        this.input = input;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (kind) {
            case 2: {
                double tolerance;
                try {
                    tolerance = Double.parseDouble(input.getText().toString().trim());
                } catch (NumberFormatException e) {
                    activity.showErrorDialog("Error: check your input data");
                    return;
                }
                if (tolerance <= 0) {
                    activity.showErrorDialog("Error: check your input data");
                    return;
                }
                activity.concaveDistanceTolerance = tolerance;
                ArrayList<Coordinate> points = activity.measuredPoints;
                if (points.isEmpty()) {
                    return;
                }
                // The points hold latitude in x and longitude in y. The hull is taken in metres
                // on a plane around the first point, and its vertices (always input points) are
                // mapped back to the stored coordinates.
                double lat0 = points.get(0).x;
                double lon0 = points.get(0).y;
                double metresPerDegreeLon = 111320.0 * Math.cos(Math.toRadians(lat0));
                Coordinate[] local = new Coordinate[points.size()];
                HashMap<Coordinate, Coordinate> original = new HashMap<>();
                for (int i = 0; i < points.size(); i++) {
                    Coordinate c = points.get(i);
                    local[i] = new Coordinate((c.y - lon0) * metresPerDegreeLon, (c.x - lat0) * 110540.0);
                    original.put(local[i], c);
                }
                Geometry hull = ConcaveHull.concaveHullByLength(
                        activity.geometryFactory.createMultiPointFromCoords(local), tolerance);
                activity.geometryType = "POLYGON";
                Coordinate[] hullPoints = hull.getCoordinates();
                // A polygon ring repeats its first point at the end, so the last one is left out.
                int count = hull.getGeometryType().equals("Polygon") ? hullPoints.length - 1 : hullPoints.length;
                for (int i = 0; i < count; i++) {
                    Coordinate c = original.get(hullPoints[i]);
                    if (c != null) {
                        activity.addVertex(c);
                    }
                }
                return;
            }
            case 3: {
                activity.crsCode = input.getText().toString().trim();
                try {
                    Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("application/zip");
                    intent.putExtra(Intent.EXTRA_TITLE, CoordinateFormatter.timestampName() + "_shp.zip");
                    activity.startActivityForResult(intent, 79);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, activity.getString(R.string.error_) + e, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default:
                return;
        }
    }
}
