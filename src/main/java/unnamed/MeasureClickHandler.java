/*
 * Routes map clicks on polygons, markers, KML layer features and polylines to dialogs, menus and
 * geometry edits on the measuring activity given at construction. A mode byte fixed at
 * construction picks the branch in the polygon, marker and polyline handlers. For polygon and
 * polyline clicks, the shape's z-index rounded to an int serves as the stored row id. The overlay,
 * split and join operations read two WKT rows by id and combine them with JTS. They insert each
 * result as a new row, then either ask whether to delete the originals or delete them directly.
 * Most working state lives on the activity and is read, filled or cleared here: pending picks,
 * operation flags, copied row attributes and the shared point stack.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.geom.impl.CoordinateArraySequence;
import org.locationtech.jts.geom.util.LineStringExtracter;
import org.locationtech.jts.operation.polygonize.Polygonizer;
import org.locationtech.jts.operation.linemerge.LineMerger;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.io.WKTWriter;
import com.google.maps.android.SphericalUtil;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.database.Cursor;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.maps.android.data.Feature;
import com.google.maps.android.data.Layer;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import java.util.Stack;

/**
 * One instance implements four listener interfaces, so the same object can be registered for
 * several map callbacks. What each click does depends on mode together with the activity's fields
 * at the moment of the click.
 */
public final class MeasureClickHandler implements
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnPolygonClickListener,
        Layer.OnFeatureClickListener,
        GoogleMap.OnPolylineClickListener {
    /**
     * Chooses the branch in the polygon, marker and polyline handlers. A value that no case
     * matches runs that handler's default branch. The field is final, so different behaviour needs
     * a separate instance.
     */
    public final byte mode;
    /**
     * The activity supplies the database helpers, the WKT reader, the geometry factory, the
     * operation flags and the dialog helpers; the handlers read and write its fields directly.
     */
    public final measureActivity activity;

    public MeasureClickHandler(measureActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * In mode 9 any polygon opens the style dialog. Otherwise the rounded z-index is the row id: a
     * non-selectable id goes to onPolygonSelected, and a selectable one either completes a pending
     * overlay pick or opens that polygon's info menu.
     */
    @Override
    public final void onPolygonClick(com.google.android.gms.maps.model.Polygon polygon) {
        switch (mode) {
            case 9: {
                activity.showPolygonStyleDialog();
                return;
            }
            default: {
                // Math.round of the float z-index gives the id, so a polygon drawn at z-index 12.0
                // maps to "12", and 12.5 would map to 13.
                int round = Math.round(polygon.getZIndex());
                String polygonId = String.valueOf(round);
                // Selectable polygons get the overlay or menu handling below; any other polygon is
                // only reported to the activity as a selection.
                if (activity.isPolygonSelectable(polygonId)) {
                    // Set once a first polygon id is held in ToOverlay3D, so this click supplies
                    // the second operand of the overlay.
                    if (activity.awaitingOverlayPolygon) {
                        // The assignment stores the clicked id as the second pick before the
                        // comparison, so ToOverlayWith3D holds the latest click even when it is
                        // rejected as equal to the first.
                        if ((activity.ToOverlayWith3D = String.valueOf(round)).equals(activity.ToOverlay3D)) {
                            // The pending-overlay flag is not touched here, so the next polygon
                            // click is still taken as the second pick.
                            activity.showErrorDialog(activity.getString(R.string.you_cant_overlay_same_polygon));
                        } else {
                            String firstId = activity.ToOverlay3D;
                            String secondId = activity.ToOverlayWith3D;
                            // Receives the geometries of both ids in read order, the first
                            // polygon's rows and then the second's; each overlay below folds over
                            // this list from left to right.
                            ArrayList<Geometry> shapes = new ArrayList<>();

                            // Column 2 holds the WKT and column 7 the name. A null or empty name
                            // becomes "no name" so the description built later always has a label.
                            Cursor firstCursor = activity.databaseHelper.queryRoute3dById(firstId);
                            Geometry firstShape = null;
                            String firstName = null;
                            if (firstCursor.getCount() != 0) {
                                while (firstCursor.moveToNext()) {
                                    firstName = firstCursor.getString(7);
                                    if (firstName == null || firstName.equals("")) {
                                        firstName = "no name";
                                    }
                                    try {
                                        String wkt = firstCursor.getString(2);
                                        firstShape = activity.geometryReader.read(wkt);
                                    } catch (Exception e) {
                                        // An unreadable row keeps the previously read shape
                                    }
                                    // When the first row fails to parse, a null is added here; the
                                    // fold loops skip null entries.
                                    shapes.add(firstShape);
                                }
                            }
                            firstCursor.close();

                            // The second polygon is read the same way, into its own shape and name
                            // variables.
                            Cursor secondCursor = activity.databaseHelper.queryRoute3dById(secondId);
                            Geometry secondShape = null;
                            String secondName = null;
                            if (secondCursor.getCount() != 0) {
                                while (secondCursor.moveToNext()) {
                                    secondName = secondCursor.getString(7);
                                    if (secondName == null || secondName.equals("")) {
                                        secondName = "no name";
                                    }
                                    try {
                                        String wkt = secondCursor.getString(2);
                                        secondShape = activity.geometryReader.read(wkt);
                                    } catch (Exception e) {
                                        // An unreadable row keeps the previously read shape
                                    }
                                    shapes.add(secondShape);
                                }
                            }
                            secondCursor.close();

                            // If either id gave no readable shape, nothing more happens and no
                            // error is shown. The last shape read for each id is the one tested.
                            if (firstShape != null && secondShape != null) {
                                // JTS overlaps holds only when the interiors meet and each shape
                                // has points outside the other. A polygon lying wholly inside the
                                // other, or an identical one, therefore gets the not-overlapping
                                // error.
                                if (firstShape.overlaps(secondShape)) {
                                    // The four name checks are case-insensitive and at most one
                                    // can match. An unrecognised overlayOperation leaves result
                                    // null and leads to the no-results error.
                                    Geometry result = null;
                                    if (activity.overlayOperation.equalsIgnoreCase("Union")) {
                                        result = null;
                                        for (Geometry shape : shapes) {
                                            if (shape != null) {
                                                // Left fold: with [A, B] the result is A.union(B),
                                                // and a third entry C would give (A ∪ B) ∪ C.
                                                result = result == null ? shape : result.union(shape);
                                            }
                                        }
                                        // The builder holds the localized operation text, the
                                        // first id with its name in parentheses, and the "and"
                                        // text. It is passed to Lists.join with the second id, its
                                        // name and the parentheses, and the returned text becomes
                                        // the description stored on every resulting row.
                                        activity.overlayDescription = Lists.join(secondId, "(", secondName, ")",
                                                new StringBuilder()
                                                        .append(activity.getString(R.string.union_overlay_from_polygon_id))
                                                        .append(firstId).append("(").append(firstName).append(")")
                                                        .append(activity.getString(R.string.and_id)));
                                    }
                                    if (activity.overlayOperation.equalsIgnoreCase("Intersection")) {
                                        result = null;
                                        for (Geometry shape : shapes) {
                                            if (shape != null) {
                                                // With [A, B] this is the area common to both.
                                                // Because overlaps was already true, the interiors
                                                // meet and the intersection is not empty.
                                                result = result == null ? shape : result.intersection(shape);
                                            }
                                        }
                                        activity.overlayDescription = Lists.join(secondId, "(", secondName, ")",
                                                new StringBuilder()
                                                        .append(activity.getString(R.string.intersection_overlay_from_polygon_id))
                                                        .append(firstId).append("(").append(firstName).append(")")
                                                        .append(activity.getString(R.string.and_id)));
                                    }
                                    if (activity.overlayOperation.equalsIgnoreCase("Difference")) {
                                        result = null;
                                        for (Geometry shape : shapes) {
                                            if (shape != null) {
                                                // Order matters here: with [A, B] the result is A
                                                // minus B, so the first-picked polygon is kept and
                                                // the second is cut out of it.
                                                result = result == null ? shape : result.difference(shape);
                                            }
                                        }
                                        activity.overlayDescription = Lists.join(secondId, "(", secondName, ")",
                                                new StringBuilder()
                                                        .append(activity.getString(R.string.difference_overlay_from_polygon_id))
                                                        .append(firstId).append("(").append(firstName).append(")")
                                                        .append(activity.getString(R.string.and_id)));
                                    }
                                    if (activity.overlayOperation.equalsIgnoreCase("SymDifference")) {
                                        result = null;
                                        for (Geometry shape : shapes) {
                                            if (shape != null) {
                                                // Keeps what lies in exactly one of the two
                                                // polygons; the result can have several parts, and
                                                // each part is stored as its own row below.
                                                result = result == null ? shape : result.symDifference(shape);
                                            }
                                        }
                                        activity.overlayDescription = Lists.join(secondId, "(", secondName, ")",
                                                new StringBuilder()
                                                        .append(activity.getString(R.string.symdifference_overlay_from_polygon_id))
                                                        .append(firstId).append("(").append(firstName).append(")")
                                                        .append(activity.getString(R.string.and_id)));
                                    }

                                    // Since both shapes are non-null, each fold yields a geometry.
                                    // Result is null only when overlayOperation matched none of
                                    // the four names.
                                    if (result != null) {
                                        // A multi-part result is split into its component
                                        // geometries, and each becomes a separate stored polygon.
                                        for (int i = 0; i < result.getNumGeometries(); i++) {
                                            // Every part of the result is cast to Polygon, so a
                                            // part of another geometry type throws
                                            // ClassCastException here.
                                            Polygon part = (Polygon) result.getGeometryN(i);
                                            int holeCount = part.getNumInteriorRing();
                                            double area;
                                            // Worked case: a shell of 10,000 m² with holes of
                                            // 1,500 m² and 500 m² stores 8,000 m².
                                            if (holeCount > 0) {
                                                // Shell area minus the area of every hole
                                                LatLng[] shellPoints = measureActivity.toLatLngArray(part.getExteriorRing().getCoordinates());
                                                Stack<LatLng> shell = new Stack<>();
                                                // A Stack is a java.util List, which is the type
                                                // SphericalUtil.computeArea accepts.
                                                shell.addAll(Arrays.asList(shellPoints));
                                                // computeArea gives the area in square metres on the
                                                // Earth's sphere for the closed ring of LatLng
                                                // points.
                                                double shellArea = SphericalUtil.computeArea(shell);
                                                double holesArea = 0.0;
                                                for (int h = 0; h < holeCount; h++) {
                                                    LatLng[] holePoints = measureActivity.toLatLngArray(part.getInteriorRingN(h).getCoordinates());
                                                    Stack<LatLng> hole = new Stack<>();
                                                    hole.addAll(Arrays.asList(holePoints));
                                                    holesArea += SphericalUtil.computeArea(hole);
                                                }
                                                area = shellArea - holesArea;
                                            } else {
                                                // For a polygon without holes, getCoordinates is
                                                // just the closed shell ring, so the whole
                                                // coordinate list serves as the outline.
                                                LatLng[] outlinePoints = measureActivity.toLatLngArray(part.getCoordinates());
                                                Stack<LatLng> outline = new Stack<>();
                                                outline.addAll(Arrays.asList(outlinePoints));
                                                area = SphericalUtil.computeArea(outline);
                                            }
                                            String wkt = new WKTWriter().write(part);
                                            Random random = new Random();
                                            // nextInt(256) gives 0 to 255 inclusive, so each
                                            // channel fits one colour byte.
                                            int red = random.nextInt(256);
                                            int green = random.nextInt(256);
                                            int blue = random.nextInt(256);
                                            // Fill text is "128,r,g,b" with the first value fixed
                                            // at 128; draws of 10, 200 and 45 give
                                            // "128,10,200,45".
                                            String color = "128," + Integer.toString(red) + ","
                                                    + Integer.toString(green) + "," + Integer.toString(blue);
                                            // The outline takes the polygon style of the settings:
                                            // its width, style code and "a,r,g,b" colour.
                                            String style = measureActivity.argbText(AppSettings3.drawingPolygonStrokeColor);
                                            // Stores each part as a POLYGON with its formatted
                                            // area, the shared overlay description and the random
                                            // fill. "Overlay Polygon" goes in the slot that the
                                            // read paths take back as column 7, the name. The
                                            // settings' stroke width, style code and colour go
                                            // last.
                                            activity.databaseHelper.insertRoute3dSimple("POLYGON", wkt, CoordinateFormatter.formatArea(area),
                                                    activity.overlayDescription, color, null, "Overlay Polygon",
                                                    String.valueOf(AppSettings3.drawingPolygonStrokeWidth), AppSettings3.drawingPolygonStrokeStyle, style);
                                        }
                                        // Runs after every part is inserted and before the dialog.
                                        // The two ids were copied into locals earlier, so the Yes
                                        // listener receives them whatever resetState changes on
                                        // the activity.
                                        activity.resetState();
                                        // On a finishing activity no dialog is built, but the new
                                        // rows stay stored.
                                        if (!activity.isFinishing()) {
                                            // The question about removing the two source polygons
                                            // comes after the results are already inserted; both
                                            // original ids travel with the Yes listener.
                                            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                                            dialogBuilder.setTitle(activity.getString(R.string.confirmation));
                                            dialogBuilder.setMessage(activity.getString(R.string.delete_old_polygon));
                                            dialogBuilder.setPositiveButton(activity.getString(R.string.yes),
                                                    new OverlayConfirmListener(activity, firstId, secondId, (byte) 2));
                                            dialogBuilder.setNegativeButton(activity.getString(R.string.no),
                                                    new MeasureDialogClickListener4(activity, (byte) 23));
                                            dialogBuilder.show();
                                        }
                                    } else {
                                        // Shown when the operation name matched none of the four
                                        // overlays, since the folds themselves cannot return null
                                        // here.
                                        activity.showErrorDialog(activity.getString(R.string.error_no_results));
                                    }
                                } else {
                                    // Covers both disjoint polygons and one polygon lying inside
                                    // the other, per the overlaps rule above.
                                    activity.showErrorDialog(activity.getString(R.string.the_two_object_do_not_overlap_each_other));
                                }
                            }
                        }
                    } else {
                        String id = String.valueOf(round);
                        // A rounded z-index of 0 or less is ignored, so only positive ids are
                        // looked up.
                        if (round > 0) {
                            Cursor cursor = activity.databaseHelper.queryRoute3dById(id);
                            if (cursor.getCount() != 0) {
                                // Each matching row opens its own menu, so two rows with this id
                                // would open two stacked dialogs.
                                while (cursor.moveToNext()) {
                                    // Column 2 holds the WKT, 4 the description and 7 the name;
                                    // columns 8 and 9 are passed unchanged to the menu listener.
                                    String description = cursor.getString(4);
                                    String name = cursor.getString(7);
                                    String attr8 = cursor.getString(8);
                                    String attr9 = cursor.getString(9);
                                    String wkt = cursor.getString(2);
                                    // Average vertex elevation; 0 when the geometry cannot be read or is empty
                                    double elevation = 0.0;
                                    try {
                                        // On an empty geometry, points[0] throws, and the catch
                                        // leaves elevation at 0.
                                        Coordinate[] points = activity.geometryReader.read(wkt).getCoordinates();
                                        double lowest = points[0].z;
                                        for (int j = 0; j < points.length; j++) {
                                            double value = points[j].z;
                                            if (lowest > value) {
                                                lowest = value;
                                            }
                                        }
                                        double highest = points[0].z;
                                        for (int j = 0; j < points.length; j++) {
                                            double value = points[j].z;
                                            if (highest < value) {
                                                highest = value;
                                            }
                                        }
                                        // With z values of 10, 12 and 14, the sum of 36 over 3
                                        // points gives 12.0. JTS stores a missing z as NaN, so a
                                        // 2D geometry averages to NaN, not 0.
                                        int count = 0;
                                        for (int j = 0; j < points.length; j++) {
                                            elevation += points[j].z;
                                            count++;
                                        }
                                        elevation /= (double) count;
                                    } catch (Exception e) {
                                    }
                                    if (!activity.isFinishing()) {
                                        String[] items = activity.getResources()
                                                .getStringArray(R.array.menu_array_measure_on_polygon_click3D);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                        // A name that is the literal text "null" is treated like a
                                        // null or empty one, and the title is then just the
                                        // localized polygon label.
                                        if (name != null && !name.equals("") && !name.equals("null")) {
                                            Lists.setDialogTitle(new StringBuilder().append(activity.getString(R.string.poly))
                                                    .append(" (").append(name), ")", builder);
                                        } else {
                                            builder.setTitle(activity.getString(R.string.poly));
                                        }
                                        // The menu listener gets the id, description, name,
                                        // columns 8 and 9 and the average elevation; code 0 marks
                                        // the polygon menu, and the polyline menu passes 1.
                                        builder.setItems(items,
                                                new MeasureMenuListener(activity, id, description, name, attr8, attr9, elevation, (byte) 0));
                                        builder.create().show();
                                    }
                                }
                            }
                            cursor.close();
                        }
                    }
                } else {
                    // Only the id string is handed over; the selection is entirely the activity's
                    // business.
                    activity.onPolygonSelected(String.valueOf(round));
                }
                return;
            }
        }
    }

    /**
     * Every branch returns true, which tells Google Maps the click was consumed. The map therefore
     * neither moves the camera to the marker nor opens its info window.
     */
    @Override
    public final boolean onMarkerClick(Marker marker) {
        switch (mode) {
            case 0: {
                // Modes 0 and 6 behave alike: a case-insensitive LINESTRING geometry type opens
                // the line style dialog, and any other type opens the polygon one.
                if (activity.geometryType.equalsIgnoreCase("LINESTRING")) {
                    activity.showLineStyleDialog();
                } else {
                    activity.showPolygonStyleDialog();
                }
                return true;
            }
            case 1: {
                // Markers without a title are ignored; the title is shown after the "Direction: "
                // prefix, as in the default branch.
                if (marker.getTitle() != null) {
                    activity.showErrorDialog("Direction: " + marker.getTitle());
                }
                return true;
            }
            case 3: {
                if (marker.getTitle() != null) {
                    // In this mode the marker title is the coordinate row id. With several
                    // matching rows the last one's columns 5 and 12 win; with none, both stay null
                    // and are still passed to showFeatureInfo.
                    String id = marker.getTitle();
                    Cursor cursor = activity.dbHelper.queryCoordinateById(id);
                    String column5 = null;
                    String column12 = null;
                    if (cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            column5 = cursor.getString(5);
                            column12 = cursor.getString(12);
                        }
                    }
                    cursor.close();
                    activity.showFeatureInfo(id, column5, column12);
                }
                return true;
            }
            case 4: {
                // The clicked marker itself is not used; any marker opens the same fixed
                // three-item options menu with code 3.
                if (!activity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    String[] items = {"Hide Label", "Label Style", "Label Type"};
                    builder.setTitle("Options");
                    builder.setItems(items, new MeasureDialogClickListener(activity, (byte) 3));
                    builder.create().show();
                }
                return true;
            }
            case 5: {
                if (marker.getTitle() != null) {
                    // The marker title is the vertex reference handed to the edit-vertex menu
                    // listener.
                    String vertex = marker.getTitle();
                    if (!activity.isFinishing()) {
                        String[] items = activity.getResources().getStringArray(R.array.menu_array_edit_vertex_3d);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(activity.getString(R.string.edit_vertex));
                        builder.setItems(items, new ActionClickListener(activity, vertex, (byte) 0));
                        builder.create().show();
                    }
                }
                return true;
            }
            case 6: {
                if (activity.geometryType.equalsIgnoreCase("LINESTRING")) {
                    activity.showLineStyleDialog();
                } else {
                    activity.showPolygonStyleDialog();
                }
                return true;
            }
            default: {
                if (marker.getTitle() != null) {
                    activity.showErrorDialog("Direction: " + marker.getTitle());
                }
                return true;
            }
        }
    }

    /**
     * Ignores mode. The feature's geometry type string picks a menu: Point, Polygon and LineString
     * send MeasureDialogClickListener7 codes 0, 1 and 2. Any other type string opens nothing.
     */
    @Override
    public final void onFeatureClick(Feature item) {
        com.google.maps.android.data.Geometry geometry = item.getGeometry();
        boolean isPoint = geometry.getGeometryType().equals("Point");
        if (isPoint && !activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            String[] items = {"Set As Measure Vertex", "Copy As Point Data", "Find Point"};
            // If the feature has no name property, getProperty returns null and the concatenation
            // shows "null" in the title.
            builder.setTitle("KML Layer: " + item.getProperty("name"));
            builder.setItems(items, new MeasureDialogClickListener7(activity, item, (byte) 0));
            builder.create().show();
        }
        // These are separate if statements, but a geometry has a single type string, so at most
        // one dialog opens per click.
        if (geometry.getGeometryType().equals("Polygon") && !activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            String[] items = {"Trace KML", "Copy KML"};
            builder.setTitle("KML Layer: " + item.getProperty("name"));
            builder.setItems(items, new MeasureDialogClickListener7(activity, item, (byte) 1));
            builder.create().show();
        }
        if (geometry.getGeometryType().equals("LineString") && !activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            String[] items = {"Trace KML", "Copy KML"};
            builder.setTitle("KML Layer: " + item.getProperty("name"));
            builder.setItems(items, new MeasureDialogClickListener7(activity, item, (byte) 2));
            builder.create().show();
        }
    }

    /**
     * The rounded z-index is the row id throughout. Mode 2 opens the contour menu and mode 7 the
     * line style dialog. Mode 8 runs whichever split, join or trim operation is pending, or else
     * the line's info menu. Any other mode looks the id up as a route.
     */
    @Override
    public final void onPolylineClick(Polyline polyline) {
        switch (mode) {
            case 2: {
                int round = Math.round(polyline.getZIndex());
                String id = String.valueOf(round);
                // Ids of 0 or below open nothing.
                if (round > 0 && !activity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    String[] items = activity.getResources().getStringArray(R.array.menu_array_contour_click_measure);
                    builder.setTitle(activity.getString(R.string.contour));
                    // ActionClickListener receives the contour id string with code 4.
                    builder.setItems(items, new ActionClickListener(activity, id, (byte) 4));
                    builder.create().show();
                }
                return;
            }
            case 7: {
                activity.showLineStyleDialog();
                return;
            }
            // Only the first set flag acts, checked in this order: isPolygonSplit, mMapMode,
            // isDifferenceSplit, isSymDifferenceSplit, hasTopology. With none set, the line's info
            // menu opens. Each operation branch clears its own flag when done.
            case 8: {
                // The activity's shared point stack: each branch clears or fills it around its own
                // use, and the join branch builds the new line from it.
                Stack<Coordinate> pointStack = activity.pointStack;
                int round = Math.round(polyline.getZIndex());
                if (activity.isPolygonSplit) {
                    // The clicked line is the cutter, and splitSourceId names the polygon picked
                    // earlier. Both ids are held in locals before resetState runs, so they survive
                    // whatever it resets.
                    String cutterId = String.valueOf(round);
                    String sourceId = activity.splitSourceId;
                    activity.resetState();
                    Cursor cursor = activity.databaseHelper.queryRoute3dById(sourceId);
                    Geometry source = null;
                    if (cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            // Columns 4 to 12 of the source row are copied onto the activity so
                            // that every split piece inherits them. If the name in column 7 is
                            // null or empty, column 0 of the row is used instead; with column 0
                            // holding 15, the pieces are named 15_0 and 15_1.
                            activity.featureAttr4 = cursor.getString(4);
                            activity.featureArgb = cursor.getString(5);
                            activity.featureAttr6 = cursor.getString(6);
                            activity.featureAttr7 = cursor.getString(7);
                            activity.featureAttr8 = cursor.getString(8);
                            activity.currentStyle = cursor.getString(9);
                            activity.featureAttr10 = cursor.getString(10);
                            activity.featurePhoto2 = cursor.getString(11);
                            activity.featurePhoto3 = cursor.getString(12);
                            String name = activity.featureAttr7;
                            if (name == null || name.isEmpty()) {
                                activity.featureAttr7 = cursor.getString(0);
                            }
                            String wkt = cursor.getString(2);
                            try {
                                source = activity.geometryReader.read(wkt);
                            } catch (Exception e) {
                            }
                        }
                    }
                    // Only the cutter's WKT is read; none of its attributes are kept.
                    Cursor cutterCursor = activity.databaseHelper.queryRoute3dById(cutterId);
                    Geometry cutter = null;
                    if (cutterCursor.getCount() != 0) {
                        while (cutterCursor.moveToNext()) {
                            String wkt = cutterCursor.getString(2);
                            try {
                                cutter = activity.geometryReader.read(wkt);
                            } catch (Exception e) {
                            }
                        }
                    }
                    // Both cursors are closed only after both are read; the geometries and copied
                    // attributes stay in memory.
                    cursor.close();
                    cutterCursor.close();
                    if (source != null && cutter != null) {
                        Geometry sourceCopy = source.copy();
                        // The source's rings and the cutter are unioned, and each extracted line goes
                        // to the collector. The polygons it collects that lie inside the source are
                        // the split pieces.
                        Geometry merged = sourceCopy.getBoundary().union(cutter);
                        // Unioning the boundary with the cutter nodes the lines where they cross.
                        // The polygonizer needs that noding to close faces, and
                        // LineStringExtracter pulls every LineString out of the unioned result.
                        ArrayList parts = new ArrayList(LineStringExtracter.getLines(merged));
                        Polygonizer collector = new Polygonizer();
                        for (Object part : parts) {
                            collector.add((Geometry) part);
                        }
                        ArrayList polygonList = new ArrayList();
                        for (Object candidate : collector.getPolygons()) {
                            // The interior point always lies inside its own face, so testing it
                            // against the source keeps faces inside the polygon and drops faces
                            // formed by cutter lines outside it. A square crossed by one straight
                            // line gives two faces, and both are kept.
                            if (sourceCopy.contains(((Polygon) candidate).getInteriorPoint())) {
                                polygonList.add(candidate);
                            }
                        }
                        Geometry[] polygons = (Polygon[]) polygonList.toArray(new Polygon[polygonList.size()]);
                        if (polygons == null) {
                            polygons = new Geometry[0];
                        }
                        if (Arrays.asList(polygons).contains(null)) {
                            throw new IllegalArgumentException("geometries must not contain null elements");
                        }
                        // A single face means the cutter did not divide the polygon, so fewer than
                        // two pieces counts as a failed split.
                        if (polygons.length > 1) {
                            // Android dialogs do not block, so the pieces below are inserted
                            // before the user answers the delete question.
                            if (!activity.isFinishing()) {
                                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                                dialogBuilder.setTitle(activity.getString(R.string.confirmation));
                                dialogBuilder.setMessage(activity.getString(R.string.delete_old_polygon));
                                dialogBuilder.setPositiveButton(activity.getString(R.string.yes),
                                        new MeasureDialogClickListener4(activity, (byte) 26));
                                dialogBuilder.setNegativeButton(activity.getString(R.string.no),
                                        new CancelClickListener6((byte) 17));
                                dialogBuilder.show();
                            }
                            for (int i = 0; i < polygons.length; i++) {
                                Polygon piece = (Polygon) polygons[i];
                                // Set on the activity for each piece, so geometryType is still
                                // POLYGON after the split.
                                activity.geometryType = "POLYGON";
                                // The piece's coordinates are in pointStack while
                                // formatMeasurement is called for the insert; the stack is cleared
                                // afterwards, so nothing carries over to the next piece.
                                pointStack.addAll(Arrays.asList(piece.getCoordinates()));
                                String wkt = new WKTWriter().write(piece);
                                Random random = new Random();
                                int red = random.nextInt(256);
                                int green = random.nextInt(256);
                                int blue = random.nextInt(256);
                                // Same "128,r,g,b" fill form as the overlay results.
                                String color = "128," + Integer.toString(red) + "," + Integer.toString(green)
                                        + "," + Integer.toString(blue);
                                // Each piece keeps the source's copied attributes and photo
                                // columns. Only the geometry, measurement, random colour and the
                                // index-suffixed name differ.
                                activity.databaseHelper.insertRoute3dWithPhotos(activity.geometryType, wkt, activity.formatMeasurement(),
                                        activity.featureAttr4, color, activity.featureAttr6, activity.featureAttr7 + "_" + i,
                                        activity.featureAttr8, activity.currentStyle, activity.featureAttr10,
                                        activity.featurePhoto2, activity.featurePhoto3);
                                pointStack.clear();
                            }
                            activity.resetState();
                        } else {
                            ToastHelper.showToast(activity, R.string.split_failed_no_results, activity, Toast.LENGTH_SHORT);
                        }
                    }
                    // Cleared at the end of the branch whether or not a split happened, so the
                    // next line click is handled normally.
                    activity.isPolygonSplit = false;
                } else if (activity.mMapMode) {
                    String otherId = String.valueOf(round);
                    // The earlier-picked line comes from lineSourceId, and the clicked line is joined
                    // onto it.
                    String sourceId = activity.lineSourceId;
                    // Cleared first because the merged coordinates are collected into it below.
                    pointStack.clear();
                    ArrayList<Geometry> lines = new ArrayList<>();
                    Cursor cursor = activity.databaseHelper.queryRoute3dById(sourceId);
                    if (cursor.getCount() != 0) {
                        Geometry line = null;
                        while (cursor.moveToNext()) {
                            activity.featureAttr4 = cursor.getString(4);
                            activity.featureArgb = cursor.getString(5);
                            activity.featureAttr6 = cursor.getString(6);
                            activity.featureAttr7 = cursor.getString(7);
                            activity.featureAttr8 = cursor.getString(8);
                            activity.currentStyle = cursor.getString(9);
                            activity.featureAttr10 = cursor.getString(10);
                            activity.featurePhoto2 = cursor.getString(11);
                            activity.featurePhoto3 = cursor.getString(12);
                            String name = activity.featureAttr7;
                            if (name == null || name.isEmpty()) {
                                // A missing source name falls back to the fixed label "Joint
                                // Polyline", which the joined line then carries.
                                activity.featureAttr7 = "Joint Polyline";
                            }
                            String wkt = cursor.getString(2);
                            try {
                                line = activity.geometryReader.read(wkt);
                            } catch (Exception e) {
                            }
                            lines.add(line);
                        }
                    }
                    cursor.close();
                    // Only the geometry of the clicked line is read; the joined line takes its
                    // attributes from the source row.
                    Cursor otherCursor = activity.databaseHelper.queryRoute3dById(otherId);
                    if (otherCursor.getCount() != 0) {
                        Geometry line = null;
                        while (otherCursor.moveToNext()) {
                            String wkt = otherCursor.getString(2);
                            try {
                                line = activity.geometryReader.read(wkt);
                            } catch (Exception e) {
                            }
                            lines.add(line);
                        }
                    }
                    otherCursor.close();
                    // LineMerger joins lines end to end at nodes where exactly two lines meet;
                    // lines that do not connect come back as separate merged strings.
                    LineMerger joiner = new LineMerger();
                    joiner.add(lines);
                    ArrayList joined = new ArrayList(joiner.getMergedLineStrings());
                    // Merged strings are appended in the order returned. Lines A→B and B→C merge
                    // to A→B→C, so the stack holds A, B, C with the shared point once.
                    for (Object joinedLine : joined) {
                        Collections.addAll(pointStack, ((LineString) joinedLine).getCoordinates());
                    }
                    lines.clear();
                    // An empty stack means no coordinates came out of the merge, and the failed
                    // toast is shown instead.
                    if (!pointStack.isEmpty()) {
                        GeometryFactory geometryFactory = activity.geometryFactory;
                        // All collected coordinates become one new LineString, written as WKT for
                        // the insert.
                        LineString jointLine = geometryFactory.createLineString(
                                new CoordinateArraySequence(measureActivity.toCoordinateArray(pointStack)));
                        String wkt = new WKTWriter().write(jointLine);
                        // The delete question appears only when the insert returns true and the
                        // activity is not finishing; Yes receives both source ids with code 3.
                        if (activity.databaseHelper.insertRoute3dWithPhotos("LINESTRING", wkt, activity.formatMeasurement(),
                                activity.featureAttr4, activity.featureArgb, activity.featureAttr6, activity.featureAttr7,
                                activity.featureAttr8, activity.currentStyle, activity.featureAttr10,
                                activity.featurePhoto2, activity.featurePhoto3) && !activity.isFinishing()) {
                            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            String confirmationTitle = activity.getString(R.string.confirmation);
                            dialogBuilder.setTitle(confirmationTitle);
                            dialogBuilder.setMessage("Delete old data?");
                            dialogBuilder.setPositiveButton(activity.getString(R.string.yes),
                                    new OverlayConfirmListener(activity, sourceId, otherId, (byte) 3));
                            dialogBuilder.setNegativeButton(activity.getString(R.string.no),
                                    new MeasureDialogClickListener4(activity, (byte) 24));
                            dialogBuilder.show();
                        }
                    } else {
                        ToastHelper.showToast(activity, R.string.failed, activity, Toast.LENGTH_SHORT);
                    }
                    // Cleared whatever the outcome, like the split flag.
                    activity.mMapMode = false;
                } else if (activity.isDifferenceSplit) {
                    String cutterId = String.valueOf(round);
                    // lineSourceId names the line picked first; the clicked line is the cutter.
                    String sourceId = activity.lineSourceId;
                    pointStack.clear();
                    Cursor cursor = activity.databaseHelper.queryRoute3dById(sourceId);
                    Geometry source = null;
                    if (cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            // Attributes go to the splitAttr fields, not the feature fields used
                            // by the polygon split and the join. An empty name is not replaced in
                            // this branch.
                            activity.splitAttr4 = cursor.getString(4);
                            activity.splitAttr6 = cursor.getString(6);
                            activity.splitAttr7 = cursor.getString(7);
                            activity.splitAttr8 = cursor.getString(8);
                            activity.splitAttr9 = cursor.getString(9);
                            activity.splitAttr10 = cursor.getString(10);
                            String wkt = cursor.getString(2);
                            try {
                                source = activity.geometryReader.read(wkt);
                            } catch (Exception e) {
                            }
                        }
                    }
                    Cursor cutterCursor = activity.databaseHelper.queryRoute3dById(cutterId);
                    Geometry cutter = null;
                    if (cutterCursor.getCount() != 0) {
                        while (cutterCursor.moveToNext()) {
                            String wkt = cutterCursor.getString(2);
                            try {
                                cutter = activity.geometryReader.read(wkt);
                            } catch (Exception e) {
                            }
                        }
                    }
                    cursor.close();
                    cutterCursor.close();
                    if (source != null && cutter != null) {
                        // For two lines, crosses needs them to meet at interior points. Lines that
                        // only touch at endpoints, or run together along a segment, get the
                        // not-crossing error.
                        if (source.crosses(cutter)) {
                            activity.geometryType = "LINESTRING";
                            // Subtracting a crossing line nodes the source at the crossing points,
                            // so a source crossed once comes back as two pieces.
                            Geometry pieces = source.difference(cutter);
                            boolean inserted;
                            if (pieces.getNumGeometries() > 0) {
                                inserted = false;
                                for (int i = 0; i < pieces.getNumGeometries(); i++) {
                                    Random random = new Random();
                                    int red = random.nextInt(256);
                                    int green = random.nextInt(256);
                                    int blue = random.nextInt(256);
                                    // The colour text starts with "255," where the polygon results
                                    // use "128,".
                                    String color = StringFormatter2.buildColorString("255,", red, ",", green, ",").append(blue)
                                            .toString();
                                    Collections.addAll(pointStack, pieces.getGeometryN(i).getCoordinates());
                                    String wkt = new WKTWriter().write(pieces.getGeometryN(i));
                                    // inserted ends up holding the result of the last insert, and
                                    // that value decides the deletion below.
                                    inserted = activity.databaseHelper.insertRoute3dSimple(activity.geometryType, wkt,
                                            activity.formatMeasurement(), activity.splitAttr4, color, activity.splitAttr6,
                                            activity.splitAttr7, activity.splitAttr8, activity.splitAttr9, activity.splitAttr10);
                                    pointStack.clear();
                                }
                            } else {
                                ToastHelper.showToast(activity, R.string.split_failed_no_results, activity, Toast.LENGTH_SHORT);
                                inserted = false;
                            }
                            // Only the source row is deleted; the cutter line stays.
                            if (inserted) {
                                activity.databaseHelper.deleteRoute3d(sourceId);
                                activity.resetState();
                            }
                        } else {
                            activity.showErrorDialog(activity.getString(R.string.the_two_object_do_not_cross_each_other));
                        }
                    }
                    // Cleared whatever the outcome, so the next click is handled normally.
                    activity.isDifferenceSplit = false;
                } else if (activity.isSymDifferenceSplit) {
                    String cutterId = String.valueOf(round);
                    String sourceId = activity.lineSourceId;
                    pointStack.clear();
                    Cursor cursor = activity.databaseHelper.queryRoute3dById(sourceId);
                    Geometry source = null;
                    if (cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            activity.splitAttr4 = cursor.getString(4);
                            activity.splitAttr6 = cursor.getString(6);
                            activity.splitAttr7 = cursor.getString(7);
                            activity.splitAttr8 = cursor.getString(8);
                            activity.splitAttr9 = cursor.getString(9);
                            activity.splitAttr10 = cursor.getString(10);
                            String wkt = cursor.getString(2);
                            try {
                                source = activity.geometryReader.read(wkt);
                            } catch (Exception e) {
                            }
                        }
                    }
                    Cursor cutterCursor = activity.databaseHelper.queryRoute3dById(cutterId);
                    Geometry cutter = null;
                    if (cutterCursor.getCount() != 0) {
                        while (cutterCursor.moveToNext()) {
                            String wkt = cutterCursor.getString(2);
                            try {
                                cutter = activity.geometryReader.read(wkt);
                            } catch (Exception e) {
                            }
                        }
                    }
                    cursor.close();
                    cutterCursor.close();
                    if (source != null && cutter != null) {
                        if (source.crosses(cutter)) {
                            activity.geometryType = "LINESTRING";
                            // The symmetric difference of two crossing lines splits both at the
                            // crossings, so the pieces come from the source and the cutter alike.
                            Geometry pieces = source.symDifference(cutter);
                            boolean inserted;
                            if (pieces.getNumGeometries() > 0) {
                                inserted = false;
                                for (int i = 0; i < pieces.getNumGeometries(); i++) {
                                    Random random = new Random();
                                    int red = random.nextInt(256);
                                    int green = random.nextInt(256);
                                    int blue = random.nextInt(256);
                                    String color = StringFormatter2.buildColorString("255,", red, ",", green, ",").append(blue)
                                            .toString();
                                    Collections.addAll(pointStack, pieces.getGeometryN(i).getCoordinates());
                                    String wkt = new WKTWriter().write(pieces.getGeometryN(i));
                                    inserted = activity.databaseHelper.insertRoute3dSimple(activity.geometryType, wkt,
                                            activity.formatMeasurement(), activity.splitAttr4, color, activity.splitAttr6,
                                            activity.splitAttr7, activity.splitAttr8, activity.splitAttr9, activity.splitAttr10);
                                    pointStack.clear();
                                }
                            } else {
                                ToastHelper.showToast(activity, R.string.split_failed_no_results, activity, Toast.LENGTH_SHORT);
                                inserted = false;
                            }
                            // Both rows are removed because the pieces already hold the parts of
                            // both lines.
                            if (inserted) {
                                activity.databaseHelper.deleteRoute3d(sourceId);
                                activity.databaseHelper.deleteRoute3d(cutterId);
                                activity.resetState();
                            }
                        } else {
                            activity.showErrorDialog(activity.getString(R.string.the_two_object_do_not_cross_each_other));
                        }
                    }
                    activity.isSymDifferenceSplit = false;
                } else if (activity.hasTopology) {
                    if (!activity.isFinishing()) {
                        String[] items = activity.getResources().getStringArray(R.array.menu_array_trim_polyline);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(activity.getString(R.string.trim_polyline));
                        // The trim menu receives the rounded id as an int, not as a string.
                        builder.setItems(items, new DialogClickHandler4(activity, round, (byte) 4));
                        builder.create().show();
                    }
                } else {
                    String id = String.valueOf(round);
                    // Same lookup and elevation average as the polygon menu, using the polyline
                    // menu items and code 1.
                    if (round > 0) {
                        Cursor cursor = activity.databaseHelper.queryRoute3dById(id);
                        if (cursor.getCount() != 0) {
                            while (cursor.moveToNext()) {
                                String description = cursor.getString(4);
                                String name = cursor.getString(7);
                                String attr8 = cursor.getString(8);
                                String attr9 = cursor.getString(9);
                                String wkt = cursor.getString(2);
                                // Average vertex elevation; 0 when the geometry cannot be read or is empty
                                double elevation = 0.0;
                                try {
                                    // An empty geometry throws at points[0], which leaves
                                    // elevation at 0 through the catch.
                                    Coordinate[] points = activity.geometryReader.read(wkt).getCoordinates();
                                    double lowest = points[0].z;
                                    for (int j = 0; j < points.length; j++) {
                                        double value = points[j].z;
                                        if (lowest > value) {
                                            lowest = value;
                                        }
                                    }
                                    double highest = points[0].z;
                                    for (int j = 0; j < points.length; j++) {
                                        double value = points[j].z;
                                        if (highest < value) {
                                            highest = value;
                                        }
                                    }
                                    int count = 0;
                                    for (int j = 0; j < points.length; j++) {
                                        elevation += points[j].z;
                                        count++;
                                    }
                                    elevation /= (double) count;
                                } catch (Exception e) {
                                }
                                if (!activity.isFinishing()) {
                                    String[] items = activity.getResources()
                                            .getStringArray(R.array.menu_array_measure_on_polyline_click3D);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    // The literal text "null" counts as no name, as do null and
                                    // empty.
                                    if (name != null && !name.equals("") && !name.equals("null")) {
                                        Lists.setDialogTitle(new StringBuilder().append(activity.getString(R.string.line))
                                                .append(" (").append(name), ")", builder);
                                    } else {
                                        builder.setTitle(activity.getString(R.string.line));
                                    }
                                    builder.setItems(items,
                                            new MeasureMenuListener(activity, id, description, name, attr8, attr9, elevation, (byte) 1));
                                    builder.create().show();
                                }
                            }
                        }
                        cursor.close();
                    }
                }
                return;
            }
            default: {
                // Routes are read with queryRouteById, a separate query from the 3D rows above.
                // The last matching row supplies the description, the name and column 8.
                int round = Math.round(polyline.getZIndex());
                String routeId = String.valueOf(round);
                if (round > 0) {
                    Cursor cursor = activity.databaseHelper.queryRouteById(routeId);
                    String description = null;
                    String name = null;
                    String attr8 = null;
                    if (cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            description = cursor.getString(4);
                            name = cursor.getString(7);
                            attr8 = cursor.getString(8);
                        }
                    }
                    cursor.close();
                    if (!activity.isFinishing()) {
                        String[] items = activity.getResources().getStringArray(R.array.menu_array_route_click);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        // Only a null name counts as missing here, so an empty name still yields a
                        // title with empty parentheses.
                        if (name == null) {
                            builder.setTitle(activity.getString(R.string.route));
                        } else {
                            Lists.setDialogTitle(new StringBuilder().append(activity.getString(R.string.route)).append(" (").append(name),
                                    ")", builder);
                        }
                        // RouteClickListener gets the route id, description, name and column 8
                        // with code 0.
                        builder.setItems(items, new RouteClickListener(activity, routeId, description, name, attr8, (byte) 0));
                        builder.create().show();
                    }
                }
                return;
            }
        }
    }
}
