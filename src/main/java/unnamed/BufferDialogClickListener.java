/*
 * Handles the confirm button of a buffer-length dialog: reads a distance from the text field,
 * converts the stored map points to coordinates and adds a JTS buffer around them as a polygon or
 * a line. It first compares the UTM zone of each point with the one before it. If the zone changes
 * anywhere, it keeps raw latitude/longitude coordinates, converts the distance to degrees, passes
 * false to addGeometryCopy and shows a toast. Otherwise it uses UTM eastings and northings in
 * metres with the plain distance and passes true. Zone and hemisphere are written back onto the
 * activity as points are read, and measurements are reset at the end.
 */
package unnamed;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.impl.CoordinateArraySequence;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.operation.buffer.BufferOp;
import org.locationtech.jts.operation.buffer.BufferParameters;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;

public final class BufferDialogClickListener implements DialogInterface.OnClickListener {
    public final OverlayActivity activity;
    public final EditText input;
    /**
     * LatLng vertices, used in list order as the shape's coordinates.
     */
    public final ArrayList points;
    /**
     * True buffers the points as a closed polygon; false buffers them as an open line string.
     */
    public final boolean projected;

    public BufferDialogClickListener(OverlayActivity overlayActivity, EditText editText, ArrayList arrayList, boolean bl) {
        this.activity = overlayActivity;
        this.input = editText;
        this.points = arrayList;
        this.projected = bl;
    }

    @Override
    public final void onClick(DialogInterface dialog, int n) {
        // The dialog is dismissed before validation, so an empty or invalid entry shows its toast
        // with the dialog already closed.
        dialog.dismiss();
        EditText input = this.input;
        int length = input.getText().length();
        OverlayActivity overlayActivity = this.activity;
        if (length == 0) {
            DialogUtils.showToast(overlayActivity, R.string.buffer_length_is_empty, overlayActivity, Toast.LENGTH_SHORT);
            return;
        }
        double bufferLength;
        try {
            // Text that is not a Java double, such as "12m", is rejected here; negative values and
            // forms like "1e3" parse and are passed on unchanged.
            bufferLength = Double.parseDouble(input.getText().toString());
        } catch (NumberFormatException e) {
            DialogUtils.showToast(overlayActivity, R.string.error_invalid_input, overlayActivity, Toast.LENGTH_SHORT);
            return;
        }
        // The existing drawing is cleared only after the input has parsed.
        overlayActivity.clearDrawing();
        ArrayList<Coordinate> arrayList = new ArrayList<>();
        // Buffer length in degrees, used when the points span several UTM zones
        double bufferDegrees = bufferLength / 111319.49079327357;
        // The index > 0 check below means the first point is never compared with this starting
        // value.
        int previousZone = 999;
        int index = 0;
        int zoneChanges = 0;
        ArrayList points;
        while (true) {
            points = this.points;
            if (index >= points.size()) break;
            // toUtm returns space-separated fields, and field 0 is the zone number; after the loop
            // utmZone holds the last point's zone.
            int zone = Integer.parseInt(CoordinateFormatter.toUtm(((LatLng) points.get(index)).latitude, ((LatLng) points.get(index)).longitude).split(" ")[0]);
            overlayActivity.utmZone = zone;
            if (index > 0 && previousZone != zone) {
                // Counts zone changes between consecutive points, so zones 10, 11, 10 give two
                // changes; only whether the count is non-zero is used.
                ++zoneChanges;
            }
            ++index;
            previousZone = zone;
        }
        boolean multiZone = zoneChanges > 0;
        for (int i = 0; i < points.size(); ++i) {
            if (multiZone) {
                // In this case a coordinate's x holds latitude and its y longitude.
                arrayList.add(new Coordinate(((LatLng) points.get(i)).latitude, ((LatLng) points.get(i)).longitude));
            } else {
                String[] arrstring = CoordinateFormatter.toUtm(((LatLng) points.get(i)).latitude, ((LatLng) points.get(i)).longitude).split(" ");
                overlayActivity.utmZone = Integer.parseInt(arrstring[0]);
                // Any hemisphere field other than "S" counts as northern. Each point overwrites
                // these fields, so the last point's zone and hemisphere remain on the activity.
                if (arrstring[1].equals("S")) {
                    overlayActivity.southernHemisphere = true;
                } else {
                    overlayActivity.southernHemisphere = false;
                }
                // The unit suffixes are stripped, so an easting field such as "500000mE" becomes
                // 500000.0.
                double easting = Double.parseDouble(arrstring[2].replaceAll("mE", ""));
                double northing = Double.parseDouble(arrstring[3].replaceAll("mN", ""));
                arrayList.add(new Coordinate(easting, northing));
            }
        }
        if (this.projected) {
            // JTS throws for a polygon ring that is not closed, so the first coordinate is
            // appended when the last one differs from it.
            if (!arrayList.get(0).equals2D(arrayList.get(arrayList.size() - 1))) {
                arrayList.add(arrayList.get(0));
            }
            Polygon polygon = overlayActivity.geometryFactory.createPolygon(new CoordinateArraySequence(OverlayActivity.toCoordinateArray(arrayList)));
            if (multiZone) {
                // Degrees are used because the coordinates are raw latitude/longitude; for example
                // a 100 m entry becomes 100 / 111319.49, about 0.000898.
                overlayActivity.addGeometryCopy(BufferOp.bufferOp(polygon, bufferDegrees), "Buffer Polygon", false);
                Toast.makeText(overlayActivity.getApplicationContext(), overlayActivity.getString(R.string.failed_to_do_map_projection_buffer), Toast.LENGTH_SHORT).show();
            } else {
                overlayActivity.addGeometryCopy(BufferOp.bufferOp(polygon, bufferLength), "Buffer Polygon", true);
            }
        } else {
            GeometryFactory geometryFactory = overlayActivity.geometryFactory;
            LineString line = geometryFactory.createLineString(new CoordinateArraySequence(OverlayActivity.toCoordinateArray(arrayList)));
            if (multiZone) {
                // Cap style setting 1 uses bufferOp's default end caps. Setting 2 passes JTS end
                // cap style 2 (flat), and any other value passes 3 (square), each with the default
                // quadrant segment count.
                int style = AppSettings3.bufferCapStyle;
                overlayActivity.addGeometryCopy(style != 1 ? style != 2 ? BufferOp.bufferOp(line, bufferDegrees, BufferParameters.DEFAULT_QUADRANT_SEGMENTS, 3) : BufferOp.bufferOp(line, bufferDegrees, BufferParameters.DEFAULT_QUADRANT_SEGMENTS, 2) : BufferOp.bufferOp(line, bufferDegrees), "Buffer Polygon", false);
                Toast.makeText(overlayActivity.getApplicationContext(), overlayActivity.getString(R.string.failed_to_do_map_projection_buffer), Toast.LENGTH_SHORT).show();
            } else {
                int style = AppSettings3.bufferCapStyle;
                overlayActivity.addGeometryCopy(style != 1 ? style != 2 ? BufferOp.bufferOp(line, bufferLength, BufferParameters.DEFAULT_QUADRANT_SEGMENTS, 3) : BufferOp.bufferOp(line, bufferLength, BufferParameters.DEFAULT_QUADRANT_SEGMENTS, 2) : BufferOp.bufferOp(line, bufferLength), "Buffer Polygon", true);
            }
        }
        // Runs on each path that reaches here, after the buffer geometry has been added.
        overlayActivity.resetMeasurements();
    }
}
