/*
 * Handles the confirm press of the measuring screen's dialogs, choosing the work from the action
 * byte fixed at construction. The text branches write the entered name or note to a record through
 * one of the activity's two database helpers, then reset the activity and show a toast. Case 0
 * changes the elevation of one point in the activity's undo list. Cases 3 and 4 read the stored
 * geometry rows, simplify or densify them, and then either save the result as a new row and ask
 * whether to drop the old one, or pass the points to the activity as vertices. Case 5 rewrites
 * every Z value of the stored geometry to a single entered elevation.
 */
package unnamed;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.impl.CoordinateArraySequence;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.densify.Densifier;
import org.locationtech.jts.io.WKTWriter;
import org.locationtech.jts.simplify.DouglasPeuckerSimplifier;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Stack;

/**
 * Handles the OK button of several dialogs. The action value picks the branch, and recordId means
 * something different in each: the id of the record acted on, or in case 0 a 1-based point number held as text.
 */
public final class MeasureDialogListener implements DialogInterface.OnClickListener {
    public final byte action;
    public final measureActivity activity;
    /**
     * Every branch reads this field: cases 3 and 4 parse it as a distance tolerance in metres,
     * cases 0 and 5 as an elevation, and the other cases store it unchanged as text.
     */
    public final EditText input;
    public final String recordId;

    /**
     * The arguments arrive as activity, text field, record id and action, so the byte that picks
     * the branch comes last.
     */
    public MeasureDialogListener(measureActivity measureActivity2, EditText editText, String str, byte b) {
        this.action = b;
        this.activity = measureActivity2;
        this.input = editText;
        this.recordId = str;
    }

    /**
     * Every branch dismisses the dialog before it reads or checks the input, so the dialog is
     * already closed when a validation toast appears.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            // Cases 8, 7 and 6 store the raw text as it is, empty included, with no validation,
            // and use databaseHelper for route records.
            case 8:
                dialogInterface.dismiss();
                String featureName = this.input.getText().toString();
                this.activity.databaseHelper.updateRoute3dName(this.recordId, featureName);
                Toast.makeText(this.activity, this.activity.getString(R.string.data_inserted), Toast.LENGTH_SHORT).show();
                this.activity.resetState();
                return;
            case 7:
                dialogInterface.dismiss();
                String routeNote = this.input.getText().toString();
                this.activity.databaseHelper.updateRouteNote(this.recordId, routeNote);
                this.activity.resetState();
                Toast.makeText(this.activity, this.activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                return;
            case 6:
                dialogInterface.dismiss();
                String routeName = this.input.getText().toString();
                this.activity.databaseHelper.updateRouteName(this.recordId, routeName);
                Toast.makeText(this.activity, this.activity.getString(R.string.data_inserted), Toast.LENGTH_SHORT).show();
                this.activity.resetState();
                return;
            // The list is read from the activity before the dismiss, and this branch does not call
            // resetState, so the edited point stays in the current working list.
            case 0:
                AbstractList pointsList = this.activity.undoStack;
                dialogInterface.dismiss();
                // Empty input goes to the else branch below and leaves the list unchanged.
                if (this.input.getText().length() != 0) {
                    String text = this.input.getText().toString();
                    try {
                        // A non-numeric elevation throws NumberFormatException here, before the
                        // list is touched, and the catch shows the exception text.
                        double parseDouble = Double.parseDouble(text);
                        // recordId holds the point number counted from 1, so "3" addresses index
                        // 2. A non-numeric or out-of-range value throws and lands in the catch
                        // below.
                        Coordinate geoPoint = (Coordinate) pointsList.get(Integer.parseInt(this.recordId) - 1);
                        // The point is replaced with a new Coordinate rather than changed in place.
                        pointsList.set(Integer.parseInt(this.recordId) - 1, new Coordinate(geoPoint.x, geoPoint.y, parseDouble));
                        return;
                    } catch (Exception e1) {
                        Toast.makeText(this.activity, this.activity.getString(R.string.error_) + e1, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // Empty elevation ends here with a message and no change.
                    ToastUtils.showToast(this.activity, R.string.elevation_is_empty, this.activity, Toast.LENGTH_SHORT);
                    return;
                }
            // Point records in cases 1 and 2 go through dbHelper, not the databaseHelper used by
            // the route cases.
            case 1:
                dialogInterface.dismiss();
                String pointName = this.input.getText().toString();
                this.activity.dbHelper.updateCoordinateName(this.recordId, pointName);
                Toast.makeText(this.activity, this.activity.getString(R.string.data_inserted), Toast.LENGTH_SHORT).show();
                this.activity.resetState();
                return;
            case 2:
                dialogInterface.dismiss();
                String pointNote = this.input.getText().toString();
                this.activity.dbHelper.updateCoordinateNote(this.recordId, pointNote);
                this.activity.resetState();
                Toast.makeText(this.activity, this.activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                return;
            // Simplifies the stored route geometry with the entered tolerance.
            case 3:
                dialogInterface.dismiss();
                // An empty tolerance stops here, before resetState, so the activity keeps its
                // current state.
                if (this.input.getText().length() == 0) {
                    ToastUtils.showToast(this.activity, R.string.distance_tolerance_cannot_empty, this.activity, Toast.LENGTH_SHORT);
                    return;
                }
                double d;
                // A bad number also returns before resetState, so nothing on the activity has
                // changed yet.
                try {
                    d = Double.parseDouble(this.input.getText().toString());
                } catch (NumberFormatException nfe) {
                    Toast.makeText(this.activity, this.activity.getString(R.string.error_) + nfe, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The merge flags are set after resetState, so resetState cannot undo them.
                this.activity.resetState();
                this.activity.isMerging = true;
                this.activity.ignoreGps = false;
                // Here recordId must also parse as an int, and this parseInt runs outside any try
                // block.
                this.activity.simplifySourceId = Integer.parseInt(this.recordId);
                // Metres per degree at the equator, converts the tolerance to degrees
                double d2 = d / 111319.49079327357d;
                // Each row the query returns is simplified and saved on its own, so a query that
                // returns several rows can produce several new rows and prompts.
                Cursor cursor = this.activity.databaseHelper.queryRoute3dById(this.recordId);
                if (cursor.getCount() != 0) {
                    while (cursor.moveToNext()) {
                        // These attributes are stored on the activity for the current row, then
                        // passed to insertRoute3dSimple for that row.
                        this.activity.simplifyObjectNote = cursor.getString(4);
                        this.activity.simplifyObjectColor = cursor.getString(5);
                        this.activity.simplifyObjectPhoto = cursor.getString(6);
                        this.activity.simplifyObjectName = cursor.getString(7);
                        this.activity.simplifyObjectWidth = cursor.getString(8);
                        this.activity.simplifyObjectStyle = cursor.getString(9);
                        this.activity.simplifyObjectStroke = cursor.getString(10);
                        // Column 2 holds the geometry text. An unreadable value is caught below,
                        // and the loop goes on to the next row.
                        String string = cursor.getString(2);
                        try {
                            Geometry geometry = this.activity.geometryReader.read(string);
                            Geometry simplify;
                            // The zone test runs on the source coordinates, before any change, and
                            // decides between the degree tolerance and the projected route.
                            if (this.activity.spansMultipleZones(geometry.getCoordinates())) {
                                // Across zones the shape is simplified in degrees with d2; for
                                // example, 10 m becomes about 0.0000898 degrees. A warning toast
                                // is shown, but the result is still used.
                                simplify = DouglasPeuckerSimplifier.simplify(geometry, d2);
                                Toast.makeText(this.activity, this.activity.getString(R.string.failed_to_do_map_projection_simplify), Toast.LENGTH_SHORT).show();
                            } else {
                                // Otherwise the shape goes through toUtmShape, is simplified with
                                // the metre tolerance d itself, and comes back through toWgsShape.
                                simplify = this.activity.toWgsShape(DouglasPeuckerSimplifier.simplify(this.activity.toUtmShape(geometry), d));
                            }
                            // Dimension 3 keeps the Z values in the stored text.
                            WKTWriter textWriter = new WKTWriter(3);
                            boolean saved;
                            // The branch is chosen from the type of the source geometry, and the
                            // simplified result is then cast to match.
                            if (geometry.getGeometryType().equalsIgnoreCase("Polygon")) {
                                this.activity.geometryType = "POLYGON";
                                Polygon polygonGeometry = (Polygon) simplify;
                                int length = polygonGeometry.getNumInteriorRing();
                                // With holes the result is always saved, whatever its point count.
                                // The area is the shell's spherical area minus the sum of the
                                // holes; for example, a 5000 m² shell with holes of 300 and 200 m²
                                // gives 4500 m².
                                if (length > 0) {
                                    // The LatLng points are copied into a Stack only because
                                    // SphericalUtil takes a List.
                                    LatLng[] latLngArr = measureActivity.toLatLngArray(polygonGeometry.getExteriorRing().getCoordinates());
                                    Stack<LatLng> stack = new Stack<>();
                                    stack.addAll(Arrays.asList(latLngArr));
                                    double d3 = SphericalUtil.computeArea(stack);
                                    double d4 = 0.0d;
                                    for (int i2 = 0; i2 < length; i2++) {
                                        LatLng[] latLngArr2 = measureActivity.toLatLngArray(polygonGeometry.getInteriorRingN(i2).getCoordinates());
                                        Stack<LatLng> stack2 = new Stack<>();
                                        stack2.addAll(Arrays.asList(latLngArr2));
                                        d4 += SphericalUtil.computeArea(stack2);
                                    }
                                    String wkt = textWriter.write(simplify);
                                    String area = CoordinateFormatter.formatArea(d3 - d4);
                                    measureActivity measureactivity = this.activity;
                                    // The new row gets the measured area and the seven attributes
                                    // read from this same row.
                                    saved = measureactivity.databaseHelper.insertRoute3dSimple("POLYGON", wkt, area, measureactivity.simplifyObjectNote, this.activity.simplifyObjectColor, this.activity.simplifyObjectPhoto, this.activity.simplifyObjectName, this.activity.simplifyObjectWidth, this.activity.simplifyObjectStyle, this.activity.simplifyObjectStroke);
                                } else {
                                    // For a polygon with no holes, getCoordinates gives just the
                                    // closed shell, so the area below covers the whole shape.
                                    Coordinate[] points = simplify.getCoordinates();
                                    // A result of 101 or more points is saved as a new row. With
                                    // 100 or fewer, for example 40, the points go to addVertex,
                                    // nothing is saved, and no prompt appears.
                                    if (points.length > 100) {
                                        LatLng[] latLngArr3 = measureActivity.toLatLngArray(points);
                                        Stack<LatLng> stack3 = new Stack<>();
                                        stack3.addAll(Arrays.asList(latLngArr3));
                                        double d5 = SphericalUtil.computeArea(stack3);
                                        String wkt = textWriter.write(simplify);
                                        String area2 = CoordinateFormatter.formatArea(d5);
                                        measureActivity measureactivity2 = this.activity;
                                        saved = measureactivity2.databaseHelper.insertRoute3dSimple("POLYGON", wkt, area2, measureactivity2.simplifyObjectNote, this.activity.simplifyObjectColor, this.activity.simplifyObjectPhoto, this.activity.simplifyObjectName, this.activity.simplifyObjectWidth, this.activity.simplifyObjectStyle, this.activity.simplifyObjectStroke);
                                    } else {
                                        for (Coordinate geoPoint2 : points) {
                                            this.activity.addVertex(geoPoint2);
                                        }
                                        // False here means the confirmation below is skipped for
                                        // this row.
                                        saved = false;
                                    }
                                }
                            } else {
                                // Any type other than Polygon is handled as a line and measured by
                                // its length, not its area.
                                this.activity.geometryType = "LINESTRING";
                                Coordinate[] points2 = simplify.getCoordinates();
                                if (points2.length > 100) {
                                    LatLng[] latLngArr4 = measureActivity.toLatLngArray(points2);
                                    Stack<LatLng> stack4 = new Stack<>();
                                    stack4.addAll(Arrays.asList(latLngArr4));
                                    // computeLength sums the great-circle lengths of the segments
                                    // in metres, and formatLength turns that into the stored text.
                                    double g = SphericalUtil.computeLength(stack4);
                                    String wkt = textWriter.write(simplify);
                                    String lengthText = CoordinateFormatter.formatLength(g);
                                    measureActivity measureactivity3 = this.activity;
                                    saved = measureactivity3.databaseHelper.insertRoute3dSimple("LINESTRING", wkt, lengthText, measureactivity3.simplifyObjectNote, this.activity.simplifyObjectColor, this.activity.simplifyObjectPhoto, this.activity.simplifyObjectName, this.activity.simplifyObjectWidth, this.activity.simplifyObjectStyle, this.activity.simplifyObjectStroke);
                                } else {
                                    for (Coordinate geoPoint3 : points2) {
                                        this.activity.addVertex(geoPoint3);
                                    }
                                    saved = false;
                                }
                            }
                            // The prompt needs both a successful insert and an activity that is
                            // not closing, since a dialog cannot be shown on a finishing activity.
                            if (saved && !this.activity.isFinishing()) {
                                // One confirmation is shown for each saved row.
                                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this.activity, R.style.NormalButtonDialogTheme);
                                dialogBuilder.setTitle(this.activity.getString(R.string.confirmation));
                                dialogBuilder.setMessage(this.activity.getString(R.string.new_simplify_data_successfully_saved_delete_old_data));
                                dialogBuilder.setPositiveButton(this.activity.getString(R.string.yes), new MeasureDialogClickListener4(this.activity, (byte) 27));
                                dialogBuilder.setNegativeButton(this.activity.getString(R.string.no), new MeasureDialogClickListener4(this.activity, (byte) 28));
                                dialogBuilder.show();
                            }
                        } catch (Exception e2) {
                            // The error is reported for this row only, and the remaining rows are
                            // still processed.
                            Toast.makeText(this.activity, "Error: " + e2, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // The cursor is closed only after every row has been handled.
                cursor.close();
                return;
            // Densifies the stored route geometry. JTS Densifier adds points so that no segment is
            // longer than the tolerance. The flow follows case 3.
            case 4:
                dialogInterface.dismiss();
                // As in case 3, empty or non-numeric input returns before resetState.
                if (this.input.getText().length() == 0) {
                    ToastUtils.showToast(this.activity, R.string.distance_tolerance_cannot_empty, this.activity, Toast.LENGTH_SHORT);
                    return;
                }
                double d6;
                try {
                    d6 = Double.parseDouble(this.input.getText().toString());
                } catch (NumberFormatException nfe) {
                    Toast.makeText(this.activity, this.activity.getString(R.string.error_) + nfe, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The densify flags are set after resetState, the same way the merge flags are in
                // case 3.
                this.activity.resetState();
                this.activity.isDensifyMode = true;
                this.activity.ignoreGps = false;
                // Unlike case 3, the source id is stored as the raw string, so no int parse
                // happens here.
                this.activity.densifySourceId = this.recordId;
                WKTWriter textWriter2 = new WKTWriter(3);
                // The same metres-to-degrees factor as case 3; 50 m becomes about 0.000449
                // degrees.
                double d7 = d6 / 111319.49079327357d;
                Cursor cursor2 = this.activity.databaseHelper.queryRoute3dById(this.recordId);
                if (cursor2.getCount() != 0) {
                    // saved is shared by all rows. A row that only adds vertices leaves saved as the
                    // previous row set it.
                    boolean saved = false;
                    while (cursor2.moveToNext()) {
                        // Columns 4 to 10 fill the densify fields in the same order as case 3
                        // fills its fields, and they are passed on in that order to
                        // insertRoute3dSimple.
                        this.activity.densifyParam1 = cursor2.getString(4);
                        this.activity.densifyParam2 = cursor2.getString(5);
                        this.activity.densifyParam3 = cursor2.getString(6);
                        this.activity.activeGeometryText = cursor2.getString(7);
                        this.activity.densifyParam4 = cursor2.getString(8);
                        this.activity.densifyParam5 = cursor2.getString(9);
                        this.activity.bufferLabel = cursor2.getString(10);
                        String string2 = cursor2.getString(2);
                        try {
                            Geometry geometry2 = this.activity.geometryReader.read(string2);
                            Geometry densified;
                            // Across zones the densify tolerance is in degrees (d7). The toast
                            // reuses the simplify failure message.
                            if (this.activity.spansMultipleZones(geometry2.getCoordinates())) {
                                densified = Densifier.densify(geometry2, d7);
                                Toast.makeText(this.activity, this.activity.getString(R.string.failed_to_do_map_projection_simplify), Toast.LENGTH_SHORT).show();
                            } else {
                                // Otherwise the shape is densified in the projected shape with the
                                // metre value d6 and converted back.
                                densified = this.activity.toWgsShape(Densifier.densify(this.activity.toUtmShape(geometry2), d6));
                            }
                            if (geometry2.getGeometryType().equalsIgnoreCase("Polygon")) {
                                this.activity.geometryType = "POLYGON";
                                Polygon polygonGeometry2 = (Polygon) densified;
                                int length2 = polygonGeometry2.getNumInteriorRing();
                                // Polygons with holes are always saved, with the shell area minus
                                // the hole areas, as in case 3.
                                if (length2 > 0) {
                                    LatLng[] latLngArr5 = measureActivity.toLatLngArray(polygonGeometry2.getExteriorRing().getCoordinates());
                                    Stack<LatLng> stack5 = new Stack<>();
                                    stack5.addAll(Arrays.asList(latLngArr5));
                                    double d8 = SphericalUtil.computeArea(stack5);
                                    double d9 = 0.0d;
                                    for (int i3 = 0; i3 < length2; i3++) {
                                        LatLng[] latLngArr6 = measureActivity.toLatLngArray(polygonGeometry2.getInteriorRingN(i3).getCoordinates());
                                        Stack<LatLng> stack6 = new Stack<>();
                                        stack6.addAll(Arrays.asList(latLngArr6));
                                        d9 += SphericalUtil.computeArea(stack6);
                                    }
                                    String wkt = textWriter2.write(densified);
                                    String area3 = CoordinateFormatter.formatArea(d8 - d9);
                                    measureActivity measureactivity4 = this.activity;
                                    saved = measureactivity4.databaseHelper.insertRoute3dSimple("POLYGON", wkt, area3, measureactivity4.densifyParam1, this.activity.densifyParam2, this.activity.densifyParam3, this.activity.activeGeometryText, this.activity.densifyParam4, this.activity.densifyParam5, this.activity.bufferLabel);
                                } else {
                                    Coordinate[] points3 = densified.getCoordinates();
                                    // With 101 or more points a new row is saved. With fewer, the
                                    // points become vertices and saved keeps whatever the previous
                                    // row left in it.
                                    if (points3.length > 100) {
                                        LatLng[] latLngArr7 = measureActivity.toLatLngArray(points3);
                                        Stack<LatLng> stack7 = new Stack<>();
                                        stack7.addAll(Arrays.asList(latLngArr7));
                                        double d10 = SphericalUtil.computeArea(stack7);
                                        String wkt = textWriter2.write(densified);
                                        String area4 = CoordinateFormatter.formatArea(d10);
                                        measureActivity measureactivity5 = this.activity;
                                        saved = measureactivity5.databaseHelper.insertRoute3dSimple("POLYGON", wkt, area4, measureactivity5.densifyParam1, this.activity.densifyParam2, this.activity.densifyParam3, this.activity.activeGeometryText, this.activity.densifyParam4, this.activity.densifyParam5, this.activity.bufferLabel);
                                    } else {
                                        for (Coordinate geoPoint4 : points3) {
                                            this.activity.addVertex(geoPoint4);
                                        }
                                    }
                                }
                            } else {
                                // Non-polygon types are again stored as LINESTRING with their
                                // spherical length.
                                this.activity.geometryType = "LINESTRING";
                                Coordinate[] points4 = densified.getCoordinates();
                                if (points4.length > 100) {
                                    LatLng[] latLngArr8 = measureActivity.toLatLngArray(points4);
                                    Stack<LatLng> stack8 = new Stack<>();
                                    stack8.addAll(Arrays.asList(latLngArr8));
                                    double g = SphericalUtil.computeLength(stack8);
                                    String wkt = textWriter2.write(densified);
                                    String lengthText2 = CoordinateFormatter.formatLength(g);
                                    measureActivity measureactivity6 = this.activity;
                                    saved = measureactivity6.databaseHelper.insertRoute3dSimple("LINESTRING", wkt, lengthText2, measureactivity6.densifyParam1, this.activity.densifyParam2, this.activity.densifyParam3, this.activity.activeGeometryText, this.activity.densifyParam4, this.activity.densifyParam5, this.activity.bufferLabel);
                                } else {
                                    for (Coordinate geoPoint5 : points4) {
                                        this.activity.addVertex(geoPoint5);
                                    }
                                }
                            }
                            // Because saved carries over between rows, a row that only added
                            // vertices can still show this prompt when an earlier row was saved.
                            if (saved && !this.activity.isFinishing()) {
                                MaterialAlertDialogBuilder dialogBuilder2 = new MaterialAlertDialogBuilder(this.activity, R.style.NormalButtonDialogTheme);
                                dialogBuilder2.setTitle(this.activity.getString(R.string.confirmation));
                                dialogBuilder2.setMessage(this.activity.getString(R.string.new_densify_data_saved));
                                // The yes answer goes to MeasureDialogClickListener4 with action
                                // 29.
                                dialogBuilder2.setPositiveButton(this.activity.getString(R.string.yes), new MeasureDialogClickListener4(this.activity, (byte) 29));
                                // The "no" answer here goes to MeasureDialogListener4 (the densify
                                // warning), unlike the simplify prompt.
                                dialogBuilder2.setNegativeButton(this.activity.getString(R.string.no), new MeasureDialogListener4(this.activity, (byte) 5));
                                dialogBuilder2.show();
                            }
                        } catch (Exception e3) {
                            // Unlike case 3, this message leaves out the exception detail.
                            Toast.makeText(this.activity, "Error: failed to calculate densify..", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // The cursor is closed after the loop, as in case 3.
                cursor2.close();
                return;
            // Sets every coordinate of the stored geometry to the entered elevation and writes the
            // result back over the same record.
            case 5:
                dialogInterface.dismiss();
                if (this.input.getText().length() == 0) {
                    ToastUtils.showToast(this.activity, R.string.elevation_is_empty, this.activity, Toast.LENGTH_SHORT);
                    return;
                }
                String text2 = this.input.getText().toString();
                // The cursor starts as null so the finally block can tell whether the query ran.
                Cursor cursor3 = null;
                try {
                    // A non-numeric elevation throws here, before the query, and reaches the catch
                    // below with the cursor still null.
                    double parseDouble2 = Double.parseDouble(text2);
                    cursor3 = this.activity.databaseHelper.queryRoute3dById(this.recordId);
                    // No rows means a silent return; the finally block still closes the cursor.
                    if (cursor3.getCount() == 0) {
                        return;
                    }
                    boolean updated = false;
                    // updated is overwritten for each row, so the final message reflects only the last
                    // row's update.
                    while (cursor3.moveToNext()) {
                        Geometry geometry3 = this.activity.geometryReader.read(cursor3.getString(2));
                        // Polygons are rebuilt ring by ring, so their holes survive the Z change.
                        if (geometry3.getGeometryType().equalsIgnoreCase("Polygon")) {
                            Polygon polygonGeometry3 = (Polygon) geometry3;
                            int length3 = polygonGeometry3.getNumInteriorRing();
                            if (length3 > 0) {
                                // Each hole is copied point by point with only Z replaced.
                                LinearRing[] newHoles = new LinearRing[length3];
                                for (int i4 = 0; i4 < length3; i4++) {
                                    Stack<Coordinate> stack9 = new Stack<>();
                                    for (Coordinate geoPoint6 : polygonGeometry3.getInteriorRingN(i4).getCoordinates()) {
                                        stack9.add(new Coordinate(geoPoint6.x, geoPoint6.y, parseDouble2));
                                    }
                                    // The copied ring is still closed, because its first and last
                                    // points keep equal x and y and get the same new Z, so
                                    // createLinearRing accepts it.
                                    newHoles[i4] = this.activity.geometryFactory.createLinearRing(measureActivity.toCoordinateArray(stack9));
                                }
                                Stack<Coordinate> stack10 = new Stack<>();
                                // The shell is rebuilt the same way as the holes.
                                for (Coordinate geoPoint7 : polygonGeometry3.getExteriorRing().getCoordinates()) {
                                    stack10.add(new Coordinate(geoPoint7.x, geoPoint7.y, parseDouble2));
                                }
                                LinearRing shell = this.activity.geometryFactory.createLinearRing(measureActivity.toCoordinateArray(stack10));
                                GeometryFactory geometryFactory = this.activity.geometryFactory;
                                // The polygon is built from the new shell and holes with the
                                // activity's factory.
                                Polygon polygonGeometry4 = new Polygon(shell, newHoles, geometryFactory);
                                String wkt = new WKTWriter(3).write(polygonGeometry4);
                                // Each row writes to the same recordId, so a later row overwrites
                                // what an earlier row wrote.
                                updated = this.activity.databaseHelper.updateRoute3dCoord(this.recordId, wkt);
                            } else {
                                // With no holes, getCoordinates is just the closed shell, so the
                                // rebuilt point list forms a valid polygon ring.
                                Stack<Coordinate> stack11 = new Stack<>();
                                for (Coordinate geoPoint8 : geometry3.getCoordinates()) {
                                    stack11.add(new Coordinate(geoPoint8.x, geoPoint8.y, parseDouble2));
                                }
                                Polygon polygon = this.activity.geometryFactory.createPolygon(new CoordinateArraySequence(measureActivity.toCoordinateArray(stack11)));
                                String wkt = new WKTWriter(3).write(polygon);
                                updated = this.activity.databaseHelper.updateRoute3dCoord(this.recordId, wkt);
                            }
                        } else {
                            // Any type other than Polygon is written back as a LineString built
                            // from its points.
                            Stack<Coordinate> stack12 = new Stack<>();
                            // Only Z changes; x and y keep their stored values.
                            for (Coordinate geoPoint9 : geometry3.getCoordinates()) {
                                stack12.add(new Coordinate(geoPoint9.x, geoPoint9.y, parseDouble2));
                            }
                            GeometryFactory geometryFactory = this.activity.geometryFactory;
                            LineString line = new LineString(new CoordinateArraySequence(measureActivity.toCoordinateArray(stack12)), geometryFactory);
                            String wkt = new WKTWriter(3).write(line);
                            updated = this.activity.databaseHelper.updateRoute3dCoord(this.recordId, wkt);
                        }
                    }
                    // The message depends on the last update result only, as noted above.
                    if (updated) {
                        Toast.makeText(this.activity, this.activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Toast.makeText(this.activity, this.activity.getString(R.string.failed), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e4) {
                    Toast.makeText(this.activity, this.activity.getString(R.string.error_) + e4, Toast.LENGTH_SHORT).show();
                    return;
                } finally {
                    // The cursor is closed on every exit from this branch, including the early
                    // return for an empty query.
                    if (cursor3 != null) {
                        cursor3.close();
                    }
                }
            // Any other action value, for example 9, stores the text as the route's note through
            // updateRoute3dNote.
            default:
                dialogInterface.dismiss();
                String featureNote = this.input.getText().toString();
                this.activity.databaseHelper.updateRoute3dNote(this.recordId, featureNote);
                this.activity.resetState();
                Toast.makeText(this.activity, this.activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
