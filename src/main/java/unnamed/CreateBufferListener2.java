/*
 * Features are read one at a time from a cursor, projected to UTM through the activity, buffered
 * with JTS, and tagged with a signed zone as the SRID. Dissolving then unions the buffers zone by
 * zone. The save loop decodes each SRID back into the activity's utmZone and southernHemisphere
 * before storing every part, so these activity fields are shared state that this listener
 * overwrites.
 */
package unnamed;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.operation.buffer.BufferOp;
import org.locationtech.jts.operation.union.UnaryUnionOp;

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;

/**
 * "Create buffer" of the overlay screen's buffer-all dialog: buffers every saved point (kind 0)
 * or every saved line (kind 1) of the active project by the entered length in metres, or, with
 * variableBuffer checked, by each point's or line's elevation. With dissolve checked the buffers
 * are merged into one shape. Each shape is saved as a "Buffer Polygon".
 */
public final class CreateBufferListener2 implements DialogInterface.OnClickListener {
    public final OverlayDialogListener2 parent;
    public final CheckBox variableBuffer;
    public final CheckBox dissolve;
    public final CheckBox randomColor;
    public final EditText distance;
    /**
     * 0 buffers rows of the coordinate table; any other value buffers line features.
     */
    public final byte kind;

    public CreateBufferListener2(OverlayDialogListener2 parent, CheckBox variableBuffer, CheckBox dissolve, CheckBox randomColor, EditText distance, byte kind) {
        this.parent = parent;
        this.variableBuffer = variableBuffer;
        this.dissolve = dissolve;
        this.randomColor = randomColor;
        this.distance = distance;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OverlayActivity activity = parent.activity;
        // The dialog closes before the input is checked, so a bad length leaves only the toast.
        dialog.dismiss();
        // Stays 0 when variableBuffer is checked, because each feature's own elevation is used
        // instead.
        double length = 0;
        if (!variableBuffer.isChecked()) {
            if (distance.getText().toString().trim().isEmpty()) {
                DialogUtils.showToast(activity, R.string.buffer_length_is_empty, activity, Toast.LENGTH_SHORT);
                return;
            }
            try {
                length = Double.parseDouble(distance.getText().toString().trim());
            } catch (NumberFormatException e) {
                DialogUtils.showToast(activity, R.string.error_invalid_input, activity, Toast.LENGTH_SHORT);
                return;
            }
        }
        // Each feature is taken to UTM metres of its own zone, buffered there and taken back.
        ArrayList<Geometry> buffers = new ArrayList<>();
        Cursor cursor = kind == 0 ? activity.projectDatabase.queryCoordinates() : activity.dbHelper.queryRoute3dFeatures();
        while (cursor.moveToNext()) {
            Coordinate[] coordinates;
            double elevation;
            if (kind == 0) {
                // Column 1 holds the point's position text and column 7 its elevation; a position
                // that cannot be parsed skips the row.
                double[] latLng = DataRestoreUtil.parseLatLng(cursor.getString(1));
                if (latLng == null) {
                    continue;
                }
                coordinates = new Coordinate[]{new Coordinate(latLng[0], latLng[1])};
                elevation = DataRestoreUtil.elevation(cursor.getString(7));
            } else {
                // Only LINESTRING rows are buffered; polygons and other types are passed over, as
                // are rows whose column 2 geometry cannot be read.
                if (!"LINESTRING".equalsIgnoreCase(cursor.getString(1))) {
                    continue;
                }
                try {
                    coordinates = activity.geometryReader.read(cursor.getString(2)).getCoordinates();
                } catch (Exception e) {
                    continue;
                }
                elevation = 0;
                for (Coordinate c : coordinates) {
                    // This is the mean elevation over all vertices; a missing z adds 0 but still
                    // counts, so z values 10, NaN and 20 give (10 + 0 + 20) / 3 = 10.
                    elevation += Double.isNaN(c.z) ? 0 : c.z / coordinates.length;
                }
            }
            double radius = variableBuffer.isChecked() ? elevation : length;
            // A zero or negative radius skips the feature, so a point at elevation 0 under
            // variableBuffer, or a fixed length of 0, gives no buffer; if every feature is
            // skipped, the no-data toast follows.
            if (radius <= 0) {
                continue;
            }
            // The hemisphere follows the sign of the first vertex's x: -6.2 gives southern, 0 or
            // above gives northern.
            activity.southernHemisphere = coordinates[0].x < 0;
            Coordinate[] utm = activity.convertCoordsToUtm(coordinates);
            // A single coordinate becomes a point, and two or more become a line string.
            Geometry shape = utm.length == 1 ? activity.geometryFactory.createPoint(utm[0]) : activity.geometryFactory.createLineString(utm);
            // The radius is in metres because the shape is in UTM. The SRID set next stores the
            // zone read from the activity after conversion, negated in the south, so zone 48 south
            // becomes -48.
            Geometry buffer = BufferOp.bufferOp(shape, radius);
            // Buffers of other zones than the first feature's are kept apart: their metres differ.
            buffer.setSRID(activity.utmZone * (activity.southernHemisphere ? -1 : 1));
            buffers.add(buffer);
        }
        cursor.close();
        if (buffers.isEmpty()) {
            DialogUtils.showToast(activity, R.string.no_data, activity, Toast.LENGTH_SHORT);
            return;
        }
        if (dissolve.isChecked()) {
            ArrayList<Geometry> merged = new ArrayList<>();
            ArrayList<Integer> zones = new ArrayList<>();
            for (Geometry buffer : buffers) {
                // Zones are gathered in first-seen order, and each zone's buffers are then unioned
                // on their own, giving one shape per zone.
                if (!zones.contains(buffer.getSRID())) {
                    zones.add(buffer.getSRID());
                }
            }
            for (int zone : zones) {
                ArrayList<Geometry> sameZone = new ArrayList<>();
                for (Geometry buffer : buffers) {
                    if (buffer.getSRID() == zone) {
                        sameZone.add(buffer);
                    }
                }
                // The union can be a multipolygon when buffers do not touch; the save loop stores
                // each of its parts.
                Geometry union = UnaryUnionOp.union(sameZone);
                // The zone is set on the result so that the save loop can decode it.
                union.setSRID(zone);
                merged.add(union);
            }
            buffers = merged;
        }
        for (Geometry buffer : buffers) {
            // -48 decodes to zone 48 in the southern hemisphere. This restores the hemisphere,
            // which the buffering loop left at the last feature's value, before the parts are
            // saved.
            activity.utmZone = Math.abs(buffer.getSRID());
            activity.southernHemisphere = buffer.getSRID() < 0;
            // Each part of a multi-part shape is saved as its own Buffer Polygon.
            for (int i = 0; i < buffer.getNumGeometries(); i++) {
                activity.addGeometryCopy(buffer.getGeometryN(i), "Buffer Polygon", true);
            }
        }
        // Runs once, after every buffer has been saved.
        activity.resetMeasurements();
    }
}
