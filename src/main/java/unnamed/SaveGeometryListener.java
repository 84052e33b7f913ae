/*
 * Both branches read the feature's row by id, copy its attribute columns 4–12 into activity fields
 * and parse its WKT text from column 2. They then write new rows through insertRoute3dWithPhotos
 * with a measured length or area, and delete the source row afterwards. The activity's state is
 * reset right after dismissal, and again after a completed split or at the end of a polygon build.
 * Measurements use spherical length and area on LatLng lists built from the JTS coordinates.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.io.WKTWriter;
import org.locationtech.jts.geom.impl.CoordinateArraySequence;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Polygon;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import info.evdeza.utmgeomap.measureActivity;

import java.util.Arrays;
import java.util.Random;
import java.util.Stack;

/**
 * Dialog button handler for one stored feature, whose id is featureId. Mode 0 splits a polygon into
 * its holes and its outer ring. Any other mode turns the stored line into a polygon, and can add
 * polygons lying inside it as holes.
 */
public final class SaveGeometryListener implements DialogInterface.OnClickListener {
    public final byte mode;
    public final measureActivity activity;
    public final CheckBox checkBox;
    /**
     * Id of the source row, passed to every query and to the final delete.
     */
    public final String featureId;

    /**
     * The third argument is stored as featureId and used as a row id for queries and the delete.
     */
    public SaveGeometryListener(measureActivity activity, CheckBox checkBox, String layerName, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.checkBox = checkBox;
        this.featureId = layerName;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        byte mode = this.mode;
        String layerName = this.featureId;
        CheckBox checkBox = this.checkBox;
        measureActivity activity = this.activity;
        switch (mode) {
            case 0:
                dialogInterface.dismiss();
                // In mode 0 the checkbox chooses whether holes are written as polygons (checked)
                // or as lines.
                activity.holesAsPolygons = checkBox.isChecked();
                activity.resetState();
                WKTWriter geometryWriter = new WKTWriter();
                // All rows with this id are processed in order, and each parsed row is split
                // independently.
                Cursor cursor = activity.databaseHelper.queryRoute3dById(layerName);
                if (cursor.getCount() != 0) {
                    while (cursor.moveToNext()) {
                        // Column 1 holds the geometry type name, compared case-insensitively with
                        // POLYGON below.
                        String type = cursor.getString(1);
                        // Columns 4–12 are copied onto activity fields so every new row written
                        // for this feature carries the same attributes.
                        activity.attribute4 = cursor.getString(4);
                        activity.activeFeatureTable = cursor.getString(5);
                        activity.attribute6 = cursor.getString(6);
                        activity.attribute7 = cursor.getString(7);
                        activity.attribute8 = cursor.getString(8);
                        activity.attribute9 = cursor.getString(9);
                        activity.areaUnit = cursor.getString(10);
                        activity.attribute11 = cursor.getString(11);
                        activity.attribute12 = cursor.getString(12);
                        activity.geometryType = "LINESTRING";
                        String geometryText = cursor.getString(2);
                        try {
                            Geometry geometry = activity.geometryReader.read(geometryText);
                            if (type.equalsIgnoreCase("POLYGON")) {
                                Polygon polygon = (Polygon) geometry;
                                int length = polygon.getNumInteriorRing();
                                // Example: a polygon with two holes and the checkbox unchecked
                                // gives three LINESTRING rows (two holes, then the shell);
                                // checked, it gives two POLYGON rows with areas plus the shell
                                // line.
                                if (length > 0) {
                                    // Each hole is stored as its own feature, either as polygon or as line
                                    for (int i = 0; i < length; i++) {
                                        Coordinate[] holeCoordinates = polygon.getInteriorRingN(i).getCoordinates();
                                        LatLng[] holeLatLngs = measureActivity.toLatLngArray(holeCoordinates);
                                        // SphericalUtil measures a List of LatLng, so the
                                        // converted points are copied into a Stack used only as
                                        // that list.
                                        Stack<LatLng> stack = new Stack<>();
                                        stack.addAll(Arrays.asList(holeLatLngs));
                                        if (activity.holesAsPolygons) {
                                            // computeArea gives the ring's area on the sphere in
                                            // square metres, which formatArea turns into the
                                            // stored measure text.
                                            double area = SphericalUtil.computeArea(stack);
                                            GeometryFactory mapProjection = activity.geometryFactory;
                                            // A hole ring is already closed, so it can become the
                                            // shell of a new polygon without adding a point.
                                            String polygonText = geometryWriter.write(mapProjection.createPolygon(mapProjection.createLinearRing(holeCoordinates)));
                                            activity.databaseHelper.insertRoute3dWithPhotos("POLYGON", polygonText, CoordinateFormatter.formatArea(area), activity.attribute4, activity.activeFeatureTable, activity.attribute6, activity.attribute7, activity.attribute8, activity.attribute9, activity.areaUnit, activity.attribute11, activity.attribute12);
                                        } else {
                                            double length2 = SphericalUtil.computeLength(stack);
                                            String lineText = geometryWriter.write(activity.geometryFactory.createLineString(holeCoordinates));
                                            activity.databaseHelper.insertRoute3dWithPhotos("LINESTRING", lineText, CoordinateFormatter.formatLength(length2), activity.attribute4, activity.activeFeatureTable, activity.attribute6, activity.attribute7, activity.attribute8, activity.attribute9, activity.areaUnit, activity.attribute11, activity.attribute12);
                                        }
                                    }
                                    // The outer boundary is always stored as a line, with its
                                    // spherical length as the measure.
                                    Coordinate[] shellCoordinates = polygon.getExteriorRing().getCoordinates();
                                    LatLng[] shellLatLngs = measureActivity.toLatLngArray(shellCoordinates);
                                    Stack<LatLng> shellStack = new Stack<>();
                                    shellStack.addAll(Arrays.asList(shellLatLngs));
                                    double shellLength = SphericalUtil.computeLength(shellStack);
                                    String shellText = geometryWriter.write(activity.geometryFactory.createLineString(shellCoordinates));
                                    activity.databaseHelper.insertRoute3dWithPhotos("LINESTRING", shellText, CoordinateFormatter.formatLength(shellLength), activity.attribute4, activity.activeFeatureTable, activity.attribute6, activity.attribute7, activity.attribute8, activity.attribute9, activity.areaUnit, activity.attribute11, activity.attribute12);
                                } else {
                                    // With no holes, the polygon's coordinates are just its shell,
                                    // so the feature becomes a single closed line.
                                    Coordinate[] coordinates = geometry.getCoordinates();
                                    LatLng[] latLngs = measureActivity.toLatLngArray(coordinates);
                                    Stack<LatLng> lineStack = new Stack<>();
                                    lineStack.addAll(Arrays.asList(latLngs));
                                    double lineLength = SphericalUtil.computeLength(lineStack);
                                    String lineText = geometryWriter.write(activity.geometryFactory.createLineString(coordinates));
                                    activity.databaseHelper.insertRoute3dWithPhotos("LINESTRING", lineText, CoordinateFormatter.formatLength(lineLength), activity.attribute4, activity.activeFeatureTable, activity.attribute6, activity.attribute7, activity.attribute8, activity.attribute9, activity.areaUnit, activity.attribute11, activity.attribute12);
                                }
                                // The source row is deleted only after every insert for it ran
                                // without throwing; a failure part-way leaves the rows already
                                // inserted and keeps the source.
                                activity.databaseHelper.deleteRoute3d(layerName);
                                activity.resetState();
                            } else {
                                // Non-polygon features are left untouched, and the state is not
                                // reset a second time.
                                Toast.makeText(activity, "Object is not polygon.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Parse, cast or database errors for a row are shown as a toast, and
                            // any further rows are still processed.
                            Toast.makeText(activity, "Error: " + e, Toast.LENGTH_SHORT).show();
                        }
                    }
                    cursor.close();
                    return;
                }
                cursor.close();
                return;
            default:
                dialogInterface.dismiss();
                // Here the checkbox decides whether stored polygons inside the new one are cut out
                // as holes.
                activity.isBusy = checkBox.isChecked();
                activity.resetState();
                Cursor featureCursor = activity.databaseHelper.queryRoute3dById(layerName);
                Polygon resultPolygon = null;
                if (featureCursor.getCount() != 0) {
                    while (featureCursor.moveToNext()) {
                        activity.featureAttr4 = featureCursor.getString(4);
                        activity.featureAttr5 = featureCursor.getString(5);
                        activity.featureAttr6 = featureCursor.getString(6);
                        activity.featureAttr7 = featureCursor.getString(7);
                        activity.featureAttr8 = featureCursor.getString(8);
                        activity.currentStyle = featureCursor.getString(9);
                        activity.featureAttr10 = featureCursor.getString(10);
                        activity.featurePhoto2 = featureCursor.getString(11);
                        activity.featurePhoto3 = featureCursor.getString(12);
                        String attr7 = activity.featureAttr7;
                        // An empty or missing column 7 value is replaced with column 0 of the row.
                        if (attr7 == null || attr7.isEmpty()) {
                            activity.featureAttr7 = featureCursor.getString(0);
                        }
                        String lineText = featureCursor.getString(2);
                        try {
                            // The stored text may be any geometry; only its coordinate sequence is
                            // used, in order.
                            Coordinate[] points = activity.geometryReader.read(lineText).getCoordinates();
                            // Points are pushed in stored order, so index 0 is the first point,
                            // the one appended to close the ring.
                            Stack stack = new Stack();
                            for (Coordinate point : points) {
                                stack.push(point);
                            }
                            // At least three points are needed; closing A,B,C to A,B,C,A gives the
                            // four coordinates a JTS LinearRing requires, and fewer points leave
                            // resultPolygon unset for this row.
                            if (stack.size() > 2) {
                                // Close the ring before building the polygon
                                if (!CoordinateFormatter.isClosed(stack)) {
                                    stack.add((Coordinate) stack.get(0));
                                }
                                // With several rows, the last row that yields a polygon wins.
                                resultPolygon = activity.geometryFactory.createPolygon(new CoordinateArraySequence(measureActivity.toPointArray(stack)));
                            }
                        } catch (Exception e2) {
                            Toast.makeText(activity, "Error: " + e2, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                featureCursor.close();
                // A null polygon means no row had three or more points or every parse failed, so
                // only a toast follows and nothing is written or deleted.
                if (resultPolygon != null) {
                    double area = 0.0d;
                    if (activity.isBusy) {
                        // Polygons lying inside the new polygon become its holes
                        Stack innerRings = new Stack();
                        int innerCount = 0;
                        Cursor allCursor = activity.databaseHelper.queryRoute3dFeatures();
                        if (allCursor.getCount() != 0) {
                            while (allCursor.moveToNext()) {
                                // Only rows typed POLYGON are tested; a row that fails to parse is
                                // reported with an Error2 toast and skipped.
                                if (allCursor.getString(1).equalsIgnoreCase("POLYGON")) {
                                    try {
                                        String otherText = allCursor.getString(2);
                                        Geometry other = activity.geometryReader.read(otherText);
                                        // contains requires every point of the candidate to lie in
                                        // the new polygon, so one that crosses the boundary or
                                        // lies outside is not used.
                                        if (resultPolygon.contains(other)) {
                                            innerRings.add(activity.geometryFactory.createLinearRing(other.getCoordinates()));
                                            innerCount++;
                                        }
                                    } catch (Exception e3) {
                                        Toast.makeText(activity, "Error2: " + e3, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                        allCursor.close();
                        // innerCount always equals innerRings.size(), so the array below is filled
                        // exactly.
                        if (innerCount > 0) {
                            LinearRing[] innerParts = new LinearRing[innerCount];
                            double holesArea = 0.0;
                            for (int i = 0; i < innerCount; i++) {
                                innerParts[i] = (LinearRing) innerRings.get(i);
                                LatLng[] innerLatLngs = measureActivity.toLatLngArray(((LinearRing) innerRings.get(i)).getCoordinates());
                                Stack<LatLng> innerStack = new Stack<>();
                                innerStack.addAll(Arrays.asList(innerLatLngs));
                                holesArea += SphericalUtil.computeArea(innerStack);
                            }
                            LinearRing shell = resultPolygon.getExteriorRing();
                            LatLng[] outerLatLngs = measureActivity.toLatLngArray(shell.getCoordinates());
                            Stack<LatLng> outerStack = new Stack<>();
                            outerStack.addAll(Arrays.asList(outerLatLngs));
                            // The area is the shell's spherical area minus the holes' areas: a
                            // 10,000 m² shell with holes of 1,500 and 500 m² gives 8,000 m².
                            area = SphericalUtil.computeArea(outerStack) - holesArea;
                            GeometryFactory mapProjection2 = activity.geometryFactory;
                            // The polygon is rebuilt from its own shell plus the collected rings,
                            // in the order the cursor returned them.
                            resultPolygon = new Polygon(shell, innerParts, mapProjection2);
                        } else {
                            // No contained polygons were found, so the area is that of the polygon
                            // as built.
                            Coordinate[] polygonPoints = resultPolygon.getCoordinates();
                            LatLng[] polygonLatLngs = measureActivity.toLatLngArray(polygonPoints);
                            Stack<LatLng> polygonStack = new Stack<>();
                            polygonStack.addAll(Arrays.asList(polygonLatLngs));
                            area = SphericalUtil.computeArea(polygonStack);
                        }
                    } else {
                        Coordinate[] polygonPoints = resultPolygon.getCoordinates();
                        LatLng[] polygonLatLngs = measureActivity.toLatLngArray(polygonPoints);
                        Stack<LatLng> polygonStack = new Stack<>();
                        polygonStack.addAll(Arrays.asList(polygonLatLngs));
                        area = SphericalUtil.computeArea(polygonStack);
                    }
                    String polygonText = new WKTWriter().write(resultPolygon);
                    Random random = new Random();
                    // Random fill colour as "alpha,red,green,blue"
                    String color = "128," + Integer.toString(random.nextInt(256)) + "," + Integer.toString(random.nextInt(256)) + "," + Integer.toString(random.nextInt(256));
                    // The random colour takes the slot where column 5's value would go, and the
                    // source row is deleted only if the insert reports success.
                    if (activity.databaseHelper.insertRoute3dWithPhotos("POLYGON", polygonText, CoordinateFormatter.formatArea(area), activity.featureAttr4, color, activity.featureAttr6, activity.featureAttr7, activity.featureAttr8, activity.currentStyle, activity.featureAttr10, activity.featurePhoto2, activity.featurePhoto3)) {
                        activity.databaseHelper.deleteRoute3d(layerName);
                    }
                } else {
                    Toast.makeText(activity, "Error: Polygon = null", Toast.LENGTH_SHORT).show();
                }
                // Reached on every path through this branch, including the null-polygon case.
                activity.resetState();
                return;
        }
    }
}
