/*
 * Handles the click of an overlay dialog whose EditText holds the user's input; kind, fixed at
 * construction, picks one of eleven actions on the OverlayActivity. Kinds 0 and 1 set an
 * elevation, either on one entry of pointStack or on every coordinate of a stored 3D route
 * geometry, which is written back as 3D WKT. Kinds 4, 5 and 6 buffer stored route, point or
 * contour geometry, projecting to UTM when the points stay in one zone, and pass each result to
 * addGeometryCopy. The remaining kinds save names or notes through dbHelper or projectDatabase.
 * Every branch dismisses the dialog first, and most end with resetMeasurements.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.impl.CoordinateArraySequence;
import org.locationtech.jts.geom.CoordinateSequence;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.io.WKTWriter;
import org.locationtech.jts.operation.buffer.BufferOp;
import org.locationtech.jts.operation.buffer.BufferParameters;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Stack;

public final class OverlayDialogListener3 implements DialogInterface.OnClickListener {

    /**
     * Values 0 to 9 select specific branches of onClick; any other value falls to the default,
     * which saves a 3D route note.
     */
    public final byte kind;
    public final OverlayActivity activity;
    public final EditText editText;
    /**
     * Key passed to the database queries and updates; for kind 0 it is instead parsed as a 1-based
     * position in pointStack.
     */
    public final String itemId;

    public OverlayDialogListener3(OverlayActivity activity, EditText editText, String itemId, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.editText = editText;
        this.itemId = itemId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        byte kind = this.kind;
        OverlayActivity activity = this.activity;
        EditText editText = this.editText;
        String itemId = this.itemId;
        switch(kind) {
            case 0: {
                AbstractList points = activity.pointStack;
                dialog.dismiss();
                // Empty input gets its own toast before any parsing, so the generic error toast
                // covers only malformed text.
                if(editText.getText().length() != 0) {
                    String input = editText.getText().toString();
                    try {
                        double elevation = Double.parseDouble(input);
                        // itemId "3" reads index 2; the new point keeps the old x and y, and only
                        // z takes the parsed elevation.
                        Coordinate point = (Coordinate)points.get(Integer.parseInt(itemId) - 1);
                        Coordinate updated = new Coordinate(point.x, point.y, elevation);
                        // set keeps the point at the same index, so the order of pointStack is
                        // unchanged.
                        points.set(Integer.parseInt(itemId) - 1, updated);
                    } catch (Exception ex) {
                        Toast.makeText(activity, activity.getString(R.string.error_) + ex, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    DialogUtils.showToast(activity, R.string.elevation_is_empty, activity, Toast.LENGTH_SHORT);
                }
                return;
            }
            case 1: {
                dialog.dismiss();
                if(editText.getText().length() != 0) {
                    String input = editText.getText().toString();
                    try {
                        double elevation = Double.parseDouble(input);
                        // Column 2 of each returned row holds WKT; if no rows come back, the
                        // branch ends without any toast.
                        Cursor cursor = activity.dbHelper.queryRoute3dById(itemId);
                        if(cursor.getCount() != 0) {
                            // Overwritten by each row's update, so the final toast reports only
                            // the last row's result.
                            boolean updated = false;
                            while(cursor.moveToNext()) {
                                String wkt = cursor.getString(2);
                                Geometry geometry = activity.geometryReader.read(wkt);
                                // A polygon with holes has its shell and each hole rebuilt
                                // separately, a polygon without holes is rebuilt from its
                                // coordinates, and any other geometry type becomes a LineString of
                                // its coordinates.
                                if(geometry.getGeometryType().equalsIgnoreCase("Polygon")) {
                                    Polygon polygon = (Polygon)geometry;
                                    int holeCount = polygon.getNumInteriorRing();
                                    if(holeCount > 0) {
                                        LinearRing[] newHoles = new LinearRing[holeCount];
                                        for(int h = 0; h < holeCount; ++h) {
                                            // Every ring point is copied, including the repeated
                                            // closing point, and only z changes, so the new ring
                                            // stays closed.
                                            Coordinate[] holePoints = polygon.getInteriorRingN(h).getCoordinates();
                                            Stack holeStack = new Stack();
                                            for(int p = 0; p < holePoints.length; ++p) {
                                                Coordinate point = holePoints[p];
                                                holeStack.add(new Coordinate(point.x, point.y, elevation));
                                            }
                                            newHoles[h] = activity.geometryFactory.createLinearRing(OverlayActivity.toCoordinateArray(holeStack));
                                        }

                                        Coordinate[] shellPoints = polygon.getExteriorRing().getCoordinates();
                                        Stack shellStack = new Stack();
                                        for(int p = 0; p < shellPoints.length; ++p) {
                                            Coordinate point = shellPoints[p];
                                            shellStack.add(new Coordinate(point.x, point.y, elevation));
                                        }
                                        LinearRing shell = activity.geometryFactory.createLinearRing(OverlayActivity.toCoordinateArray(shellStack));
                                        Polygon newPolygon = new Polygon(shell, newHoles, activity.geometryFactory);
                                        // Output dimension 3 makes the writer emit z, so the new
                                        // elevation reaches the stored text; the writer's default
                                        // of 2 would drop it.
                                        String encoded = (new WKTWriter(3)).write(newPolygon);
                                        updated = activity.dbHelper.updateRoute3dCoord(itemId, encoded);
                                        // continue skips the LineString path below, which only
                                        // non-Polygon types reach.
                                        continue;
                                    }

                                    Coordinate[] coordinates = geometry.getCoordinates();
                                    Stack stack = new Stack();
                                    for(int p = 0; p < coordinates.length; ++p) {
                                        Coordinate point = coordinates[p];
                                        stack.add(new Coordinate(point.x, point.y, elevation));
                                    }
                                    // For a polygon without holes, getCoordinates returns its
                                    // closed shell, so the array forms a valid ring for
                                    // createPolygon.
                                    Polygon newPolygon = activity.geometryFactory.createPolygon(new CoordinateArraySequence(OverlayActivity.toCoordinateArray(stack)));
                                    String encoded = (new WKTWriter(3)).write(newPolygon);
                                    updated = activity.dbHelper.updateRoute3dCoord(itemId, encoded);
                                    continue;
                                }

                                Coordinate[] coordinates = geometry.getCoordinates();
                                Stack stack = new Stack();
                                for(int p = 0; p < coordinates.length; ++p) {
                                    Coordinate point = coordinates[p];
                                    stack.add(new Coordinate(point.x, point.y, elevation));
                                }
                                CoordinateSequence sequence = new CoordinateArraySequence(OverlayActivity.toCoordinateArray(stack));
                                LineString line = new LineString(sequence, activity.geometryFactory);
                                String encoded = (new WKTWriter(3)).write(line);
                                updated = activity.dbHelper.updateRoute3dCoord(itemId, encoded);
                            }

                            if(updated) {
                                Toast.makeText(activity, activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception ex) {
                        Toast.makeText(activity, activity.getString(R.string.error_) + ex, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    DialogUtils.showToast(activity, R.string.elevation_is_empty, activity, Toast.LENGTH_SHORT);
                }
                return;
            }
            // Like the other name and note branches, this stores whatever text is present, an
            // empty string included, with no validation.
            case 2: {
                dialog.dismiss();
                String input = editText.getText().toString();
                activity.dbHelper.updateRouteName(itemId, input);
                Toast.makeText(activity, activity.getString(R.string.data_inserted), Toast.LENGTH_SHORT).show();
                activity.resetMeasurements();
                return;
            }
            case 3: {
                dialog.dismiss();
                String input = editText.getText().toString();
                activity.dbHelper.updateRouteNote(itemId, input);
                activity.resetMeasurements();
                Toast.makeText(activity, activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                return;
            }
            // Buffers each stored route row by the entered length.
            case 4: {
                dialog.dismiss();
                if(editText.getText().length() == 0) {
                    DialogUtils.showToast(activity, R.string.buffer_length_is_empty, activity, Toast.LENGTH_SHORT);
                } else {
                    double distance;
                    try {
                        // An unparsable length ends the branch with an invalid-input toast before
                        // any drawing state changes.
                        distance = Double.parseDouble(editText.getText().toString());
                    } catch (NumberFormatException e) {
                        DialogUtils.showToast(activity, R.string.error_invalid_input, activity, Toast.LENGTH_SHORT);
                        return;
                    }
                    // Set before the query and not set back anywhere in this branch, even when no
                    // rows match.
                    activity.allowDrawing = false;
                    // buffer length in meters converted to degrees
                    double degrees = distance / 111319.49079327357;
                    Cursor cursor = activity.dbHelper.queryRoute3dById(itemId);
                    // resetMeasurements at the end runs only when at least one row was found.
                    if(cursor.getCount() != 0) {
                        Geometry geometry = null;
                        boolean multipleZones = false;
                        while(cursor.moveToNext()) {
                            String type = cursor.getString(1);
                            String wkt = cursor.getString(2);

                            try {
                                Geometry parsed = activity.geometryReader.read(wkt);
                                Coordinate[] coordinates = parsed.getCoordinates();
                                // This flag decides the units: a geometry in one zone is projected
                                // to UTM and buffered by the length in meters, while one spanning
                                // several zones stays in degrees and is buffered by degrees.
                                multipleZones = activity.hasMultipleZones(coordinates);
                                if(type.equalsIgnoreCase("POLYGON")) {
                                    if(!multipleZones) {
                                        // Polygons are projected whole by projectGeometryToUtm;
                                        // other types are converted point by point and rebuilt as
                                        // a LineString, which the LINESTRING buffer below then
                                        // uses.
                                        parsed = activity.projectGeometryToUtm(parsed);
                                    }
                                } else if(!multipleZones) {
                                    Coordinate[] projected = activity.convertCoordsToUtm(coordinates);
                                    parsed = activity.geometryFactory.createLineString(projected);
                                }
                                geometry = parsed;
                            } catch (Exception ignored) {
                                // a row that fails to parse keeps the previous geometry
                            }

                            if(geometry != null) {
                                // Row types are compared case-insensitively; a type other than
                                // LINESTRING or POLYGON adds no buffer.
                                if(type.equalsIgnoreCase("LINESTRING")) {
                                    Geometry buffered;
                                    if(multipleZones) {
                                        // bufferCapStyle 1 uses BufferOp's default parameters,
                                        // whose end caps are round; 2 gives flat caps and any
                                        // other value square caps.
                                        switch(AppSettings3.bufferCapStyle) {
                                            case 1:
                                                buffered = BufferOp.bufferOp(geometry, degrees);
                                                break;
                                            case 2:
                                                buffered = BufferOp.bufferOp(geometry, degrees, BufferParameters.DEFAULT_QUADRANT_SEGMENTS, BufferParameters.CAP_FLAT);
                                                break;
                                            default:
                                                buffered = BufferOp.bufferOp(geometry, degrees, BufferParameters.DEFAULT_QUADRANT_SEGMENTS, BufferParameters.CAP_SQUARE);
                                        }

                                        // The last argument is false wherever the buffer is built
                                        // in degrees and true wherever it is built in UTM meters.
                                        activity.addGeometryCopy(buffered, "Buffer Polygon", false);
                                        // The projection-failed toast follows each buffer built in
                                        // degrees.
                                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.failed_to_do_map_projection_buffer), Toast.LENGTH_SHORT).show();
                                    } else {
                                        switch(AppSettings3.bufferCapStyle) {
                                            case 1:
                                                buffered = BufferOp.bufferOp(geometry, distance);
                                                break;
                                            case 2:
                                                buffered = BufferOp.bufferOp(geometry, distance, BufferParameters.DEFAULT_QUADRANT_SEGMENTS, BufferParameters.CAP_FLAT);
                                                break;
                                            default:
                                                buffered = BufferOp.bufferOp(geometry, distance, BufferParameters.DEFAULT_QUADRANT_SEGMENTS, BufferParameters.CAP_SQUARE);
                                        }

                                        activity.addGeometryCopy(buffered, "Buffer Polygon", true);
                                    }
                                }

                                // Polygon buffers always use the default parameters;
                                // bufferCapStyle is not read here.
                                if(type.equalsIgnoreCase("POLYGON")) {
                                    if(multipleZones) {
                                        activity.addGeometryCopy(BufferOp.bufferOp(geometry, degrees), "Buffer Polygon", false);
                                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.failed_to_do_map_projection_buffer), Toast.LENGTH_SHORT).show();
                                        continue;
                                    }
                                    activity.addGeometryCopy(BufferOp.bufferOp(geometry, distance), "Buffer Polygon", true);
                                }
                            }
                        }

                        activity.resetMeasurements();
                    }
                }
                return;
            }
            // Buffers stored points whose column 1 holds "latitude,longitude" text.
            case 5: {
                dialog.dismiss();
                if(editText.getText().length() == 0) {
                    DialogUtils.showToast(activity, R.string.buffer_length_is_empty, activity, Toast.LENGTH_SHORT);
                } else {
                    double distance;
                    try {
                        distance = Double.parseDouble(editText.getText().toString());
                    } catch (NumberFormatException e) {
                        DialogUtils.showToast(activity, R.string.error_invalid_input, activity, Toast.LENGTH_SHORT);
                        return;
                    }
                    // clearDrawing runs before the query, so it happens even when no rows match;
                    // resetMeasurements at the end also runs regardless of the row count.
                    activity.clearDrawing();
                    Cursor cursor = activity.projectDatabase.queryCoordinateById(itemId);
                    if(cursor.getCount() != 0) {
                        while(cursor.moveToNext()) {
                            // Rows with a null column 1 are skipped.
                            if(cursor.getString(1) != null) {
                                String[] parts = cursor.getString(1).split(",");

                                double latitude;
                                double longitude;
                                try {
                                    latitude = Double.parseDouble(parts[0]);
                                    longitude = Double.parseDouble(parts[1]);
                                } catch (NumberFormatException ex) {
                                    // If plain parsing fails, both parts go through
                                    // CoordinateFormatter.normalizeNumber and are parsed again.
                                    latitude = Double.parseDouble(CoordinateFormatter.normalizeNumber(parts[0]));
                                    longitude = Double.parseDouble(CoordinateFormatter.normalizeNumber(parts[1]));
                                }

                                // toUtm's space-separated tokens are used as zone, a hemisphere
                                // token, easting and northing; utmZone and southernHemisphere are
                                // left holding the last row's values.
                                String[] utm = CoordinateFormatter.toUtm(latitude, longitude).split(" ");
                                activity.utmZone = Integer.parseInt(utm[0]);
                                if(utm[1].equals("")) {
                                    activity.southernHemisphere = true;
                                } else {
                                    activity.southernHemisphere = false;
                                }

                                double easting = Double.parseDouble(utm[2].replaceAll("", ""));
                                double northing = Double.parseDouble(utm[3].replaceAll("", ""));
                                // The point is built from easting and northing, so distance is
                                // applied in meters; bufferCapStyle is not read for this point
                                // buffer.
                                activity.addGeometryCopy(BufferOp.bufferOp(activity.geometryFactory.createPoint(new Coordinate(easting, northing)), distance), "Buffer Polygon", true);
                            }
                        }
                    }

                    activity.resetMeasurements();
                }
                return;
            }
            case 6: {
                dialog.dismiss();
                if(editText.getText().length() == 0) {
                    DialogUtils.showToast(activity, R.string.buffer_length_is_empty, activity, Toast.LENGTH_SHORT);
                } else {
                    double distance;
                    try {
                        distance = Double.parseDouble(editText.getText().toString());
                    } catch (NumberFormatException e) {
                        DialogUtils.showToast(activity, R.string.error_invalid_input, activity, Toast.LENGTH_SHORT);
                        return;
                    }
                    activity.clearDrawing();
                    // buffer length in meters converted to degrees
                    double degrees = distance / 111319.49079327357;
                    // Column 1 of each row is a type name and column 2 is WKT.
                    Cursor cursor = activity.dbHelper.queryContourSaveById(itemId);
                    if(cursor.getCount() != 0) {
                        while(cursor.moveToNext()) {
                            String type = cursor.getString(1);
                            ArrayList points = new ArrayList();

                            try {
                                String wkt = cursor.getString(2);
                                LatLng[] latLngs = OverlayActivity.toLatLngArray(activity.geometryReader.read(wkt).getCoordinates());
                                int count = latLngs.length;

                                for(int i = 0; i < count; ++i) {
                                    LatLng latLng = latLngs[i];
                                    // Points are built as (latitude, longitude), x being latitude,
                                    // which matches the argument order used for toUtm.
                                    points.add(new Coordinate(latLng.latitude, latLng.longitude));
                                }

                                int zoneChanges = 0;
                                // 999 is only a starting value: the comparison is skipped for i =
                                // 0, so the first point never counts as a change. Example: zones
                                // 33, 33, 34 give one change, and the line is treated as crossing
                                // zones.
                                int previousZone = 999;
                                for(int i = 0; i < points.size(); ++i) {
                                    int zone = Integer.parseInt(CoordinateFormatter.toUtm(((Coordinate)points.get(i)).x, ((Coordinate)points.get(i)).y).split(" ")[0]);
                                    // utmZone ends up holding the zone of the last point
                                    // processed.
                                    activity.utmZone = zone;
                                    if(i > 0 && previousZone != zone) {
                                        ++zoneChanges;
                                    }
                                    previousZone = zone;
                                }

                                boolean crossesZones;
                                if(zoneChanges > 0) {
                                    crossesZones = true;
                                } else {
                                    crossesZones = false;
                                }

                                if(!crossesZones) {
                                    // Only a single-zone line is converted to UTM; a line crossing
                                    // zones keeps latitude and longitude and is buffered by
                                    // degrees.
                                    points = activity.convertPointsToUtm(points);
                                }

                                // equals is case-sensitive, so only rows whose type is exactly
                                // Contour produce a buffer.
                                if(type.equals("Contour")) {
                                    CoordinateSequence sequence = new CoordinateArraySequence(OverlayActivity.toCoordinateArray(points));
                                    LineString line = new LineString(sequence, activity.geometryFactory);
                                    Geometry buffered;
                                    if(crossesZones) {
                                        switch(AppSettings3.bufferCapStyle) {
                                            case 1:
                                                buffered = BufferOp.bufferOp(line, degrees);
                                                break;
                                            case 2:
                                                buffered = BufferOp.bufferOp(line, degrees, BufferParameters.DEFAULT_QUADRANT_SEGMENTS, BufferParameters.CAP_FLAT);
                                                break;
                                            default:
                                                buffered = BufferOp.bufferOp(line, degrees, BufferParameters.DEFAULT_QUADRANT_SEGMENTS, BufferParameters.CAP_SQUARE);
                                        }

                                        activity.addGeometryCopy(buffered, "Buffer Polygon", false);
                                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.failed_to_do_map_projection_buffer), Toast.LENGTH_SHORT).show();
                                    } else {
                                        switch(AppSettings3.bufferCapStyle) {
                                            case 1:
                                                buffered = BufferOp.bufferOp(line, distance);
                                                break;
                                            case 2:
                                                buffered = BufferOp.bufferOp(line, distance, BufferParameters.DEFAULT_QUADRANT_SEGMENTS, BufferParameters.CAP_FLAT);
                                                break;
                                            default:
                                                buffered = BufferOp.bufferOp(line, distance, BufferParameters.DEFAULT_QUADRANT_SEGMENTS, BufferParameters.CAP_SQUARE);
                                        }

                                        activity.addGeometryCopy(buffered, "Buffer Polygon", true);
                                    }
                                }
                            } catch (Exception ignored) {
                                // rows that cannot be processed are skipped
                            }
                        }
                    }

                    activity.resetMeasurements();
                }
                return;
            }
            // Kinds 7 and 9 write to projectDatabase, while kinds 2, 3, 8 and the default write to
            // dbHelper.
            case 7: {
                dialog.dismiss();
                String input = editText.getText().toString();
                activity.projectDatabase.updateCoordinateName(itemId, input);
                Toast.makeText(activity, activity.getString(R.string.data_inserted), Toast.LENGTH_SHORT).show();
                activity.resetMeasurements();
                return;
            }
            case 8: {
                dialog.dismiss();
                String input = editText.getText().toString();
                activity.dbHelper.updateRoute3dName(itemId, input);
                Toast.makeText(activity, activity.getString(R.string.data_inserted), Toast.LENGTH_SHORT).show();
                activity.resetMeasurements();
                return;
            }
            case 9: {
                dialog.dismiss();
                String input = editText.getText().toString();
                activity.projectDatabase.updateCoordinateNote(itemId, input);
                activity.resetMeasurements();
                Toast.makeText(activity, activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                return;
            }
            default: {
                dialog.dismiss();
                String input = editText.getText().toString();
                activity.dbHelper.updateRoute3dNote(itemId, input);
                activity.resetMeasurements();
                Toast.makeText(activity, activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
